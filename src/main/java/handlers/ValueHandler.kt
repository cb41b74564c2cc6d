package handlers

import app.profile.SettingsViewModel

/**
 * Observer body of the settings screen; kind 20 (the user-type observer) loads the account card
 * again when the user type changes.
 */
class ValueHandler(private val owner: SettingsViewModel, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        owner.loadProfile()
        return Unit
    }
}
