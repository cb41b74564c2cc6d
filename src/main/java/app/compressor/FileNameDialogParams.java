package app.compressor;

/**
 * Value class keyed on all four fields. originalFileName and extension must be non-null, because
 * equals and hashCode dereference them.
 */
public final class FileNameDialogParams {

   public final String originalFileName;
   public final String extension;
   public final boolean isBatch;
   // The name being edited in the dialog; it starts as the original name.
   private final String baseName;

   public FileNameDialogParams(String originalFileName, String extension, boolean isBatch) {
      this(originalFileName, extension, isBatch, originalFileName);
   }

   public FileNameDialogParams(String originalFileName, String extension, boolean isBatch, String baseName) {
      this.originalFileName = originalFileName;
      this.extension = extension;
      this.isBatch = isBatch;
      this.baseName = baseName;
   }

   public String getBaseName() {
      return baseName;
   }

   // No name is looked up in the background here, so the dialog never waits.
   public boolean isLoading() {
      return false;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof FileNameDialogParams) {
            FileNameDialogParams that = (FileNameDialogParams)other;
            if (this.originalFileName.equals(that.originalFileName)
               && this.extension.equals(that.extension)
               && this.isBatch == that.isBatch
               && this.baseName.equals(that.baseName)) {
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
      return (Boolean.hashCode(this.isBatch) + result) * 31 + this.baseName.hashCode();
   }

   @Override
   public String toString() {
      return "FileNameDialogParams(originalFileName=" + this.originalFileName + ", extension=" + this.extension + ", isBatch=" + this.isBatch + ", baseName=" + this.baseName + ")";
   }
}
