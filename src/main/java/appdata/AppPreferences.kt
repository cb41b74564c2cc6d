/*
 * Reads come only from the cached map of UserPreferences, so a value is visible as soon as it is
 * put; writes also persist to the DataStore when one is set.
 */
package appdata

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import store.UserPreferences

/** Int values of the editor's settings store; a key never written reads 0. */
object AppPreferences {
    suspend fun getInt(key: String): Int =
        (UserPreferences.cachedValues[key] as? Int) ?: 0

    suspend fun putInt(value: Int, key: String) {
        UserPreferences.cachedValues[key] = value
        UserPreferences.dataStore?.edit { it[intPreferencesKey(key)] = value }
    }
}
