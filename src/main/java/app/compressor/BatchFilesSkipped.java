/*
 * UI event reporting how many batch files were skipped. Two events are equal exactly when their
 * counts match.
 */
package app.compressor;

public final class BatchFilesSkipped extends UiEvent {

   /**
    * Any int is accepted. hashCode returns it unchanged, so a count of 5 hashes to 5.
    */
   public final int count;

   public BatchFilesSkipped(int count) {
     this.count = count;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BatchFilesSkipped)) {
         return false;
      } else {
         BatchFilesSkipped that = (BatchFilesSkipped)other;
         return this.count == that.count;
      }
   }

   public int hashCode() {
      return Integer.hashCode(this.count);
   }

   public String toString() {
      return "BatchFilesSkipped(count=" + this.count + ")";
   }
}
