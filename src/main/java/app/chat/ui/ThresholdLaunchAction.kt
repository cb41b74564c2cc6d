/*
 * When the state value is strictly above threshold, onExceed is called at once. An equal or lower
 * value launches a coroutine in scope that calls i(null) on stateValue.
 */
package app.chat.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ThresholdLaunchAction(
	val stateValue: x.c_2<*, *>,
	val threshold: Float,
	val onExceed: () -> Any?,
	val scope: CoroutineScope,
) : () -> Any {
	override fun invoke(): Any {
		val e = stateValue
		if ((e.d() as Number).toFloat() > threshold) {
			onExceed.invoke()
		} else {
			scope.launch { e.i(null) }
		}
		return Unit
	}
}
