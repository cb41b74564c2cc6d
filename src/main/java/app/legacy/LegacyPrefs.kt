/*
 * Hands out PrefsHolder's preferences, read again on every access, so the value may be null.
 */
package app.legacy

import android.content.SharedPreferences
import appprefs.PrefsHolder

/** The noise-reducer module's preferences (NRV3_MODULE_DATA), where its own theme choice is saved. */
object LegacyPrefs {
    val prefs: SharedPreferences?
        get() = PrefsHolder.preferences
}
