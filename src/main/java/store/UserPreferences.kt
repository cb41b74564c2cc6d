/*
 * A global holder: the store stays null until assigned. The concurrent map lets threads share
 * cached values and rejects null keys and values.
 */
package store

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import java.util.concurrent.ConcurrentHashMap

/** The editor's settings store and the last values read from it, by key name. */
object UserPreferences {
    var dataStore: DataStore<Preferences>? = null
    val cachedValues: MutableMap<String, Any> = ConcurrentHashMap()
}
