/*
 * Shared piece of the stand-in servers (server.denoise, server.iva): a JSON answer over the JDK's HttpServer.
 */
package server

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.JsonElement

/** Sends [body] as the JSON answer with [status]. */
internal fun json(ex: HttpExchange, status: Int, body: JsonElement) {
    val bytes = body.toString().toByteArray()
    ex.responseHeaders.add("Content-Type", "application/json")
    ex.sendResponseHeaders(status, bytes.size.toLong())
    ex.responseBody.use { it.write(bytes) }
}
