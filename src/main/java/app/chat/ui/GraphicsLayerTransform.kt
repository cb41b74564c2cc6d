package app.chat.ui

import androidx.compose.runtime.FloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * graphicsLayer block driven by [progress]: fades the layer in with an
 * ease-out curve and slides it in from the given offset.
 */
class GraphicsLayerTransform(
	private val progress: FloatState,
	private val maxOffsetX: Float,
	private val maxOffsetY: Float,
) {
	operator fun invoke(graphicsLayer: GraphicsLayerScope): Unit {
		val fraction = progress.floatValue
		// This is an ease-out curve. For example, a fraction of 0.5 gives 0.75.
		val eased = 1f - (1f - fraction) * (1f - fraction)
		graphicsLayer.alpha = eased
		// Offsets are given in dp; multiplying by density converts them to pixels.
		val inverse = 1f - eased
		// At fraction 0 the layer is transparent and at its full offset. At fraction 1 it is
		// opaque and has no offset.
		graphicsLayer.translationX = graphicsLayer.density * maxOffsetX * inverse
		graphicsLayer.translationY = graphicsLayer.density * maxOffsetY * inverse
	}
}
