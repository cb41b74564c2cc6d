/*
 * UI event carrying a warning message. The "Warning" title appears only in toString, and equality
 * and hashing depend on the message alone.
 */
package app.compressor;

public final class ShowWarningDialog extends UiEvent {

   public final String message;

   public ShowWarningDialog(String message) {
      this.message = message;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ShowWarningDialog) {
            ShowWarningDialog that = (ShowWarningDialog)other;
            // message is dereferenced here and in hashCode, so it must be non-null.
            if (this.message.equals(that.message)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Adds a fixed offset to the message's hash, so events with equal messages hash alike.
      return this.message.hashCode() + 562735108;
   }

   @Override
   public String toString() {
      return "ShowWarningDialog(title=Warning, message=" + this.message + ")";
   }
}
