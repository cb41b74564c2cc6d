/*
 * Wires the chat engine's global hooks to this app: the host context, an engine factory that makes
 * the job manager and remembers it as agent, the app-map provider, a tool factory and an analytics
 * logger. Each hook is set only while it is still null, so repeated calls keep the first values,
 * while WorkflowHistory.start runs on every call.
 */
package app.host

import android.content.Context
import android.os.Bundle
import app.actions.McpHost
import aichat.ui.IvaJobManager
import app.chat.tools.ChatToolRegistry
import app.chat.tools.CompressionTools
import app.chat.tools.DescribeUiTool
import app.chat.tools.WorkflowHistoryTool
import app.processing.status.ScreenStateMapper
import app.processing.status.StartupJob
import app.runhistory.WorkflowHistory
import com.google.firebase.analytics.FirebaseAnalytics

/** Installs what the IVA chat engine needs from the app before a chat opens. */
object IvaChatHost {
    /** The agent the engine factory made last: the open chat's. */
    @Volatile
    var agent: IvaJobManager? = null

    fun ensureEngineInstalled(context: Context) {
        // The application context is used so that the stored hooks do not hold on to an activity.
        val app = context.applicationContext
        if (HostHolder.host == null) HostHolder.host = ChatHost(app)
        // The chat's agent is the job manager, made for the chat's first picked file.
        if (com.bumptech.glide.d_2.engineFactory == null) {
            // Each engine made replaces agent, so agent is the latest one made.
            com.bumptech.glide.d_2.engineFactory = { media -> (ScreenStateMapper(app, 2).invoke(media) as IvaJobManager).also { agent = it } }
        }
        WorkflowHistory.start(app)
        // app_describe_ui answers from the app map that StartupJob mode 0 reads and adjusts.
        if (com.bumptech.glide.AppMapHolder.appMapProvider == null) com.bumptech.glide.AppMapHolder.appMapProvider = StartupJob(app, 0)
        // The chat's tools, in the order the chat builds them (history first, then app_describe_ui),
        // then for the agent just made (the chat makes its agent right before its tool host) the job
        // manager's app, output-file and job tools (sets 0, 1, 2), then the compression plan tools.
        if (McpHost.toolFactory == null) {
            // agent is read each time the factory runs, not at install; with no agent yet, only
            // the history and describe-UI tools are offered.
            McpHost.toolFactory = {
                WorkflowHistoryTool().tools + DescribeUiTool.entry() + agent?.let { a ->
                    listOf(0, 1, 2).flatMap { ChatToolRegistry(a, it).tools } + CompressionTools(a).tools
                }.orEmpty()
            }
        }
        if (android.support.v4.media.session.AppSessionHolder.analyticsLogger == null) {
            android.support.v4.media.session.AppSessionHolder.analyticsLogger = { name, params ->
                val bundle = Bundle()
                for ((key, value) in params) {
                    // Longs and Booleans keep their types; anything else is stored as its string,
                    // so an Int 3 becomes "3", and a null value stays a null string.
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
