package app.host

import android.content.Context
import android.os.Bundle
import app.actions.McpHost
import app.agent.IvaAgentPlaceholder
import app.chat.tools.WorkflowHistoryTool
import app.runhistory.WorkflowHistory
import com.google.firebase.analytics.FirebaseAnalytics

/** Installs what the IVA chat engine needs from the app before a chat opens. */
object IvaChatHost {
    fun ensureEngineInstalled(context: Context) {
        val app = context.applicationContext
        if (HostHolder.host == null) HostHolder.host = ChatHost(app)
        if (com.bumptech.glide.d_2.e == null) com.bumptech.glide.d_2.e = { IvaAgentPlaceholder(app) }
        WorkflowHistory.start(app)
        // The chat's tools, in the order the chat builds them (history first); the job manager's
        // compression and app tools join when it compiles.
        if (McpHost.toolFactory == null) McpHost.toolFactory = { WorkflowHistoryTool().tools }
        if (android.support.v4.media.session.a_2.z == null) {
            android.support.v4.media.session.a_2.z = { name, params ->
                val bundle = Bundle()
                for ((key, value) in params) {
                    when (value) {
                        is Long -> bundle.putLong(key, value)
                        is Boolean -> bundle.putBoolean(key, value)
                        else -> bundle.putString(key, value?.toString())
                    }
                }
                FirebaseAnalytics.getInstance(app).logEvent(name, bundle)
            }
        }
    }
}
