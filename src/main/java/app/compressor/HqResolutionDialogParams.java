/*
 * Field-free dialog parameters reporting a fixed range of 144 to 8000. All instances are equal.
 */
package app.compressor;

public final class HqResolutionDialogParams {

    public boolean equals(Object other) {
       if (this == other) {
          return true;
       } else {
          return other instanceof HqResolutionDialogParams;
       }
    }

    public int hashCode() {
       // 144*31 + 8000 = 12464, the same for all instances.
       return Integer.hashCode(144) * 31 + Integer.hashCode(8000);
    }

    public String toString() {
       return "HqResolutionDialogParams(min=144, max=8000)";
    }
}
