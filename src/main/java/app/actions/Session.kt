/*
 * Owns one session run and its teardown. runLocked serialises runSession under a mutex. runSession
 * builds the client, wires two e_2 endpoints over crossed channels and publishes a ready signal
 * that close may wait on. The shared closed flag ensures that only the first of close or a failed
 * run performs teardown.
 */
package app.actions

import De.d_2
import He.e_2
import Ie.A7_2
import Ie.u_2
import Ie.x_2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import java.util.concurrent.atomic.AtomicBoolean

class Session(configProvider: () -> S2Config, val label: String) {
    /**
     * The provider runs on first access only, not when the Session is constructed.
     */
    val config by lazy(configProvider)
    /**
     * Kept as a Lazy so close can test isInitialized without creating the engine.
     */
    val engine = lazy { d_2(config, this) }
    var client: Ee.A_2? = null
    var ready: CompletableDeferred<Unit>? = null
    val mutex = Mutex()
    val closed = AtomicBoolean(false)

    suspend fun ask(text: String, arguments: JsonObject?): ToolResult {
        val result = engine.value.k(u_2(x_2(text, arguments)))
        // Takes the first A7_2 element's a as the output JSON, falling back to "{}" when there is
        // none; a null result.b counts as false.
        val outputJson = result.a.firstOrNull { it is A7_2 }?.let { it as A7_2 }?.a ?: "{}"
        return ToolResult(outputJson, result.b == true)
    }

    suspend fun close(kill: Boolean) {
        // Only the first caller gets past this check; later or concurrent calls return
        // immediately.
        if (!closed.compareAndSet(false, true)) return
        val s = client
        if (s == null) {
            if (engine.isInitialized()) runCatching { engine.value.g() }
            return
        }
        // Waits at most 500 ms; whether the signal arrives or the wait times out, closing still
        // proceeds.
        if (kill || engine.value.b == null) {
            // Wait briefly for the signal before closing.
            ready?.let { withTimeoutOrNull(500) { it.await() } }
        }
        runCatching { s.b() }
    }

    suspend fun runLocked() {
        // Skips the run entirely if close already happened before the lock was acquired.
        mutex.withLock { if (!closed.get()) runSession() }
    }

    suspend fun runSession() {
        val s = withContext(Dispatchers.Default) { Ee.A_2(config) }
        client = s

        // The same two channels are passed in opposite order to the two e_2 instances below.
        val inbound = Channel<ChatAction>(capacity = 256)
        val outbound = Channel<ChatAction>(capacity = 256)
        val session = e_2(inbound, outbound, Dispatchers.Default)
        val forwarder = e_2(outbound, inbound, Dispatchers.Default)
        val readySignal = CompletableDeferred<Unit>()
        val onReady: () -> Unit = { readySignal.complete(Unit) }
        // Chain the completion hook after the transport's existing callback.
        val userAction = forwarder.b
        // Calling complete on an already completed deferred just returns false, so repeated
        // callbacks are harmless.
        forwarder.b = {
            userAction()
            onReady()
        }
        ready = readySignal

        try {
            // Throws TimeoutCancellationException if D has not returned within 2000 ms.
            withTimeout(2_000) { s.D(session, forwarder) }
        } catch (error: Throwable) {
            if (closed.compareAndSet(false, true)) {
                // NonCancellable lets cleanup suspend even when the failure is a cancellation or
                // timeout.
                withContext(NonCancellable) { runCatching { s.b() } }
            }
            throw error
        }
    }
}
