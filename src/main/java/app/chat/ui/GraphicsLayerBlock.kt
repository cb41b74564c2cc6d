/*
 * Applies one float state to a graphics layer. Kinds 0 to 2 set alpha, kind 3 scales uniformly,
 * and every other kind fades, scales and slides together.
 */
package app.chat.ui

import app.compose.Callback
import app.graphics.GraphicsLayerScope
import app.state.StateHolder

/** Graphics-layer blocks driven by [alphaState], selected by [kind]. */
internal class GraphicsLayerBlock(private val kind: Int, private val alphaState: StateHolder<Float>) : Callback<GraphicsLayerScope> {
    override fun invoke(o: GraphicsLayerScope) {
        when (kind) {
            0x0, 0x1, 0x2 -> {
                o.alpha = alphaState.value
            }
            0x3 -> {
                run {
                    o.scaleX = alphaState.value
                    o.scaleY = alphaState.value
                }
            }
            else -> {
                run {
                    o.alpha = alphaState.value
                    // Scale runs from 0.9 at value 0 to 1.0 at value 1, so it is 0.95 at 0.5.
                    val s = 0.9f + 0.1f * alphaState.value
                    o.scaleX = s
                    o.scaleY = s
                    // At value 0 the layer sits 8 dp lower (8 × density pixels), and the offset
                    // reaches 0 at value 1.
                    val drop = 8 * o.graphicsDensity.density
                    o.translationY = drop * (1f - alphaState.value)
                }
            }
        }
    }

}
