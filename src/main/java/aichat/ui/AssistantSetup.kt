/*
 * Starts the assistant at most once per process and reports whether the user has already met it.
 * start launches StartAssistantTask on a background IO scope, then marks two AssistantFlow flags
 * right away. hasShownAssistant is true if any of three stored flags is set.
 */
package aichat.ui

import android.content.Context
import prefs.AssistantPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object AssistantSetup {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    var started: Boolean? = null

    fun start(context: Context) {
        // Both null and false let start proceed; only true returns early.
        if (started == true) return
        started = true
        // The application context goes to the background task so it holds no shorter-lived
        // context.
        val app = context.applicationContext
        scope.launch {
            StartAssistantTask(app, 1).invoke(this)
        }
        AssistantFlow.markDiscoverySheetShown()
        AssistantFlow.markHomeTipDismissed()
    }

    fun hasShownAssistant(context: Context): Boolean {
        val prefs = context.getSharedPreferences("iva_chat_prefs", Context.MODE_PRIVATE)
        return prefs.getBoolean("assistant_met", false) ||
            prefs.getBoolean("discovery_sheet_shown", false) ||
            AssistantPrefs.getBoolean("iva_assistant_dialog_shown")
    }
}
