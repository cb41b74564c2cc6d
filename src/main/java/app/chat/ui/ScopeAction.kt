/*
 * When invoked, calls ChatCardActions.activate with actions; mode 0 and every other mode take this
 * same step.
 */
package app.chat.ui

import kotlinx.coroutines.CoroutineScope

class ScopeAction(val mode: Int, val actions: ChatCardActions) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                ChatCardActions.activate(actions)
            }
            else -> {
                ChatCardActions.activate(actions)
            }
        }
    }
}
