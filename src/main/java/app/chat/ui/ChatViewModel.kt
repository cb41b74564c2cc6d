package app.chat.ui

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import app.actions.AnalyticsParams
import app.actions.ChatAgent
import app.actions.ChatJobResult
import app.actions.CompressionLoop
import app.actions.McpHost
import app.actions.OpeningMessage
import app.agent.DailyLimit
import app.agent.IvaAgent
import app.agent.VideoThumbnails
import app.backend.BackendClients
import app.backend.ChatBackend
import app.backend.DefaultChatRepository
import app.chat.GuestAuthRepository
import app.backend.IvaBackend
import app.backend.UploadFile
import app.host.HostHolder
import app.thumbnail.Thumbnail
import com.valronia.video_compressor.constants.PremiumStatus
import com.valronia.video_compressor.iva.presentation.chat.ChatRole
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.combine
import aichat.ui.IvaJobManager
import app.chat.FilesImportedEvent
import app.chat.tools.performCancelCompression
import app.actions.CompareAction
import app.actions.DeleteOriginal
import app.actions.DeleteOutput
import app.actions.PlayAction
import com.valronia.video_compressor.iva.domain.chat.JobPhase
import com.valronia.video_compressor.iva.presentation.chat.ProgressTerminal
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToInt

/**
 * Holds the state of one chat screen. It owns the engine (agent, backend, MCP host and loop) and
 * exposes the feed, input and dialog state as flows. The init block builds the engine and then
 * connects right away.
 */
class ChatViewModel(
    screenKey: String,
    val appVersion: String
) {
    @Volatile
    var cancelRequested: Boolean = false
    var sessionStarted: Boolean = false
    var streamJob: Job? = null
    var streamingMessageId: Long? = null
    var queuedTurnText: String? = null
    var turnStartedAt: Long? = null

    @Volatile
    var isConnecting: Boolean = false
    var placeholderCardId: Long? = null
    var toolCardId: Long? = null
    var toolName: String? = null
    var retryCount: Int = 0
    lateinit var agent: ChatAgent
    lateinit var backend: ChatBackend
    lateinit var mcp: McpHost
    var lastToolCall: Pair<*, *>? = null
    var terminalReached: Boolean = false
    var autoScroll: Boolean = false
    var inputLocked: Boolean = false
    lateinit var loop: CompressionLoop

    // Analytics — session counters
    var turnCount: Int = 0
    var proposedCount: Int = 0
    var compressed: Boolean = false
    var dailyLimitReached: Boolean = false
    var welcomeShown: Boolean = false
    var sessionEndLogged: Boolean = false

    /** Whether the screen should close once the user confirms cancelling the running job. */
    var leaveAfterConfirm: Boolean = false
    var primaryMedia: PickedMedia? = null
    var primaryThumbnail: Thumbnail? = null

    /**
     * Root scope of the view model. agentScope is parented to this scope's Job, so cancelling it
     * in shutdown() also cancels every agent scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val _messages = MutableStateFlow<List<ChatItem>>(emptyList())
    val messages: StateFlow<List<ChatItem>> = _messages.asStateFlow()

    private val _quickActions = MutableStateFlow<List<String>>(emptyList())
    val quickActions: StateFlow<List<String>> = _quickActions.asStateFlow()

    private val _inputEnabled = MutableStateFlow(false)
    val inputEnabled: StateFlow<Boolean> = _inputEnabled.asStateFlow()

    val inputState: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue())

    private val _sessionReady = MutableStateFlow(false)
    val sessionReady: StateFlow<Boolean> = _sessionReady.asStateFlow()

    private val _turnInFlight = MutableStateFlow(false)

    private val _upgradePrompt = MutableStateFlow(false)
    val upgradePrompt: StateFlow<Boolean> = _upgradePrompt.asStateFlow()

    private val _queued = MutableStateFlow(false)
    val queued: StateFlow<Boolean> = _queued.asStateFlow()

    private val _connectFailed = MutableStateFlow(false)
    val connectFailed: StateFlow<Boolean> = _connectFailed.asStateFlow()

    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _activeJob = MutableStateFlow<String?>(null)
    val activeJob: StateFlow<String?> = _activeJob.asStateFlow()

    private val _stagedMedia = MutableStateFlow<List<PickedMedia>>(emptyList())
    val stagedMedia: StateFlow<List<PickedMedia>> = _stagedMedia.asStateFlow()

    private val _mediaSheet = MutableStateFlow(false)
    val mediaSheet: StateFlow<Boolean> = _mediaSheet.asStateFlow()
    /** The media sheet's visibility, as the session closes it on back. */
    val sheetVisible: MutableStateFlow<Boolean> get() = _mediaSheet
    val mediaSheetState: MutableStateFlow<Boolean> get() = _mediaSheet

    private val _notice = MutableStateFlow<String?>(null)
    val notice: StateFlow<String?> = _notice.asStateFlow()

    val idCounter = AtomicLong(0L)

    private val _pendingAttachment = MutableStateFlow<UploadFile?>(null)
    val pendingAttachment: StateFlow<UploadFile?> = _pendingAttachment.asStateFlow()

    val mediaItemsByKey = LinkedHashMap<String, PickedMedia>()
    val uploadsByKey = LinkedHashMap<String, UploadFile>()

    private val _deadEnd = MutableStateFlow(false)
    val deadEnd: StateFlow<Boolean> = _deadEnd.asStateFlow()

    /**
     * With one extra buffer slot and DROP_OLDEST, tryEmit never fails or suspends. Only the newest
     * event that has not been collected is kept.
     */
    private val _copyEvents = MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val copyEvents: SharedFlow<String> = _copyEvents.asSharedFlow()

    private val _shareEvents = MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val shareEvents: MutableSharedFlow<String> get() = _shareEvents

    /**
     * Four buffered slots; when they are full, the oldest UI event is dropped.
     */
    private val _uiEvents = MutableSharedFlow<String>(extraBufferCapacity = 4, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val uiEvents: SharedFlow<String> = _uiEvents.asSharedFlow()

    private val _chatEvents = MutableSharedFlow<Any>(extraBufferCapacity = 4, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val chatEvents: MutableSharedFlow<Any> get() = _chatEvents

    private val _pendingMediaPick = MutableStateFlow<List<PickedMedia>?>(null)
    val pendingMediaPick: StateFlow<List<PickedMedia>?> = _pendingMediaPick.asStateFlow()
    val pendingMediaPickState: MutableStateFlow<List<PickedMedia>?> get() = _pendingMediaPick

    private val _typing = MutableStateFlow(false)
    val typing: StateFlow<Boolean> = _typing.asStateFlow()
    val typingState: MutableStateFlow<Boolean> get() = _typing

    private val _recording = MutableStateFlow(false)
    val recording: StateFlow<Boolean> = _recording.asStateFlow()
    val recordingState: MutableStateFlow<Boolean> get() = _recording

    private val _confirmExit = MutableStateFlow(false)
    val confirmExit: StateFlow<Boolean> = _confirmExit.asStateFlow()

    private val _confirmCancelJob = MutableStateFlow(false)
    val confirmCancelJob: StateFlow<Boolean> = _confirmCancelJob.asStateFlow()

    private val _closeEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val closeEvents: SharedFlow<Unit> = _closeEvents.asSharedFlow()

    private val _sendEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val sendEvents: MutableSharedFlow<Unit> get() = _sendEvents

    val providerId = MutableStateFlow("openai")

    private val _retryEvents = MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val retryEvents: SharedFlow<String> = _retryEvents.asSharedFlow()

    private val _dismissEvents = MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val dismissEvents: SharedFlow<String> = _dismissEvents.asSharedFlow()

    /** A job of this chat gave a result (ChatStateCollector kinds 1 and 2). */
    val openEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val _reportEvents = MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val reportEvents: SharedFlow<String> = _reportEvents.asSharedFlow()

    /** Picked media keyed by local path. */
    val mediaByPath = LinkedHashMap<String, PickedMedia>()

    /** Video thumbnails keyed by local path. */
    val thumbnailsByPath = LinkedHashMap<String, Thumbnail>()

    /**
     * Logs uncaught failures from agentScope children instead of letting them crash. It is
     * installed only on agent scopes, not on scope.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.w("IVAChat", "agent scope error", throwable)
    }

    /** Scope of the current engine; recreated whenever the engine is reset. */
    var agentScope: CoroutineScope = newAgentScope()

    val mainHandler = lazy { Handler(Looper.getMainLooper()) }

    /** Source of ids for chat feed items. */
    val messageIds = AtomicLong(0L)

    // The chat state collector's (ChatStateCollector) members; set before init, as the engine's collectors start there.
    val messagesState: MutableStateFlow<List<ChatItem>> get() = _messages
    /** The queue dock's rows: the files of the running and waiting jobs. */
    val statusMessagesState = MutableStateFlow<List<QueueItem>>(emptyList())
    val activeJobUiState = MutableStateFlow<ActiveJobUi?>(null)
    val noticeState = MutableStateFlow<ChatButtonHighlight?>(null)
    val sequence = AtomicLong(0L)
    /** The dock row ids reserved for each batch, in file order. */
    val pendingUploads = LinkedHashMap<String, List<Long>>()
    /** The batch the batch card follows, its card's id and the dock row of the running file. */
    var lastSessionId: String? = null
    var lastTurnId: Long? = null
    var lastMessageId: Long? = null
    var deferredSend: Boolean = false

    /**
     * initEngine() must run before connect(), because connect() reads the lateinit agent and loop.
     */
    init {
        initEngine()
        connect()
    }

    /**
     * Returns false when the attempt did not finish within 5000 ms. The caller treats that the
     * same as a failed connect.
     */
    suspend fun awaitConnectAttempt(attempt: Int): Boolean {
        val completed = MediaLabels.completesWithin(5000L) { loop.connect(attempt) }
        if (!completed) {
            Log.i("IVAChat", "IVA connect attempt $attempt did not complete within 5000ms")
        }
        return completed
    }

    /**
     * Only videos get thumbnails. A missing host or any load failure gives null, which leaves the
     * feed unchanged. On success only the row with this path in the file group [runId] is updated.
     */
    suspend fun loadThumbnail(item: PickedMedia, runId: Long) {
        if (!MediaLabels.isVideo(item)) {
            return
        }
        val thumbnail = runCatching {
            val host = HostHolder.host
            if (host == null) {
                null
            } else {
                val context = host.context
                withContext(Dispatchers.IO) { VideoThumbnails.load(item, context) }
            }
        }.getOrNull()
        if (thumbnail != null) {
            primaryThumbnail = thumbnail
            thumbnailsByPath[item.path ?: item.uri] = thumbnail
            _messages.update { list ->
                list.map { message ->
                    if (message is AttachmentGroup && message.id == runId) {
                        val rows = message.files.map { row ->
                            if (row.path == item.path) row.copy(thumbnail = thumbnail) else row
                        }
                        AttachmentGroup(message.id, rows)
                    } else {
                        message
                    }
                }
            }
        }
    }

    /** Shows a finished job as a result card, replacing the placeholder card if one is pending. */
    fun addToolResult(result: ChatJobResult) {
        // The placeholder id is cleared before use, so a second result appends a new card instead
        // of replacing the same slot again.
        val placeholderId = placeholderCardId
        placeholderCardId = null
        if (placeholderId == null) {
            _messages.update { it + toResultCard(result, messageIds.getAndIncrement()) }
        } else {
            val card = toResultCard(result, placeholderId)
            // The placeholder is removed and the card is appended, so the result card moves to the
            // end of the feed.
            _messages.update { list -> list.filter { it.id != placeholderId } + card }
        }
    }

    /**
     * Re-enables input and clears busy and error, so the user can type again after a failure.
     */
    fun showError(message: String) {
        addSystemMessage(message)
        _inputEnabled.value = true
        _busy.value = false
        _error.value = null
    }

    /**
     * The id is "f0-" plus the first six characters of a random UUID in upper case, for example
     * "f0-3F2A9C". A durationMs of 90500 becomes 90.5 seconds. With no dot in the path, both the
     * extension and the container are null.
     */
    fun toUploadFile(item: PickedMedia): UploadFile {
        val uuid = UUID.randomUUID().toString()
        val shortId = uuid.take(6).uppercase(Locale.US)
        val id = "f0-" + shortId
        val path = item.path ?: item.uri
        val kind = if (MediaLabels.isVideo(item)) "video" else "audio"
        val sizeBytes = item.sizeBytes
        val durationSec = item.durationMs / 1000.0
        val extension = path.substringAfterLast('.', "")
        val ext = if (extension.isEmpty()) null else extension
        val format = path.substringAfterLast('.', "")
        val container = if (format.isEmpty()) null else format
        return UploadFile(id, path, kind, sizeBytes, durationSec, ext, container)
    }

    /** Fills the rows of run [runId] with the details of the matching upload files. */
    fun applyUploadDetails(runId: Long, files: List<UploadFile>) {
        _messages.update { list ->
            list.map { message ->
                if (message is AttachmentGroup && message.id == runId) {
                    val rows = message.files.mapIndexed { index, row ->
                        val file = files.getOrNull(index) ?: files.firstOrNull { it.path == row.path }
                        if (file == null) {
                            row
                        } else {
                            val fps = file.fps
                            val sizeBytes = file.sizeBytes
                            // Missing parts are skipped, and the rest are joined with " · ". An
                            // fps of 29.97 is shown as "30 fps".
                            val subtitle = buildList {
                                MediaLabels.formatSize(sizeBytes)?.let { add(it) }
                                MediaLabels.resolutionLabel(file)?.let { add(it) }
                                if (fps != null && fps > 0.0) {
                                    add("${fps.roundToInt()} fps")
                                }
                            }.joinToString(" \u00b7 ")
                            val durationSec = file.durationSec
                            // Zero or negative values from the upload keep the row's earlier size
                            // and duration. A durationSec of 2.5 becomes 2500 ms.
                            row.copy(
                                path = file.path,
                                subtitle = subtitle,
                                sizeBytes = sizeBytes.takeIf { it > 0L } ?: row.sizeBytes,
                                durationMs = if (durationSec > 0.0) (1000 * durationSec).toLong() else row.durationMs,
                                resolution = MediaLabels.resolutionLabel(file),
                                fps = if (fps != null && fps > 0.0) fps else null
                            )
                        }
                    }
                    AttachmentGroup(message.id, rows)
                } else {
                    message
                }
            }
        }
    }

    /**
     * Does nothing when the id is absent or the item is not a text message.
     */
    fun updateMessageText(id: Long, text: String, streaming: Boolean) {
        _messages.update { list ->
            val index = list.indexOfFirst { it.id == id }
            val message = if (index >= 0) list[index] as? TextMessage else null
            if (message != null) {
                list.toMutableList().also { it[index] = message.copy(text = text, isStreaming = streaming) }
            } else {
                list
            }
        }
    }

    /**
     * Runs only once per view model because of terminalReached. Input stays locked afterwards. The
     * system message falls back from message to code to toolName.
     */
    fun enterTerminalState(toolName: String, message: String?, code: String?) {
        if (terminalReached) {
            return
        }
        terminalReached = true
        inputLocked = true
        _inputEnabled.value = false
        _busy.value = true
        val currentLoop = loop
        currentLoop.scope.launch { currentLoop.finishTool(toolName) }
        agentScope.launch { addSystemMessage(message ?: code ?: toolName) }
    }

    fun shutdown() {
        Log.i("IVAChat", "shutdown() " + debugTag())
        queuedTurnText = null
        // The session-end event is logged at most once, even if shutdown() runs again.
        if (!sessionEndLogged) {
            sessionEndLogged = true
            val logger = android.support.v4.media.session.AppSessionHolder.analyticsLogger
            if (logger != null) {
                val params = AnalyticsParams()
                params.putToken(
                    "end_reason",
                    when {
                        // The checks run in order, so a daily limit wins over a connect failure,
                        // which wins over a dead end.
                        dailyLimitReached -> "daily_limit"
                        _connectFailed.value -> "connect_failed"
                        _deadEnd.value -> "dead_end"
                        else -> "user_exit"
                    }
                )
                // Turn buckets: 0, 1, 2–3, 4–8, 9 or more. For example, 5 turns logs "4_8".
                val turns = turnCount
                // Stays "9_plus" unless one of the smaller ranges below matches.
                var proposedBucket = "9_plus"
                params.putToken(
                    "turns_bucket",
                    when {
                        turns <= 0 -> "0"
                        turns == 1 -> "1"
                        turns <= 3 -> "2_3"
                        turns <= 8 -> "4_8"
                        else -> "9_plus"
                    }
                )
                val proposed = proposedCount
                if (proposed <= 0) {
                    proposedBucket = "0"
                } else if (proposed == 1) {
                    proposedBucket = "1"
                } else if (proposed <= 3) {
                    proposedBucket = "2_3"
                } else if (proposed <= 8) {
                    proposedBucket = "4_8"
                }
                params.putToken("proposed_bucket", proposedBucket)
                params.putInt(if (compressed) 1 else 0, "compressed")
                logger.invoke("iva_session_end", params.toMap())
            }
        }
        // Stopping runs on a fresh scope, so the scope.cancel() below does not cancel it.
        CoroutineScope(Dispatchers.Main).launch {
            mcp.stop()
            backend.close()
        }
        // A failed cast or a failure in release() is ignored, so the scope is still cancelled.
        runCatching { (agent as IvaAgent).release() }
        scope.cancel()
    }

    /**
     * Cancels any earlier reply first. An empty streaming bubble is added, then filled with the
     * full text and marked finished. Null suggestions clear the quick actions.
     */
    fun startAssistantReply(text: String, suggestions: List<String>?) {
        streamJob?.cancel()
        val messageId = messageIds.getAndIncrement()
        _messages.update { it + TextMessage(messageId, ChatRole.ASSISTANT, "", true) }
        streamJob = scope.launch {
            streamingMessageId = messageId
            updateMessageText(messageId, text, false)
            streamingMessageId = null
            _quickActions.value = suggestions.orEmpty()
        }
    }

    /**
     * Rejects blank text, disabled input, or a turn that is already queued. Returns true whenever
     * the text is accepted, even if it is only queued.
     */
    fun sendText(text: String, source: String): Boolean {
        val trimmed = text.trim()
        if (trimmed.isEmpty() || !_inputEnabled.value || queuedTurnText != null) {
            return false
        }
        addUserMessage(trimmed)
        val length = trimmed.length
        val logger = android.support.v4.media.session.AppSessionHolder.analyticsLogger
        if (logger != null) {
            val params = AnalyticsParams()
            // Logged before turnCount is incremented, so the first turn has index 0.
            params.putInt(turnCount, "turn_index")
            params.putToken("source", source)
            params.putToken(
                "char_len_bucket",
                when {
                    // Length buckets on the trimmed text. For example, 40 characters logs
                    // "32_128".
                    length < 8 -> "lt_8"
                    length < 32 -> "8_32"
                    length < 128 -> "32_128"
                    length < 512 -> "128_512"
                    else -> "gte_512"
                }
            )
            logger.invoke("iva_request_received", params.toMap())
        }
        turnCount++
        _quickActions.value = emptyList()
        _deadEnd.value = false
        _inputEnabled.value = false
        _busy.value = true
        _error.value = null
        if (!_sessionReady.value) {
            // The turn is sent once the session becomes ready.
            queuedTurnText = trimmed
            _queued.value = true
            Log.i("IVAChat", "queued turn " + debugTag() + " \u2014 session not ready yet")
            return true
        }
        _queued.value = false
        agentScope.launch { loop.submit(trimmed) }
        return true
    }

    fun thumbnailFor(path: String): Thumbnail? {
        return thumbnailsByPath[path] ?: primaryThumbnail
    }

    fun updateToolSteps(id: Long, transform: (List<ToolStep>) -> List<ToolStep>) {
        _messages.update { list ->
            list.map { message ->
                if (message.id == id && message is ToolStepsMessage) {
                    message.copy(steps = transform(message.steps))
                } else {
                    message
                }
            }
        }
    }

    fun debugTag(): String {
        return "vm@" + Integer.toHexString(System.identityHashCode(this))
    }

    fun addSystemMessage(text: String) {
        _messages.update { it + TextMessage(messageIds.getAndIncrement(), ChatRole.SYSTEM, text) }
    }

    fun addUserMessage(text: String) {
        _messages.update { it + TextMessage(messageIds.getAndIncrement(), ChatRole.USER, text) }
    }

    fun toResultCard(result: ChatJobResult, id: Long): ResultCardMessage {
        return ResultCardMessage(
            id,
            result.outputFileName,
            result.outputPath,
            result.sourcePath,
            result.isVideo,
            result.originalBytes,
            result.outputBytes,
            result.durationMs,
            result.sourceWidth,
            result.sourceHeight,
            result.outputWidth,
            result.outputHeight,
            primaryThumbnail
        )
    }

    /**
     * Throws if no engine factory is installed. All collectors run on agentScope, so resetEngine()
     * stops them together with the old loop.
     */
    fun initEngine() {
        val factory = com.bumptech.glide.d_2.engineFactory
            ?: throw IllegalStateException("IVA engine factory not installed \u2014 call IvaChatHost.ensureEngineInstalled() before opening chat")
        agent = factory.invoke(primaryMedia) as ChatAgent
        val repository = com.bumptech.glide.d_2.x ?: DefaultChatRepository
        val authRepository = GuestAuthRepository(repository, BackendClients.authClient.value)
        backend = IvaBackend(
            authRepository,
            appVersion,
            BackendClients.chatClient.value,
            BackendClients.uploadClient.value,
            providerId
        )
        mcp = McpHost({ finishStreamingMessage() }, appVersion)
        // The loop takes the current agentScope. That is why resetEngine() replaces agentScope
        // before calling this method.
        val newLoop = CompressionLoop(backend, mcp, agentScope) { BackendClients.openingText() }
        loop = newLoop
        newLoop.onConnected = { _sessionReady.value = true }
        newLoop.onOpening = { text, suggestions -> startAssistantReply(text, suggestions) }
        newLoop.onTurnFinished = { _turnInFlight.value = false; if (!inputLocked) _inputEnabled.value = true }
        newLoop.onToolResult = { result -> addToolResult(result) }
        newLoop.onError = { message -> showError(message) }
        newLoop.onSystemMessage = { text -> addSystemMessage(text) }
        newLoop.onAssistantMessage = { text -> startAssistantReply(text, null) }
        newLoop.onTurnStarted = { _turnInFlight.value = true }
        newLoop.onDeadEnd = { _deadEnd.value = true }
        agentScope.launch { loop.busy.collect { _busy.value = it } }
        agentScope.launch { loop.suggestions.collect { _quickActions.value = it } }
        agentScope.launch { loop.notices.collect { _notice.value = it } }
        agentScope.launch { loop.activeJob.collect { _activeJob.value = it } }
        agentScope.launch { loop.providerId.collect { providerId.value = it } }
        agentScope.launch {
            // Sends a turn that was queued before the session was ready. The text is cleared
            // before submit so it is sent only once. A StateFlow gives its current value first, so
            // a session that is already ready sends at once.
            _sessionReady.collect { ready ->
                val pending = queuedTurnText
                if (ready && pending != null) {
                    queuedTurnText = null
                    _queued.value = false
                    loop.submit(pending)
                }
            }
        }
        // Counts every proposal for the session-end analytics.
        agentScope.launch { loop.proposals.collect { proposedCount++ } }
        (agent as? IvaJobManager)?.let { collectJobs(it) }
    }

    fun connect() {
        // With the daily limit reached, all turn and tool state is reset and the whole feed is
        // replaced by a single assistant message. No connection is attempted.
        if (DailyLimit.isReached((agent as IvaAgent).context)) {
            dailyLimitReached = true
            _queued.value = false
            _connectFailed.value = false
            _busy.value = false
            _inputEnabled.value = false
            _sessionReady.value = false
            queuedTurnText = null
            streamJob?.cancel()
            streamJob = null
            streamingMessageId = null
            placeholderCardId = null
            toolCardId = null
            toolName = null
            retryCount = 0
            _error.value = null
            _quickActions.value = emptyList()
            val messageId = messageIds.getAndIncrement()
            val context = (agent as IvaAgent).context
            val text = context.getString(if (PremiumStatus.isPremium()) 2131952077 else 2131952076)
            _messages.value = listOf(TextMessage(messageId, ChatRole.ASSISTANT, text, false))
            // The upgrade prompt is shown only to non-premium users.
            _upgradePrompt.value = !PremiumStatus.isPremium()
            Log.i("IVAChat", "enterDailyLimitReached " + debugTag() + " upgradeCta=" + _upgradePrompt.value)
            return
        }
        dailyLimitReached = false
        _upgradePrompt.value = false
        _connectFailed.value = false
        _error.value = null
        val currentLoop = loop
        // The opening message is shown only once per loop.
        if (currentLoop.openingShown.compareAndSet(false, true)) {
            val raw = currentLoop.openingProvider()
            val parsed = OpeningMessage.parse(raw)
            val text = parsed.first
            val suggestions = parsed.second?.map { it.label }
            val handler = currentLoop.onOpening
            // Blank or ignored openings are not shown as a reply; the raw text goes to postOpening
            // instead.
            if (handler != null && !text.isBlank() && !OpeningMessage.IGNORED.contains(OpeningMessage.normalize(text))) {
                handler(text, suggestions)
            } else {
                currentLoop.postOpening(raw, null)
            }
        }
        // While a turn is queued, input stays disabled and the view shows busy until the queue is
        // flushed.
        val hasQueuedTurn = queuedTurnText != null
        _queued.value = hasQueuedTurn
        _busy.value = hasQueuedTurn
        _inputEnabled.value = !hasQueuedTurn
        val startedAt = System.nanoTime()
        // Only used in the log. It tells whether any chat in this process had connected before.
        val warm = everConnected
        everConnected = true
        Log.i("IVAChat", "connect() start " + debugTag())
        isConnecting = true
        scope.launch {
            // Attempts are numbered from 1, one more than retryCount.
            val connected = awaitConnectAttempt(retryCount + 1)
            isConnecting = false
            _sessionReady.value = connected
            _connectFailed.value = !connected
            // A failed connect hands control back to the user.
            if (!connected) {
                _inputEnabled.value = true
                _busy.value = false
            }
            Log.i(
                "IVAChat",
                "connect() done " + debugTag() + " ok=" + connected + " warm=" + warm +
                    " ms=" + (System.nanoTime() - startedAt) / 1_000_000L
            )
        }
    }

    fun currentSessionId(): String? {
        return runCatching { loop.sessionId }.getOrNull()
    }

    /**
     * The first item becomes the primary media, and any earlier primary thumbnail is dropped. Zero
     * or negative sizes and durations show as absent.
     */
    fun addMediaAttachments(items: List<PickedMedia>) {
        primaryMedia = items.firstOrNull()
        primaryThumbnail = null
        for (item in items) {
            mediaByPath[item.path ?: item.uri] = item
        }
        val runId = messageIds.getAndIncrement()
        _messages.update { list ->
            val rows = items.map { item ->
                val sizeBytes = item.sizeBytes
                val subtitle = buildList {
                    MediaLabels.formatSize(sizeBytes)?.let { add(it) }
                }.joinToString(" \u00b7 ")
                val durationMs = item.durationMs
                AttachmentRow(
                    item.path ?: item.uri,
                    subtitle,
                    if (sizeBytes > 0L) sizeBytes else null,
                    if (durationMs > 0L) durationMs else null,
                    null,
                    null,
                    MediaLabels.isVideo(item),
                    null,
                    item.name,
                    item.uri
                )
            }
            list + AttachmentGroup(runId, rows)
        }
        _quickActions.value = emptyList()
        _deadEnd.value = false
        _inputEnabled.value = false
        _busy.value = true
        _error.value = null
        for (item in items) {
            // Thumbnails and upload details fill in the same group row asynchronously, in no fixed
            // order.
            agentScope.launch { loadThumbnail(item, runId) }
        }
        agentScope.launch {
            val files = items.map { toUploadFile(it) }
            applyUploadDetails(runId, files)
        }
        agentScope.launch { importMedia(items) }
    }

    private val _pickerEvents = MutableSharedFlow<String?>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /** Asks the screen to open the media picker (with the session id); its answer comes back through [onMediaPicked]. */
    val pickerEvents: MutableSharedFlow<String?> get() = _pickerEvents

    fun requestMediaPicker() {
        _pickerEvents.tryEmit(currentSessionId())
    }

    /** Hands picked files to the job manager, which probes them and gives them ids, and tells the model (files_imported). */
    suspend fun importMedia(items: List<PickedMedia>) {
        val manager = agent as? IvaJobManager ?: return
        val before = manager.metadataById.keys.toSet()
        manager.registerFiles(items)
        val files = manager.metadataById.filterKeys { it !in before }.values.toList()
        loop.enqueueEvent(eventJson.encodeToString(FilesImportedEvent.serializer(), FilesImportedEvent(files = files)))
    }

    /**
     * The id is cleared first, so a repeated call is a no-op. Only a message that is still
     * streaming is rewritten.
     */
    fun finishStreamingMessage() {
        val messageId = streamingMessageId ?: return
        streamingMessageId = null
        _messages.update { list ->
            val index = list.indexOfFirst { it.id == messageId }
            val message = list.getOrNull(index) as? TextMessage
            if (message != null && message.isStreaming) {
                list.toMutableList().also { it[index] = message.copy(isStreaming = false) }
            } else {
                list
            }
        }
    }

    fun inputValue(): TextFieldValue {
        return inputState.value
    }

    /**
     * Marks both the result cards and the completed tool steps whose output has this path.
     */
    fun markResultSaved(path: String) {
        _messages.update { list ->
            list.map { message ->
                if (message is ResultCardMessage && message.outputPath == path) {
                    message.copy(saved = true)
                } else if (message is ToolStepsMessage) {
                    val steps = message.steps.map { step ->
                        val result = (step.status as? StepCompleted)?.result
                        if (!step.saved && result?.outputPath == path) step.copy(saved = true) else step
                    }
                    message.copy(steps = steps)
                } else {
                    message
                }
            }
        }
    }

    fun newAgentScope(): CoroutineScope {
        return CoroutineScope(
            SupervisorJob(scope.coroutineContext[Job]) + Dispatchers.Main.immediate + exceptionHandler
        )
    }

    /**
     * An open media sheet only closes the sheet. Otherwise the checks run in order: other chats
     * close right away, a running job asks to cancel and then leave, user content asks to confirm
     * exit, and an empty chat closes.
     */
    fun onBackPressed() {
        if (!_mediaSheet.value) {
            val hasOtherChats = synchronized(OpenChats.lock) {
                OpenChats.current != null && (OpenChats.count > 1 || OpenChats.pending.isNotEmpty())
            }
            if (hasOtherChats) {
                _closeEvents.tryEmit(Unit)
                return
            }
            if (_activeJob.value != null) {
                leaveAfterConfirm = true
                _confirmCancelJob.value = true
                return
            }
            val hasUserContent = _messages.value.any {
                (it is TextMessage && it.role == ChatRole.USER) || it is AttachmentGroup
            }
            if (hasUserContent) {
                _confirmExit.value = true
                return
            }
            _closeEvents.tryEmit(Unit)
            return
        }
        _mediaSheet.value = false
    }

    /** The answer to the leave question: [leave] closes the chat, otherwise it stays open. */
    fun onExitAnswered(leave: Boolean) {
        _confirmExit.value = false
        if (leave) _closeEvents.tryEmit(Unit)
    }

    fun onStopJobRequested() {
        if (_activeJob.value != null) {
            // Stopping a job from here keeps the screen open after the confirmation.
            leaveAfterConfirm = false
            _confirmCancelJob.value = true
        }
    }

    /**
     * A null or blank output path emits nothing.
     */
    fun showResultInfo(message: ResultCardMessage) {
        var path = message.outputPath
        if (path != null) {
            if (path.isBlank()) {
                path = null
            }
            if (path != null) {
                val request = ResultInfoRequest(path, message.sourcePath, message.originalBytes, message.durationMs)
                _chatEvents.tryEmit(request)
            }
        }
    }

    /**
     * Emits only when both the output and source paths are non-blank.
     */
    fun compareResult(message: ResultCardMessage) {
        var path = message.outputPath
        if (path != null) {
            var source: String? = null
            if (path.isBlank()) {
                path = null
            }
            if (path != null) {
                val sourcePath = message.sourcePath
                if (sourcePath != null) {
                    if (!sourcePath.isBlank()) {
                        source = sourcePath
                    }
                    if (source != null) {
                        val request = CompareRequest(path, source)
                        _chatEvents.tryEmit(request)
                    }
                }
            }
        }
    }

    fun onMediaPicked(items: List<PickedMedia>) {
        if (items.isEmpty()) {
            return
        }
        // While a turn is in flight, attaching waits until the turn ends. The wait runs on scope,
        // so shutdown() abandons it.
        if (_turnInFlight.value) {
            Log.i("IVAChat", "onMediaPicked deferred " + debugTag() + " \u2014 a turn is in flight")
            scope.launch {
                _turnInFlight.first { !it }
                addMediaAttachments(items)
            }
            return
        }
        addMediaAttachments(items)
    }

    /**
     * Ignored while a connect is running. If a turn is queued, the feed and turn state are kept so
     * the queued text still goes out after reconnecting.
     */
    fun retry() {
        if (isConnecting) {
            return
        }
        if (queuedTurnText == null) {
            streamJob?.cancel()
            streamJob = null
            streamingMessageId = null
            _messages.value = emptyList()
            sessionStarted = false
            _busy.value = false
            placeholderCardId = null
            toolCardId = null
            toolName = null
            retryCount = 0
        }
        _quickActions.value = emptyList()
        _notice.value = null
        _deadEnd.value = false
        resetEngine(true)
        connect()
    }

    fun openResult(message: ResultCardMessage) {
        var path = message.outputPath
        if (path != null) {
            if (path.isBlank()) {
                path = null
            }
            if (path != null) {
                val request = OpenRequest(path)
                _chatEvents.tryEmit(request)
            }
        }
    }

    /** Rebuilds the engine; with [keepPendingInputs] inputs still waiting in the old loop move to the new one. */
    fun resetEngine(keepPendingInputs: Boolean) {
        val currentAgent = agent
        val currentMcp = mcp
        val currentBackend = backend
        val pending = if (keepPendingInputs) {
            val oldLoop = loop
            synchronized(oldLoop.lock) {
                if (oldLoop.pendingInputs.isEmpty()) {
                    emptyList()
                } else {
                    oldLoop.pendingInputs.toList().also { oldLoop.pendingInputs.clear() }
                }
            }
        } else {
            emptyList()
        }
        // The old host and backend are stopped on their own scope, so cancelling agentScope does
        // not interrupt them.
        CoroutineScope(Dispatchers.Main).launch {
            currentMcp.stop()
            currentBackend.close()
        }
        runCatching { (currentAgent as IvaAgent).release() }
        agentScope.cancel()
        agentScope = newAgentScope()
        _sessionReady.value = false
        _turnInFlight.value = false
        // Clears the streaming flag on any bubble the old loop left unfinished.
        finishStreamingMessage()
        initEngine()
        val newLoop = loop
        if (pending.isNotEmpty()) {
            synchronized(newLoop.lock) {
                // Carried-over inputs go to the front, ahead of anything the new loop has already
                // queued.
                newLoop.pendingInputs.addAll(0, pending)
            }
        }
    }

    /** The progress card of the running single job, replaced by its result card. */
    var progressCardId: Long? = null

    /** The result card whose output waits for the user's delete confirmation (MessageDispatchTask kind 3). */
    val pendingAttachmentState = MutableStateFlow<ResultCardMessage?>(null)

    /**
     * Takes the job manager's flows through the chat's state collector ([ChatStateCollector]): a running
     * job shows as a progress card, a job of several files as a batch card with a row each (and the queue
     * dock's rows), results and errors land on the card, each job_updated goes to the model, and the
     * manager's play, compare and delete requests reach the screen. The loop's job ends with the last file.
     */
    fun collectJobs(manager: IvaJobManager) {
        agentScope.launch { manager.eventSharedFlow.collect(ChatStateCollector(this@ChatViewModel, 4)) }
        agentScope.launch {
            combine(manager.phaseStateFlow, manager.progressStateFlow, manager.currentFileNameStateFlow,
                manager.inputProgressStateFlow, manager.batchStateFlow, ChatStateCombiner()).collect(ChatStateCollector(this@ChatViewModel, 1))
        }
        agentScope.launch { manager.resultStateFlow.collect(ChatStateCollector(this@ChatViewModel, 2)) }
        agentScope.launch { manager.errorStateFlow.collect(ChatStateCollector(this@ChatViewModel, 3)) }
        agentScope.launch { manager.actionSharedFlow.collect(ChatStateCollector(this@ChatViewModel, 5)) }
        agentScope.launch { manager.batchEventSharedFlow.collect(ChatStateCollector(this@ChatViewModel, 0)) }
        agentScope.launch { manager.queueStateFlow.collect(ChatStateCollector(this@ChatViewModel, 6)) }
        agentScope.launch {
            combine(manager.phaseStateFlow, manager.batchStateFlow) { phase, batch -> phase != null && phase != JobPhase.RUNNING && batch == null }
                .collect { over -> if (over) loop.activeJob.value = null }
        }
    }

    /** The thumbnail of the picked file named [fileName], if loaded. */
    fun modelFor(fileName: String): Thumbnail? =
        thumbnailsByPath.entries.firstOrNull { it.key.substringAfterLast('/') == fileName }?.value

    /** Applies [update] to the rows of the batch card [id]. */
    fun updateMessageContent(id: Long, update: (Any?) -> Any?) {
        @Suppress("UNCHECKED_CAST")
        _messages.update { list -> list.map { if (it.id == id && it is FileGroupMessage) it.copy(files = update(it.files) as List<BatchFileRow>) else it } }
    }

    /** The result of a single job: replaces its progress card, if any. */
    fun upsertResultCard(result: ChatJobResult) {
        progressCardId?.let { placeholderCardId = it }
        progressCardId = null
        addToolResult(result)
    }

    /** The done queue dock row whose removal (and its output's deletion) waits for the user's answer (ChatActionRunner kinds 1 and 2). */
    val lastErrorState = MutableStateFlow<QueueItem?>(null)
    val stopRequestedState = MutableStateFlow(false)
    val scrollToBottomState = MutableStateFlow(false)

    /** Sends the typed text (ChatActionRunner kind 3) and clears the input once it is taken. */
    fun trySend() {
        if (sendText(inputValue().text, "keyboard")) inputState.value = TextFieldValue()
    }

    /** The output [path] was deleted on the user's confirmation: its result cards show it as deleted. */
    fun resolveAction(path: String) {
        _messages.update { list -> list.map { if (it is ResultCardMessage && it.outputPath == path) it.copy(isDeleted = true) else it } }
    }

    /** Deletes a compressed output, the screen's answer to a [DeleteAction]. */
    fun deleteOutputFile(path: String) {
        agentScope.launch { withContext(Dispatchers.IO) { java.io.File(path).delete() } }
    }

    /** The answer to the stop-job question: [stop] cancels the running job (and leaves when back asked it). */
    fun onCancelJobAnswered(stop: Boolean) {
        _confirmCancelJob.value = false
        val jobId = _activeJob.value
        if (stop && jobId != null) {
            val manager = agent as? IvaJobManager
            agentScope.launch(Dispatchers.Main) { manager?.performCancelCompression(jobId) }
            if (leaveAfterConfirm) _closeEvents.tryEmit(Unit)
        }
        leaveAfterConfirm = false
    }

    /** Deletes the original of a result that needs no system dialog, a file or a content item, and tells [router] the outcome. */
    fun deleteOriginalFile(source: String, router: app.launcher.LaunchRouter) {
        val context = (agent as IvaAgent).context
        agentScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    if (source.startsWith("content://")) context.contentResolver.delete(android.net.Uri.parse(source), null, null) > 0
                    else java.io.File(source.removePrefix("file://")).delete()
                }
            }.onSuccess { if (it) router.onSuccess() else router.onError(java.io.IOException("$source was not deleted")) }.onFailure(router::onError)
        }
    }

    /** The original of [outputPath] is gone: the result's card, or its row on a batch card, says so. */
    fun markOriginalDeleted(outputPath: String) {
        _messages.update { list ->
            list.map { m ->
                when {
                    m is ResultCardMessage && m.outputPath == outputPath -> m.copy(originalDeleted = true)
                    m is FileGroupMessage -> m.copy(files = m.files.map { if ((it.state as? DoneState2)?.result?.outputPath == outputPath) it.copy(originalDeleted = true) else it })
                    else -> m
                }
            }
        }
    }

    /** Shares a result's output (MessageDispatchTask's last kind). */
    fun shareMessage(message: ResultCardMessage) {
        message.outputPath?.takeIf { it.isNotBlank() }?.let { _chatEvents.tryEmit(ShareRequest(it, null)) }
    }

    /** Asks to delete a result's original (the result card's delete-original action). */
    fun deleteOriginal(message: ResultCardMessage) {
        val output = message.outputPath?.takeIf { it.isNotBlank() } ?: return
        val source = message.sourcePath?.takeIf { it.isNotBlank() } ?: return
        _chatEvents.tryEmit(DeleteOriginalAction(output, source))
    }

    /**
     * everConnected is process-wide and shared by every chat instance.
     */
    companion object {
        private val eventJson = kotlinx.serialization.json.Json { encodeDefaults = true }

        /** Set once any chat has started connecting in this process. */
        @Volatile
        var everConnected: Boolean = false

        /** Backend error codes that end the session. */
        val TERMINAL_ERROR_CODES: Set<String> = setOf(
            "session_token_budget_exceeded",
            "daily_credit_limit_exceeded",
            "agent_step_limit",
            "corrupted_session"
        )
    }
}
