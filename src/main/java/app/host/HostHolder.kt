/*
 * Volatile, so a host set on one thread is seen by readers on other threads.
 */
package app.host

import android.content.Context

/** What the chat engine needs from the app that hosts it. */
class ChatHost(val context: Context)

/** The host of the chat, set when the chat engine is installed (IvaChatHost). */
object HostHolder {
    @Volatile
    var host: ChatHost? = null
}
