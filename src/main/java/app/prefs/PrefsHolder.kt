/*
 * Pairs a SharedPreferences instance with an optional, untyped key set.
 */
package app.prefs

import android.content.SharedPreferences

class PrefsHolder(val prefs: SharedPreferences, val keys: Set<*>?)
