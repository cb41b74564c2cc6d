package app.chat.ui

class GraphicsScaleLambda(
	val scaleState: g0.B0_2,
	val kind: Int,
) : (Any?) -> Any {
	override fun invoke(p1: Any?): Any {
		val eScope = p1 as z0.E_2
		when (kind) {
			0 -> {
				val n = scaleState
				// At h() = 1 the scale drops to 0.72.
				val scale = 1f - 0.28f * n.h()
				eScope.g(scale)
				eScope.i(scale)
			}

			else -> {
				val n = scaleState
				// At h() = 0 alpha is 0.6 and scale 0.84; both reach 1 at h() = 1.
				eScope.a(0.6f + 0.4f * n.h())
				eScope.g(0.84f + 0.16f * n.h())
				eScope.i(0.84f + 0.16f * n.h())
			}
		}
		return Unit
	}
}
