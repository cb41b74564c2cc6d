/*
 * Draws a highlight whose strength depends on the pressed, hovered and focused flags, and launches
 * a coroutine for the node in F0.
 */
package app.support2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Draws an overlay over the content: stronger while pressed, lighter while hovered or focused.
 */
class Host2(
    @JvmField val scope: D.j_2,
) : s0.q_2(), Q0.p_2 {

    @JvmField
    var pressed = false

    @JvmField
    var hovered = false

    @JvmField
    var focused = false

    @Suppress("UNCHECKED_CAST")
    override fun F0() {
        B0().launch(block = fa.a_2(this, null, 12) as suspend CoroutineScope.() -> Unit)
    }

    override fun h0(drawScope: Q0.J_2) {
        drawScope.a()

        val c = drawScope.e
        // Pressed wins over hovered and focused, using 0.3f instead of 0.1f. With no flag set,
        // only drawScope.a() runs.
        when {
            pressed -> {
                B0.d_2.Q(drawScope, z0.p_2.b(z0.p_2.b, 0.3f), c.e(), 0.0f, null, 122)
            }
            hovered || focused -> {
                B0.d_2.Q(drawScope, z0.p_2.b(z0.p_2.b, 0.1f), c.e(), 0.0f, null, 122)
            }
        }
    }
}
