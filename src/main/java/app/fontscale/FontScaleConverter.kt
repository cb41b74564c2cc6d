/*
 * Converts font sizes between sp and dp through two parallel lookup tables. It passes them to
 * ImageSlot.interpolate in one order for toDp and in the reverse order for toSp. Equality and
 * hashing go by table contents, so converters built from equal arrays match.
 */
package app.fontscale

import app.proto.ImageSlot
import java.util.Arrays

class FontScaleConverter : ScaleConverter {
    @JvmField
    val fromSpValues: FloatArray

    @JvmField
    val toDpValues: FloatArray

    public constructor(fromSpValues: FloatArray, toDpValues: FloatArray) {
        // The tables must pair one-to-one, and an empty table would leave nothing to look up.
        if (fromSpValues.size != toDpValues.size || fromSpValues.size == 0) {
            throw IllegalArgumentException("Array lengths must match and be nonzero");
        }
        // The arrays are stored as given, so later changes by the caller also change the
        // conversion and the hash.
        this.fromSpValues = fromSpValues;
        this.toDpValues = toDpValues;
    }

    public override fun toSp(dp: Float): Float {
        return ImageSlot.interpolate(dp, this.toDpValues, this.fromSpValues);
    }

    public override fun toDp(sp: Float): Float {
        return ImageSlot.interpolate(sp, this.fromSpValues, this.toDpValues);
    }

    public override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true;
        }
        if (o !is FontScaleConverter) {
            return false;
        }
        return Arrays.equals(this.fromSpValues, o.fromSpValues) && Arrays.equals(this.toDpValues, o.toDpValues);
    }

    public override fun hashCode(): Int {
        return (Arrays.hashCode(this.fromSpValues) * 31) + Arrays.hashCode(this.toDpValues);
    }

    public override fun toString(): String {
        val sb = StringBuilder();
        sb.append("FontScaleConverter{fromSpValues=");
        sb.append(Arrays.toString(this.fromSpValues));
        sb.append(", toDpValues=");
        sb.append(Arrays.toString(this.toDpValues));
        sb.append("}");
        return sb.toString();
    }
}
