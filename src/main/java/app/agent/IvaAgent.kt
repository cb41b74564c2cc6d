/*
 * Adds the chat's context and a release hook to the chat agent contract.
 */
package app.agent

import android.content.Context
import app.actions.ChatAgent

/** The IVA agent of one chat: the app context it works in, released when the chat ends. */
interface IvaAgent : ChatAgent {
    val context: Context

    fun release()
}
