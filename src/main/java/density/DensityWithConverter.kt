/*
 * Implements Density with fixed density and font scale values, handing sp conversions to a
 * supplied SpConverter; equality and hashing cover all three properties.
 */
package density

import fontscaling.SpConverter

class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    val converter: SpConverter,
) : Density {

    override fun Dp.toSp(): TextUnit = TextUnit(converter.dpToSp(value), TextUnitType.Sp)

    /**
     * Any unit type other than Sp throws IllegalStateException instead of returning a value.
     */
    override fun TextUnit.toPx(): Float = when (type) {
        TextUnitType.Sp -> converter.spToPx(value)
        else -> throw IllegalStateException("Only Sp can convert to Px")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DensityWithConverter) return false

        // Float.compareTo treats NaN as equal to NaN and 0.0 as unequal to -0.0, which matches
        // Float.hashCode below, so equal objects hash alike.
        if (density.compareTo(other.density) != 0) return false
        if (fontScale.compareTo(other.fontScale) != 0) return false
        if (converter != other.converter) return false

        return true
    }

    override fun hashCode(): Int {
        var result = density.hashCode()
        result = 31 * result + fontScale.hashCode()
        result = 31 * result + converter.hashCode()
        return result
    }

    override fun toString(): String {
        return "DensityWithConverter(density=$density, fontScale=$fontScale, converter=$converter)"
    }
}
