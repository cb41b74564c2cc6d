/*
 * Talks to the chat service: it opens a chat session with an init POST and streams each chat turn
 * back as server-sent events that become ChatEvent values. createSession loads cached guest
 * credentials and calls requestInit. On a 401 it clears the cache and retries once. sendMessages
 * and getToken build the same client info from the cached credentials through buildClientInfo, and
 * getToken reuses sendMessages to send a single app event. Each step is timed with System.nanoTime
 * and logged under one tag.
 */
package app.chat

import android.util.Log
import app.backend.ChatBackend
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.sse.sse
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json
import java.util.Locale

class ChatRepository(
    private val sessionCache: GuestAuthRepository,
    private val userAgent: String,
    private val httpClient: HttpClient,
    private val initClient: HttpClient,
    connectionState: MutableStateFlow<*>,
) : ChatBackend {

    /**
     * Read-only view of the flow passed to the constructor; nothing in this class writes to it.
     */
    val connectionState: StateFlow<*> = connectionState

    override suspend fun createSession(): ChatInitResponse {
        val authStart = System.nanoTime()
        var credentials = sessionCache.loadSession()
        // authMs covers only the first loadSession; a retry's re-authentication is counted in
        // initMs instead.
        val authMs = ChatClient.elapsedMillis(authStart)
        val initStart = System.nanoTime()
        var firstResult = requestInit(credentials)
        // Only a 401 triggers the single retry; any other failure status, or a second 401, leaves
        // the body null so the final return throws IllegalStateException.
        if (firstResult.status == HttpStatusCode.Unauthorized) {
            // Cached credentials were rejected: drop them and authenticate again
            sessionCache.clear()
            credentials = sessionCache.loadSession()
            firstResult = requestInit(credentials)
        }
        val initMs = ChatClient.elapsedMillis(initStart)

        Log.i(TAG, "connect/createSession auth=${authMs}ms init=${initMs}ms " +
            "(headers=${firstResult.headerMs}ms body=${firstResult.bodyMs}ms) status=${firstResult.status.value}")
        return firstResult.body ?: error("init returned ${firstResult.status.value} with no session body")
    }

    /**
     * Parses a body only on a 2xx status; headersMs runs until the response arrives, bodyMs covers
     * reading the body and stays near zero on failure since nothing is read.
     */
    suspend fun requestInit(credentials: AuthCredentials): InitOutcome {
        val startNs = System.nanoTime()
        val response = initClient.post("$BASE_URL/chat/v3/init/?prompt=action_button") {
            header(HttpHeaders.Authorization, "Token ${credentials.key}")
            contentType(ContentType.Application.Json)
            setBody(ChatInitRequest(buildClientInfo(credentials)))
        }
        val headersMs = ChatClient.elapsedMillis(startNs)

        val bodyStart = System.nanoTime()
        return if (response.status.isSuccess()) {
            InitOutcome(response.status, response.body<ChatInitResponse>(), headersMs, ChatClient.elapsedMillis(bodyStart))
        } else {
            InitOutcome(response.status, null, headersMs, ChatClient.elapsedMillis(bodyStart))
        }
    }

    fun buildClientInfo(credentials: AuthCredentials): ClientInfo {
        val locale = Locale.getDefault()
        // A French default locale yields "French"; only a blank display name falls back to the tag
        // with hyphens made underscores, as "und-US" becomes "und_US".
        val language = locale.getDisplayLanguage(Locale.ENGLISH)
            .takeIf { it.isNotBlank() }
            ?: locale.toLanguageTag().replace('-', '_')
        return ClientInfo(
            userId = credentials.userId,
            appVersion = userAgent,
            locale = language,
        )
    }

    override fun sendMessages(
        messages: List<ChatMessage>,
        tools: List<ChatTool>,
        sessionId: String,
    ): Flow<ChatEvent> =
        channelFlow {
            val startNs = System.nanoTime()
            val requestStart = System.nanoTime()
            var flowCount = 0
            // Credentials are loaded once per call and used here only for the client info in the
            // request body.
            val credentials = sessionCache.loadSession()

            httpClient.sse(
                request = {
                    url("$BASE_URL/chat/v3/stream/")
                    method = HttpMethod.Post
                    contentType(ContentType.Application.Json)

                    setBody(
                        ChatTurnRequest(
                            client = buildClientInfo(credentials),
                            sessionId = sessionId,
                            messages = messages,
                            tools = tools,
                        )
                    )
                }
            ) {
                // Returns when the server closes the stream, so the log below runs after the last
                // event; an exception thrown from sse skips that log.
                incoming.collect { event ->
                    val data = event.data ?: return@collect
                    when (event.event) {

                        "tokenCount" ->
                            send(ParseTokenCountMessage(data))

                        "toolRequests" -> {
                            // Counts only toolRequests events, logged as flowEmits.
                            flowCount++
                            send(ParseToolRequestsMessage(data))
                        }

                        "tokens" ->
                            send(ParseTokensMessage(data))
                    }
                }
            }

            Log.d(
                TAG, "stream TOTAL=${ChatClient.elapsedMillis(startNs)}ms " +
                "openChannel=${ChatClient.elapsedMillis(requestStart)}ms " +
                "flowEmits=$flowCount"
            )
        }.flowOn(Dispatchers.Default)

    /**
     * Sends a job event to the chat session [sessionId] as an app event, for when no chat screen is
     * open to carry it. True once the server has streamed its answer to the end.
     */
    suspend fun getToken(sessionId: String, eventJson: String): Boolean {
        var answered = false
        // answered flips on the first emitted event while collect waits for the stream to end, so
        // false means no tokenCount, toolRequests or tokens event carried data.
        sendMessages(listOf(UserMessage.appEvent(eventJson)), emptyList(), sessionId).collect { answered = true }
        return answered
    }

    private companion object {
        const val TAG = "IVAChat"
        /**
         * Read on every access, so setting the iva.chat.url system property redirects later
         * requests without recreating this class.
         */
        val BASE_URL: String get() = System.getProperty("iva.chat.url") ?: "https://chat-services.example/video-compressor"

        val defaultInstance by lazy { Json { ignoreUnknownKeys = true } }
    }
}
