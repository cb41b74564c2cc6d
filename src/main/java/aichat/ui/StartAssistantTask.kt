/*
 * A suspend block whose mode picks one action. It either finishes the activity behind a context,
 * marks three onboarding flags in shared preferences, or sets AssistantSetup.started.
 */
package aichat.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import kotlinx.coroutines.CoroutineScope

class StartAssistantTask(
    val context: Context,
    val mode: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                Log.i("IVASession", "ChatHostExitScreen sentinel composed -> finish")
                var walker = context
                var activity: Activity? = null
                // Unwraps ContextWrapper layers through baseContext until it finds an Activity. If
                // the chain ends in a plain context, activity stays null and nothing is finished.
                while (walker is ContextWrapper) {
                    if (walker is Activity) {
                        activity = walker
                        break
                    }
                    walker = walker.baseContext
                }
                activity?.finish()
            }

            1 -> {
                val edit = context
                    .getSharedPreferences("iva_chat_prefs", Context.MODE_PRIVATE)
                    .edit()
                edit.putBoolean("assistant_met", true)
                edit.putBoolean("discovery_sheet_shown", true)
                edit.putBoolean("home_tip_dismissed", true)
                // apply saves all three flags as one edit without blocking this call.
                edit.apply()
            }

            else -> {
                // A false check leaves started as it was.
                if (AssistantSetup.hasShownAssistant(context)) {
                    AssistantSetup.started = true
                }
            }
        }
    }
}
