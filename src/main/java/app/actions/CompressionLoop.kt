/*
 * Serializes a chat's model traffic through one drain coroutine. submit and enqueueEvent append to
 * two queues under lock and start drain only when no drain is active. drain turns each queued item
 * into a history entry followed by one runTurn. runTurn streams replies, runs the requested tools
 * through the MCP host and feeds their results back, up to eight steps per turn. connect must
 * succeed first, because a turn without a session only reports an error.
 */
package app.actions

import android.util.Log
import app.backend.ChatBackend
import app.chat.ChatErrors
import app.chat.ChatEvent
import app.chat.ChatMessage
import app.chat.JobUpdatedEvent
import app.chat.ToolCall
import app.chat.ToolCallSerializer
import app.chat.UserMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The assistant's turn loop for one chat: opens the session, sends each user turn with the history and
 * the host's tools, streams the reply, runs the tool calls the model asks for through [mcp] and sends
 * their results back until the model ends the turn.
 */
class CompressionLoop(
    val backend: ChatBackend,
    val mcp: McpHost,
    val scope: CoroutineScope,
    val openingProvider: () -> String,
) {
    var onConnected: (() -> Unit)? = null
    var onOpening: ((String, List<String>?) -> Unit)? = null
    var onTurnFinished: (() -> Unit)? = null
    var onToolResult: ((ChatJobResult) -> Unit)? = null
    var onError: ((String) -> Unit)? = null
    var onSystemMessage: ((String) -> Unit)? = null
    var onAssistantMessage: ((String) -> Unit)? = null
    var onTurnStarted: (() -> Unit)? = null
    var onDeadEnd: (() -> Unit)? = null

    /**
     * True from the start of a runTurn until its finally block; finishTool also clears it early.
     */
    val busy: StateFlow<Boolean> = MutableStateFlow(false)
    /**
     * tryEmit never suspends. Values emitted while four are already buffered for a slow collector
     * are dropped.
     */
    val suggestions = MutableSharedFlow<List<String>>(extraBufferCapacity = 4)
    val notices = MutableSharedFlow<String?>(extraBufferCapacity = 4)
    /**
     * Holds the job id from the last successful compression_compress_video result and keeps its
     * old value otherwise.
     */
    val activeJob = MutableStateFlow<String?>(null)
    val providerId = MutableStateFlow("openai")
    val proposals: SharedFlow<String> = MutableSharedFlow(extraBufferCapacity = 4)

    /** Set once the opening was shown, or handed to [postOpening] to wait for the server's. */
    val openingShown = AtomicBoolean(false)
    /**
     * Set by postOpening and consumed by the next connect, so the server's opening is shown at
     * most once for each postOpening.
     */
    private val openingPending = AtomicBoolean(false)

    @Volatile
    var sessionId: String? = null

    /** The user turns not sent yet, oldest first. */
    val lock = Any()
    val pendingInputs = ArrayList<String>()
    /**
     * The running drain coroutine, or null once drain has found both queues empty. It is set and
     * cleared under lock.
     */
    private var turnJob: Job? = null
    /**
     * Everything sent to the model, in order; drain and runTurn append to it.
     */
    val history = ArrayList<ChatMessage>()

    /** Opens the session; false when the server could not be reached or refused it. */
    suspend fun connect(attempt: Int): Boolean {
        return try {
            val session = backend.createSession()
            sessionId = session.sessionId
            val opening = session.initialMessage
            // compareAndSet clears the flag even when the opening is blank, so a blank server
            // opening is dropped rather than kept for a later connect.
            if (openingPending.compareAndSet(true, false) && !opening.content.isNullOrBlank()) {
                onOpening?.invoke(opening.content, opening.suggestedReplies)
            }
            onConnected?.invoke()
            true
        } catch (e: Exception) {
            Log.w("IVAChat", "connect attempt $attempt failed: ${e.javaClass.simpleName} ${e.message}")
            false
        }
    }

    /** The local opening was not shown: show the server's initial message once the session is open. */
    fun postOpening(raw: String, suggestions: List<String>?) {
        openingPending.set(true)
    }

    /** Queues a user turn; the turns run one after another. */
    suspend fun submit(text: String) {
        synchronized(lock) {
            pendingInputs.add(text)
            // A drain that is already running will pick up the new input, so no second drain
            // starts. Checking isActive also lets a cancelled drain be replaced.
            if (turnJob?.isActive == true) return
            turnJob = scope.launch { drain() }
        }
    }

    /** The app's events (a job's `job_updated`, imported files) not sent yet; each goes to the model as its own turn. */
    val pendingEvents = ArrayList<String>()

    /** Queues an app event for the model: [event] is its JSON (a serializable event is encoded). */
    suspend fun enqueueEvent(event: Any) {
        // A JobUpdatedEvent is encoded with the shared Json instance; any other non-string value
        // is sent as its toString.
        val text = when (event) {
            is String -> event
            is JobUpdatedEvent -> json.encodeToString(JobUpdatedEvent.serializer(), event)
            else -> event.toString()
        }
        synchronized(lock) {
            pendingEvents.add(text)
            if (turnJob?.isActive == true) return
            turnJob = scope.launch { drain() }
        }
    }

    private suspend fun drain() {
        while (true) {
            // Events go before the user's waiting turns, so the model answers with what the app just did in mind.
            val event = synchronized(lock) { if (pendingEvents.isEmpty()) null else pendingEvents.removeAt(0) }
            if (event != null) {
                history.add(UserMessage("app_event", event))
                runTurn()
                continue
            }
            var idle = false
            // Both queues are checked in one locked block. If an event arrived in the meantime,
            // the loop continues instead of exiting. turnJob is cleared under the same lock, so a
            // submit racing with the exit starts a new drain rather than relying on this one.
            val next = synchronized(lock) {
                if (pendingInputs.isEmpty()) {
                    if (pendingEvents.isEmpty()) {
                        turnJob = null
                        idle = true
                    }
                    null
                } else pendingInputs.removeAt(0)
            }
            if (next == null) {
                // A null item with idle false means an event is waiting, so the loop goes round
                // and takes it first.
                if (idle) break else continue
            }
            history.add(UserMessage("user", next))
            runTurn()
        }
    }

    private suspend fun runTurn() {
        // Without a session the turn is skipped with the connection error. busy is never set and
        // onTurnFinished is not called, because the try block is not entered.
        val session = sessionId ?: run {
            onError?.invoke("Couldn't reach IVA. Check your connection and tap retry.")
            return
        }
        (busy as MutableStateFlow).value = true
        onTurnStarted?.invoke()
        try {
            // Each step streams one reply; a step that asks for tools runs them and sends their results.
            for (step in 0 until MAX_STEPS) {
                val text = StringBuilder()
                val calls = ArrayList<ToolCall>()
                var replies: List<String>? = null
                var failure: String? = null
                backend.sendMessages(history.toList(), mcp.tools(), session).collect { event ->
                    when (event) {
                        is ChatEvent.Tokens -> {
                            event.chunk.contentDelta?.let { text.append(it) }
                            event.chunk.suggestedReplies?.let { replies = it }
                            event.chunk.error?.let { failure = it.message ?: it.code }
                        }
                        is ChatEvent.ToolRequests -> calls.addAll(event.calls)
                        is ChatEvent.TokenCount -> Log.d("IVAChat", "turn used ${event.total} tokens")
                    }
                }
                // An error in any chunk takes precedence over text and tool calls: the turn
                // reports it and returns, and finally still clears busy.
                failure?.let {
                    onError?.invoke(it)
                    return
                }
                if (text.isNotBlank()) {
                    history.add(UserMessage("assistant_text", text.toString()))
                    onAssistantMessage?.invoke(text.toString())
                }
                replies?.let { suggestions.tryEmit(it) }
                if (calls.isEmpty()) {
                    if (text.isBlank()) onDeadEnd?.invoke()
                    return
                }
                // The calls are recorded before their results, and each result carries its call
                // id, which keeps calls and results paired in order for the next step.
                history.add(UserMessage("assistant_tool_calls", json.encodeToString(ListSerializer(ToolCallSerializer), calls)))
                for (call in calls) {
                    // Tools run one at a time, in the order the model listed them.
                    val result = mcp.call(call.function.name, call.function.arguments)
                    onSystemMessage?.invoke(call.function.name + if (result.isError) " failed" else " done")
                    noteResult(call.function.name, result)
                    history.add(UserMessage.toolResult(call.id, result.output))
                }
            }
            onDeadEnd?.invoke()
        } catch (e: Exception) {
            // Cancellation from finishTool is rethrown, so it ends the turn without an error
            // message while finally still runs.
            if (e is kotlinx.coroutines.CancellationException) throw e
            Log.w("IVAChat", "turn failed", e)
            onError?.invoke(
                if (ChatErrors.isNetworkError(e)) "Couldn't reach IVA. Check your connection and tap retry."
                else "Something went wrong. Please try again.",
            )
        } finally {
            busy.value = false
            onTurnFinished?.invoke()
        }
    }

    /** Keeps the job the tools started or ended, and counts the proposals, from the tool's output. */
    private fun noteResult(tool: String, result: ToolResult) {
        // Failed results, and outputs that are not a JSON object, leave the flows unchanged.
        if (result.isError) return
        val output = runCatching { json.parseToJsonElement(result.output).jsonObject }.getOrNull() ?: return
        when (tool) {
            "compression_validate_and_propose" -> (proposals as MutableSharedFlow).tryEmit(result.output)
            "compression_compress_video" -> output["jobId"]?.jsonPrimitive?.contentOrNull?.let { activeJob.value = it }
        }
    }

    /** Ends the turn that is running, after a terminal error of [toolName]. */
    suspend fun finishTool(toolName: String) {
        Log.i("IVAChat", "finishTool $toolName")
        // Items still queued stay there until the next submit or enqueueEvent starts a new drain,
        // since the cancelled job is no longer active.
        turnJob?.cancel()
        (busy as MutableStateFlow).value = false
    }

    private companion object {
        const val MAX_STEPS = 8
        val json = Json { ignoreUnknownKeys = true }
    }
}
