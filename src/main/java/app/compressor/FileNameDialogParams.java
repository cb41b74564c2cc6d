package app.compressor;

/**
 * Value class keyed on all three fields. originalFileName and extension must be non-null, because
 * equals and hashCode dereference them.
 */
public final class FileNameDialogParams {

   public final String originalFileName;
   public final String extension;
   public final boolean isBatch;

   public FileNameDialogParams(String originalFileName, String extension, boolean isBatch) {
      this.originalFileName = originalFileName;
      this.extension = extension;
      this.isBatch = isBatch;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof FileNameDialogParams) {
            FileNameDialogParams that = (FileNameDialogParams)other;
            if (this.originalFileName.equals(that.originalFileName)
               && this.extension.equals(that.extension)
               && this.isBatch == that.isBatch) {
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
      // Boolean.hashCode gives 1231 for true and 1237 for false, so toggling isBatch alone shifts
      // the hash by 6.
      int result = (this.originalFileName.hashCode() * 31 + this.extension.hashCode()) * 31;
      return Boolean.hashCode(this.isBatch) + result;
   }

   @Override
   public String toString() {
      return "FileNameDialogParams(originalFileName=" + this.originalFileName + ", extension=" + this.extension + ", isBatch=" + this.isBatch + ")";
   }
}
