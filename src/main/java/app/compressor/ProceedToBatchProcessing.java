/*
 * Field-free UI event whose text reports startService=true. All instances are equal and hash to
 * Boolean.hashCode(true).
 */
package app.compressor;

public final class ProceedToBatchProcessing extends UiEvent {

    public boolean equals(Object other) {
       if (this == other) {
          return true;
       } else {
          return other instanceof ProceedToBatchProcessing;
       }
    }

    public int hashCode() {
       return Boolean.hashCode(true);
    }

    public String toString() {
       return "ProceedToBatchProcessing(startService=true)";
    }
}
