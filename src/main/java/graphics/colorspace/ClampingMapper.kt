/*
 * Wraps an RgbSpace's transfer functions as a function on numbers: kind 0 clamps the input to
 * min..max before inputTransfer, and other kinds clamp the result of outputTransfer.
 */
package graphics.colorspace

class ClampingMapper(val colorSpace: RgbSpace, val kind: Int) : (Any?) -> Any? {

    override fun invoke(v: Any?): Any? {
        return when (kind) {
            0 -> {
                val value = (v as Number).toDouble()
                colorSpace.inputTransfer.transform(value.coerceIn(colorSpace.min, colorSpace.max))
            }
            else -> {
                val value = (v as Number).toDouble()
                colorSpace.outputTransfer.transform(value).coerceIn(colorSpace.min, colorSpace.max)
            }
        }
    }
}
