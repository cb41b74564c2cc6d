/*
 * Posts chat feedback as JSON with token authorization and hands back the outcome as a Result.
 * sendFeedbackSuspend runs the post on the IO dispatcher. Its AuthStore methods store nothing, so
 * getCurrent always returns null.
 */
package app.chat

import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatClient : AuthStore {

    companion object {
        val DEFAULT = ChatClient()
        val FALLBACK = ChatClient()

        /**
         * Expects a System.nanoTime start value; a start taken 2.5 ms earlier gives 2, because
         * integer division truncates.
         */
        fun elapsedMillis(nanos: Long): Long {
            return (System.nanoTime() - nanos) / 1_000_000
        }

        suspend fun sendFeedback(auth: AuthCredentials, request: ChatRequest?): HttpResponse {
            val client = ChatHttp.client
            return client.post {
                method = HttpMethod.Post
                url(FEEDBACK_ENDPOINT)
                // The header has the form "Token <key>", using the key from the supplied
                // credentials.
                header("Authorization", "Token " + auth.key)
                contentType(ContentType.Application.Json)
                setBody(request)
            }
        }

        /** Sends a feedback request with the guest's credentials; a failure comes back as the result. */
        suspend fun send(request: ChatRequest): Result<HttpResponse> = DEFAULT.sendFeedbackSuspend(request)

        /**
         * The getter rereads the system property on every access and falls back to the default
         * host when it is unset.
         */
        private val FEEDBACK_ENDPOINT: String get() = (System.getProperty("iva.feedback.url") ?: "https://ai-services.example") + "/ai-chat/v1/feedback/"
    }

    // Runs the feedback request on the IO dispatcher and returns its outcome as a Result.
    suspend fun sendFeedbackSuspend(request: ChatRequest): Result<HttpResponse> {
        return withContext(Dispatchers.IO) {
            // Failures from requireCredentials and from the request itself are both caught into
            // the Result.
            runCatching { sendFeedback(ChatHttp.requireCredentials(), request) }
        }
    }

    override fun put(auth: AuthCredentials) {
    }

    override fun getCurrent(): AuthCredentials? = null

    override fun clear() {}
}
