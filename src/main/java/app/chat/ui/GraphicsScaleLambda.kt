package app.chat.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsScaleLambda(
	val scaleState: MutableFloatState,
	val kind: Int,
) : (Any?) -> Any {
	override fun invoke(p1: Any?): Any {
		val eScope = p1 as GraphicsLayerScope
		when (kind) {
			0 -> {
				val n = scaleState
				// At floatValue = 1 the scale drops to 0.72.
				val scale = 1f - 0.28f * n.floatValue
				eScope.scaleX = scale
				eScope.scaleY = scale
			}

			else -> {
				val n = scaleState
				// At floatValue = 0 alpha is 0.6 and scale 0.84; both reach 1 at floatValue = 1.
				eScope.alpha = 0.6f + 0.4f * n.floatValue
				eScope.scaleX = 0.84f + 0.16f * n.floatValue
				eScope.scaleY = 0.84f + 0.16f * n.floatValue
			}
		}
		return Unit
	}
}
