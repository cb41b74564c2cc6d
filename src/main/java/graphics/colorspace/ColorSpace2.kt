/*
 * Abstract base for a color space identified by a non-empty name, a ColorModel and an id, all
 * checked once in init. Subclasses supply component ranges, conversion from linear values,
 * luminance and transforms to another space.
 */
package graphics.colorspace

import androidx.compose.ui.graphics.colorspace.ColorModel

abstract class ColorSpace2(name: String, model: ColorModel, id: Int) {

    val name: String
    val model: ColorModel
    val id: Int

    init {
        require(name.isNotEmpty()) { "The name of a color space cannot be null and must contain at least 1 character" }
        // The range is inclusive, so -1 and 63 pass while -2 or 64 throw IllegalArgumentException.
        require(!(id < -1 || id > 63)) { "The id must be between -1 and 63" }
        this.name = name
        this.model = model
        this.id = id
    }

    abstract fun getMinValue(component: Int): Float

    abstract fun getMaxValue(component: Int): Float

    open fun isWideGamut(): Boolean {
        return false
    }

    abstract fun fromLinear(r: Float, g: Float, b: Float): Long

    abstract fun getLuminance(r: Float, g: Float, b: Float): Float

    abstract fun transform(r: Float, g: Float, b: Float, a: Float, colorSpace: ColorSpace2): Long

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        // Comparing runtime classes means two different subclasses with equal name, model and id
        // are still unequal.
        if (obj == null || this::class != obj::class) return false

        val colorSpace = obj as ColorSpace2
        if (id != colorSpace.id) return false
        if (name != colorSpace.name) return false
        return model == colorSpace.model
    }

    /**
     * Uses the same three fields as equals, so equal spaces hash alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + id
        return result
    }

    final override fun toString(): String {
        return "$name (id=$id, model=$model)"
    }
}
