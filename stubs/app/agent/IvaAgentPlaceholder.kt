/*
 * Temporary placeholder: the agent the IVA engine factory makes until the job manager (aichat.ui.IvaJobManager,
 * made by app.processing.status.ScreenStateMapper) compiles. It gives the chat its app context and has no jobs;
 * it is deleted, and IvaChatHost installs ScreenStateMapper instead, when the job manager lands.
 */
package app.agent

import android.content.Context

class IvaAgentPlaceholder(override val context: Context) : IvaAgent {
    override fun release() {}
}
