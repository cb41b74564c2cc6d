/*
 * Immutable value describing a codec choice: a display name, a subtitle and a pro-only flag.
 * Equality and hashing cover all three fields.
 */
package app.compressor;

public final class CodecOption {

   public final String name;
   public final String subtitle;
   public final boolean isPro;

   public CodecOption(String name, String subtitle, boolean isPro) {
      this.name = name;
      this.subtitle = subtitle;
      this.isPro = isPro;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof CodecOption) {
            CodecOption that = (CodecOption)other;
            // name and subtitle are dereferenced here and in hashCode, so both must be non-null.
            if (this.name.equals(that.name)
               && this.subtitle.equals(that.subtitle)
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
      // Combines as ((name*31)+subtitle)*31 + hash of isPro, in the same field order that equals
      // checks.
      int result = (this.name.hashCode() * 31 + this.subtitle.hashCode()) * 31;
      return Boolean.hashCode(this.isPro) + result;
   }

   @Override
   public String toString() {
      return "CodecOption(name=" + this.name + ", subtitle=" + this.subtitle + ", isPro=" + this.isPro + ")";
   }
}
