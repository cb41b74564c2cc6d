/*
 * Forwards named events with their parameters to DebugFlags.logEvent, and builds a composable tip
 * card for a context.
 */
package aichat.ui

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions.ContextAction
import app.analytics.DebugFlags

/**
 * Implements Function2 so it can be passed wherever a (String, Map) -> Unit callback is expected,
 * always logging through the stored context.
 */
class TipAndEventHandler(private val context: Context) : Function2<String, Map<String, Any?>, Unit> {
    override fun invoke(eventName: String, params: Map<String, Any?>) {
        DebugFlags.logEvent(context, eventName, params)
    }
}

/** Tip card with horizontal padding; dismissing it goes through [TipController.dismissTip]. */
fun tipContent(context: Context): @Composable () -> Unit = {
    val onAction = remember(context) { ContextAction(context, 3) }
    TipCard(Modifier.padding(horizontal = 24.dp), TipController::dismissTip, onAction)
}
