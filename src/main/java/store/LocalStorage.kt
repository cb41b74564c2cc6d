/*
 * A lateinit global: reading it before assignment throws UninitializedPropertyAccessException.
 */
package store

import android.content.SharedPreferences

/** The editor's shared preferences. */
object LocalStorage {
    lateinit var storage: SharedPreferences
}
