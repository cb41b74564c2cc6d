/*
 * Connects a ChatViewModel with up to three tryConnect attempts, tearing the session down before
 * each retry, then writes the outcome into the view model's state values. On success it hands the
 * loop's session id to the agent. It logs the session-start event only while hasUnreadMedia is
 * false, then sets that flag. Finally it sends any turn the user queued during connecting.
 */
package app.chat.ui

import android.util.Log
import kotlinx.coroutines.launch

internal suspend fun connectCoroutine(owner: ChatViewModel, connectStart: Long, prewarmed: Boolean) {
    var attempt = 0
    var ok = false
    // Stops at the first success or after the third failure, so attempt ends as the number of
    // tries made, e.g. 2 when the second try succeeds.
    while (attempt < 3 && !ok) {
        if (attempt > 0) {
            owner.teardownSession(isRetry = true)
        }
        attempt++
        ok = owner.tryConnect(attempt)
    }

    owner.isConnecting = false
    owner.queuedState.value = false
    owner.sessionReadyState.value = ok
    owner.connectFailedState.value = !ok
    // Input stays off after a success while a queued turn is still waiting to be sent.
    owner.inputEnabledState.value = ok && owner.queuedTurnText == null
    if (!ok) {
        owner.busyState.value = false
        if (owner.queuedTurnText != null) {
            owner.addSystemMessage("Couldn't reach IVA. Check your connection and tap retry.")
        }
    }
    val connectMs = (System.nanoTime() - connectStart) / 1_000_000
    Log.i("IVAChat", "connect() done ${owner.debugTag()} connected=$ok in ${connectMs}ms")
    if (ok) {
        // Hand the loop's session id on to the agent, blank ids as none.
        owner.agentLoop.sessionId?.let { sid ->
            (owner.agent as IvaJobManager).engineSessionId = sid.ifBlank { null }
        }
        // Log the session start once, with the connect time put into a bucket.
        if (!owner.hasUnreadMedia) {
            owner.hasUnreadMedia = true
            android.support.v4.media.session.AppSessionHolder.analyticsLogger?.invoke(
                "iva_session_start",
                AnalyticsParams().apply {
                    // Example: 1,500 ms fails the first two checks and lands in the 1_2s bucket.
                    putToken("connect_ms_bucket", when {
                        connectMs < 500 -> "lt_500ms"
                        connectMs < 1_000 -> "500_1000ms"
                        connectMs < 2_000 -> "1_2s"
                        connectMs < 5_000 -> "2_5s"
                        else -> "gte_5s"
                    })
                    putInt(attempt, "connect_attempts")
                    values.put("prewarmed", prewarmed)
                }.toMap(),
            )
        }
        // Send a turn the user queued while we were still connecting.
        owner.queuedTurnText?.let { text ->
            owner.queuedTurnText = null
            Log.i("IVAChat", "flushing queued turn ${owner.debugTag()}")
            owner.queuedState.value = false
            owner.viewScope.launch { owner.sendMessage(text) }
        }
    }
}
