/*
 * Gives a pager a scroll action that moves it one step when it can. When invoked, it checks
 * whether the pager can move in the requested direction. Only if it can, it launches a
 * PagerStepLambda on the given scope and returns true.
 */
package pointer.gesture

import app.homescreen.PagerController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConditionalLaunchAction(
    val owner: PagerController,
    val scope: CoroutineScope,
    val kind: Int
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // Kinds 0 and 2 test canMoveForward and launch step kind 0. Every other kind tests
        // canMoveBackward and launches step kind 1. true means the step was launched, not that it
        // has finished.
        when (kind) {
            0, 2 -> {
                return if (owner.canMoveForward()) {
                    scope.launch(block = PagerStepLambda(owner, null, 0))
                    true
                } else {
                    false
                }
            }
            else -> {
                return if (owner.canMoveBackward()) {
                    scope.launch(block = PagerStepLambda(owner, null, 1))
                    true
                } else {
                    false
                }
            }
        }
    }
}
