/*
 * Consumes the deferred action held on the purchase state when the callback is invoked.
 */
package app.callbacks

import app.functions.ProfileSettingsScreen

/** The rewarded ad's reward on the settings screen (kind 24): the locked feature's deferred action runs once. */
class HolderCallback(private val owner: ProfileSettingsScreen, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val state = owner.viewModel.purchaseState
        val action = state.pendingAction
        // Cleared before running, so a repeated or re-entrant invoke finds null and the action
        // runs at most once per assignment.
        state.pendingAction = null
        action?.invoke()
    }
}
