/*
 * Exposes the authenticated HTTP client and the guest credentials that feedback requests need,
 * plus aliases for the feedback body types.
 */
package app.chat

import app.backend.BackendClients
import app.backend.DefaultChatRepository
import io.ktor.client.HttpClient

/** The client and the guest credentials that feedback requests go out with. */
object ChatHttp {
    val client: HttpClient get() = BackendClients.authClient.value

    /**
     * Created on first use, with the client that authClient holds at that moment.
     */
    private val auth by lazy { ChatAuthManager(DefaultChatRepository, client) }

    suspend fun requireCredentials(): AuthCredentials = auth.loadSession()
}

/** The feedback body (ChatClient.sendFeedback, ChatMessageFactory). */
typealias ChatRequest = ChatFeedbackRequest

/** The feedback body's app block. */
typealias AppInfo = ChatFeedbackApp

/** The feedback body's device block. */
typealias DeviceInfo = ChatFeedbackDevice
