/*
 * Process-wide slots for the module's preferences and editor; both start out null.
 */
package appprefs

import android.content.SharedPreferences

/** Preferences of the noise-reducer module (NRV3_MODULE_DATA) and their editor. */
object PrefsHolder {
    var preferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
}
