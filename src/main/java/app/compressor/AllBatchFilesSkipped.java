/*
 * Field-free UI event meaning every file in a batch was skipped. All instances compare equal and
 * share one fixed hash.
 */
package app.compressor;

public final class AllBatchFilesSkipped extends UiEvent {

   public static final AllBatchFilesSkipped INSTANCE = new AllBatchFilesSkipped();

    public boolean equals(Object other) {
       if (this == other) {
          return true;
       } else {
          // Any AllBatchFilesSkipped counts as equal, because the event carries no data.
          return !(other instanceof AllBatchFilesSkipped) ? false : true;
       }
    }

    public int hashCode() {
       return 1907424488;
    }

   public String toString() {
      return "AllBatchFilesSkipped";
   }
}
