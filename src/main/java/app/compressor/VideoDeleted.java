/*
 * UI event carrying how many videos remain after a deletion. Equality and hash use that number
 * alone.
 */
package app.compressor;

public final class VideoDeleted extends UiEvent {

   /**
    * Any int is accepted without validation, and hashCode returns it unchanged.
    */
   public final int remainingCount;

   public VideoDeleted(int remainingCount) {
      this.remainingCount = remainingCount;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VideoDeleted)) {
         return false;
      } else {
         VideoDeleted that = (VideoDeleted)other;
         return this.remainingCount == that.remainingCount;
      }
   }

    public int hashCode() {
       return Integer.hashCode(this.remainingCount);
    }

   public String toString() {
      return "VideoDeleted(remainingCount=" + this.remainingCount + ")";
   }
}
