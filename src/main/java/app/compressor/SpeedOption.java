/*
 * Immutable description of an encoding-speed choice: a display name, a preset value and a pro-only
 * flag. Equality and hashing cover all three fields.
 */
package app.compressor;

public final class SpeedOption {

   public final String name;
   public final String presetValue;
   public final boolean isPro;

   public SpeedOption(String name, String presetValue, boolean isPro) {
      this.name = name;
      this.presetValue = presetValue;
      this.isPro = isPro;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof SpeedOption) {
            SpeedOption that = (SpeedOption)other;
            // name and presetValue must be non-null, since equals and hashCode call methods on
            // them.
            if (this.name.equals(that.name)
               && this.presetValue.equals(that.presetValue)
               && this.isPro == that.isPro) {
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
      // Combines as ((name*31)+presetValue)*31 + hash of isPro, in the same field order that
      // equals checks.
      int result = (this.name.hashCode() * 31 + this.presetValue.hashCode()) * 31;
      return Boolean.hashCode(this.isPro) + result;
   }

   @Override
   public String toString() {
      return "SpeedOption(name=" + this.name + ", presetValue=" + this.presetValue + ", isPro=" + this.isPro + ")";
   }
}
