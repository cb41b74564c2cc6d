/*
 * Draws a closed three-point path in ShadowColor, sized from the draw scope's packed size and
 * widened by CornerStep.k0(). The mirrored flag flips the points horizontally, so the wide side
 * sits at the left instead of the right.
 */
package app.bubble

// The draw scope's size is packed into a Long: width in the high 32 bits, height in the low 32 bits.
class BubbleTailDrawer(val mirrored: Boolean) : (B0.d_2) -> Unit {
    override fun invoke(drawScope: B0.d_2) {
        val cornerExtension = with(drawScope) { CornerStep.k0() }
        val triangle = z0.j_2.a().also {
            if (mirrored) {
                it.g(-cornerExtension, 0f)
                it.f(
                    Float.fromBits((drawScope.e() shr 32).toInt()),
                    Float.fromBits((drawScope.e() and 0xffffffffL).toInt()) / 2f
                )
                it.f(-cornerExtension, Float.fromBits((drawScope.e() and 0xffffffffL).toInt()))
            } else {
                // For width 20, height 30 and extension 4, the points are (24,0), (0,15) and
                // (24,30); mirrored gives (-4,0), (20,15) and (-4,30).
                it.g(Float.fromBits((drawScope.e() shr 32).toInt()) + cornerExtension, 0f)
                it.f(0f, Float.fromBits((drawScope.e() and 0xffffffffL).toInt()) / 2f)
                it.f(
                    Float.fromBits((drawScope.e() shr 32).toInt()) + cornerExtension,
                    Float.fromBits((drawScope.e() and 0xffffffffL).toInt())
                )
            }
            it.d()
        }
        with(drawScope) {
            p(triangle, ShadowColor)
        }
    }
}
