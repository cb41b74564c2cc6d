/*
 * Runs the mcp locked step, logs how long it took in milliseconds, then starts the agent loop.
 */
package app.chat.ui

import android.util.Log

internal suspend fun attemptConnect(owner: ChatViewModel, attempt: Int) {
    val t0 = System.nanoTime()
    owner.mcp.runLocked()
    val handshakeMs = (System.nanoTime() - t0) / 1_000_000
    Log.i("IVAChat", "attemptConnect $attempt: mcp handshake=${handshakeMs}ms")
    owner.agentLoop.start()
}
