/*
 * UI event asking the user to confirm deleting the item at index. Equality and hash depend on
 * index alone.
 */
package app.compressor;

public final class ShowDeleteConfirmation extends UiEvent {

   /**
    * Position of the item to delete. It is not range-checked here, and hashCode returns it
    * unchanged.
    */
   public final int index;

   public ShowDeleteConfirmation(int index) {
      this.index = index;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ShowDeleteConfirmation)) {
         return false;
      } else {
         ShowDeleteConfirmation that = (ShowDeleteConfirmation)other;
         return this.index == that.index;
      }
   }

   public int hashCode() {
      return Integer.hashCode(this.index);
   }

   public String toString() {
      return "ShowDeleteConfirmation(index=" + this.index + ")";
   }
}
