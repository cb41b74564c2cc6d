/*
 * Sets a flag to false through PrefsHolder's shared editor; the write is skipped when that editor
 * is null.
 */
package prefs

import appprefs.PrefsHolder

/**
 * Boolean flags of the noise-reducer module that mark a run in progress.
 */
object FlagStore {
    fun clearFlag(key: String) {
        PrefsHolder.editor?.putBoolean(key, false)?.apply()
    }
}
