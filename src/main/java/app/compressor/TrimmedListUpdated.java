/*
 * UI event reporting the trimmed list's new size. Two events are equal exactly when their counts
 * match.
 */
package app.compressor;

public final class TrimmedListUpdated extends UiEvent {

   public final int count;

   public TrimmedListUpdated(int count) {
     this.count = count;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TrimmedListUpdated)) {
         return false;
      } else {
         TrimmedListUpdated that = (TrimmedListUpdated)other;
         return this.count == that.count;
      }
   }

   public int hashCode() {
      // Integer.hashCode returns the count itself, so a count of 3 hashes to 3.
      return Integer.hashCode(this.count);
   }

   public String toString() {
      return "TrimmedListUpdated(count=" + this.count + ")";
   }
}
