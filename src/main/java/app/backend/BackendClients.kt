/*
 * Creates Ktor clients on the OkHttp engine; each is built on first use and then reused for the
 * life of the process. All three share one Json setup that skips unknown fields, leaves null
 * fields out and writes default values. Only the chat client also installs server-sent events
 * support.
 */
package app.backend

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.sse.SSE
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/** The HTTP clients of the chat, made once per process and shared by every chat screen. */
object BackendClients {
    private val json = Json { ignoreUnknownKeys = true; explicitNulls = false; encodeDefaults = true }

    /**
     * Every call builds a separate client, so the three lazies hold three distinct clients.
     */
    private fun newClient(sse: Boolean) = HttpClient(OkHttp) {
        install(ContentNegotiation) { json(json) }
        if (sse) install(SSE)
    }

    /** Guest login and profile. */
    val authClient: Lazy<HttpClient> = lazy { newClient(false) }

    /** The streamed turns (server-sent events). */
    val chatClient: Lazy<HttpClient> = lazy { newClient(true) }

    /** Session init. */
    val uploadClient: Lazy<HttpClient> = lazy { newClient(false) }

    /** The opening shown before the session is up; blank, so the server's initial message is shown instead. */
    fun openingText(): String = ""
}
