/*
 * Global mutable slots written and read from several places; all start null, so each reader must
 * handle the unset case, as AppThemeState does by falling back to the system setting.
 */
package com.bumptech.glide

import android.content.SharedPreferences

/** App-wide holders: the APP_DATA preferences and their editor. */
object d_2 {
    @JvmField
    var y: SharedPreferences? = null

    @JvmField
    var z: SharedPreferences.Editor? = null

    /** The IVA engine factory: makes the agent of a new chat from its first media (IvaChatHost). */
    @JvmField
    var engineFactory: ((Any?) -> Any?)? = null

    /** Where the chat keeps its guest credentials; the app's preferences when unset. */
    @JvmField
    var x: app.chat.AuthStore? = null
}
