/*
 * Stores the guest key and user id in a private preferences file, reached through the current
 * host's context. With no host, every call does nothing and getCurrent returns null. Credentials
 * come back only when both values are present.
 */
package app.backend

import android.content.Context
import app.chat.AuthCredentials
import app.chat.AuthStore
import app.host.HostHolder

/** Keeps the guest credentials in the app's preferences, so a later start reuses the same guest. */
object DefaultChatRepository : AuthStore {
    private fun prefs() = HostHolder.host?.context?.getSharedPreferences("iva_chat_auth", Context.MODE_PRIVATE)

    override fun put(auth: AuthCredentials) {
        // apply writes to disk in the background, but the in-memory values change at once, so a
        // getCurrent right after put already sees them.
        prefs()?.edit()?.putString("key", auth.key)?.putString("userId", auth.userId)?.apply()
    }

    override fun getCurrent(): AuthCredentials? {
        val prefs = prefs() ?: return null
        val key = prefs.getString("key", null) ?: return null
        return AuthCredentials(key, prefs.getString("userId", null) ?: return null)
    }

    override fun clear() {
        prefs()?.edit()?.clear()?.apply()
    }
}
