/*
 * Base for a client transport that guards a connection with a state machine held in an
 * AtomicReference, while subclasses supply startTransport, sendRaw and stopTransport. start moves
 * New to Initializing to Operational, sendMessage runs only while Operational, and shutdown stops
 * the transport and fires onClose at most once. Every checked state change goes through
 * transition, which first checks ClientTransportState.VALID_TRANSITIONS and then swaps only if the
 * expected state still holds.
 */
package app.protocol.coroutines

import app.ads.wrapper.AdWrapper
import app.fragment.FragmentUtils
import app.processing.MultiCaseSuspendLambda
import protocol.Request
import io.modelcontextprotocol.kotlin.sdk.shared.ClientTransportState
import io.modelcontextprotocol.kotlin.sdk.types.McpException
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Single-use MCP client transport.
 *
 * Usage:
 *  - Create the transport instance;
 *  - Invoke [start] to start the transport;
 *  - Send JSONRPC messages while the transport is operational;
 *  - Invoke [shutdown] when the transport is no longer needed.
 */
abstract class AbstractClientTransport {
    var onError: (Throwable) -> Unit =
        {}

    var onClose: () -> Unit =
        {}

    var messageLoop: SuspendLambda =
        MultiCaseSuspendLambda(this, null, 13)

    private val state =
        AtomicReference(ClientTransportState.New)

    private val initialized =
        CompletableDeferred<Unit>()

    private val closed =
        AtomicBoolean(false)

    open suspend fun start() {
        // A second call finds the state no longer New, so transition throws IllegalStateException
        // before startTransport runs again.
        transition(ClientTransportState.New, ClientTransportState.Initializing)

        try {
            startTransport()
            transition(ClientTransportState.Initializing, ClientTransportState.Operational)
        } catch (exception: Exception) {
            // Set directly rather than through transition, so it applies whatever state another
            // caller left; stopTransport then runs so a partly started subclass can release its
            // resources before the exception is rethrown.
            state.set(ClientTransportState.InitializationFailed)
            stopTransport()
            throw exception
        }
    }

    protected abstract suspend fun startTransport()

    open suspend fun sendMessage(message: Request, json: FragmentUtils? = null) {
        // For example, a call before start or after shutdown fails here with code -32000 and never
        // reaches sendRaw.
        if (state.get() != ClientTransportState.Operational) {
            throw McpException(-32000, "Transport is not ready")
        }

        try {
            sendRaw(message, json)
        } catch (exception: CancellationException) {
            // Cancellation is rethrown unchanged, so it neither reaches onError nor gets wrapped
            // as a protocol error.
            throw exception
        } catch (exception: Exception) {
            // onError sees every other failure; McpException passes through as is, and anything
            // else becomes -32603 with the original as its cause.
            onError.invoke(exception)
            when (exception) {
                is McpException ->
                    throw exception

                else ->
                    throw McpException(
                        code = -32603,
                        message = "Error while sending message: ${exception.message}",
                        cause = exception,
                    )
            }
        }
    }

    protected abstract suspend fun sendRaw(message: Request, json: FragmentUtils?)

    open suspend fun shutdown() {
        // From New the transport goes straight to Stopped without stopTransport or onClose; in any
        // other state, such as Stopped, a failed state or Initializing, the call does nothing, so
        // repeated shutdowns are harmless.
        when (state.get()) {
            ClientTransportState.Operational -> {
                transition(ClientTransportState.Operational, ClientTransportState.ShuttingDown)

                try {
                    stopTransport()
                    transition(ClientTransportState.ShuttingDown, ClientTransportState.Stopped)
                } catch (exception: CancellationException) {
                    // A cancelled stop still records ShutdownFailed, and the finally block still
                    // runs notifyClosed before the cancellation propagates.
                    transition(ClientTransportState.ShuttingDown, ClientTransportState.ShutdownFailed)
                    throw exception
                } catch (exception: Exception) {
                    onError.invoke(exception)
                    transition(ClientTransportState.ShuttingDown, ClientTransportState.ShutdownFailed)
                } finally {
                    notifyClosed()
                }
            }

            ClientTransportState.New ->
                transition(ClientTransportState.New, ClientTransportState.Stopped)

            else ->
                Unit
        }
    }

    protected abstract suspend fun stopTransport()

    private fun transition(expectedState: ClientTransportState, targetState: ClientTransportState) {
        // getValue throws if expectedState has no entry, and require rejects a disallowed pair
        // before the state is read or changed.
        val validTransitions = ClientTransportState.VALID_TRANSITIONS.getValue(expectedState)
        require(targetState in validTransitions) { "Invalid transition: $expectedState → $targetState" }

        // Returns the state seen before the update
        val actualState = state.getAndUpdate { currentState ->
            if (currentState == expectedState) targetState else currentState
        }

        // If another caller moved the state first, the update left it untouched, and this check
        // reports the state it found.
        check(actualState == expectedState) {
            "Can't change state: expected transport state $expectedState, but found $actualState."
        }
    }

    protected fun notifyClosed() {
        // compareAndSet makes onClose run at most once, and runCatching discards anything it
        // throws.
        if (closed.compareAndSet(false, true)) runCatching(onClose)
    }
}
