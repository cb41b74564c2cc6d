/*
 * Holds an HTTP status, a nullable ChatInitResponse body and two Long values, headerMs and bodyMs.
 */
package app.chat

import io.ktor.http.HttpStatusCode

data class InitOutcome(val status: HttpStatusCode, val body: ChatInitResponse?, val headerMs: Long, val bodyMs: Long)
