/*
 * Stand-in for the IVA chat, account and feedback servers (they can't be had here). A plain JDK HTTP server on
 * 127.0.0.1 that speaks the protocol the app reads: guest login and profile (accounts/v1), chat init and the SSE
 * stream with its `tokens`, `toolRequests` and `tokenCount` events (video-compressor/chat/v3), and feedback
 * (ai-chat/v1/feedback). Every answer is computed from the request: the reply's tokens come from the user's text,
 * a tool request is sent when the last user message names one of the offered tools with its JSON arguments, and a
 * tool result is summed up in the next reply. start() points the app's base-URL settings (system properties
 * iva.chat.url, iva.account.url, iva.feedback.url) at it.
 */
package server.iva

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import server.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class IvaServer private constructor(private val http: HttpServer) {

    /** Guest tokens handed out, with the user id each belongs to. */
    val tokens: MutableMap<String, Int> = Collections.synchronizedMap(LinkedHashMap())
    /** Chat sessions opened by init, with the user id. */
    val sessions: MutableMap<String, Int> = Collections.synchronizedMap(LinkedHashMap())
    /** The last message of each streamed turn, oldest first. */
    val turns: MutableList<JsonObject> = Collections.synchronizedList(ArrayList())
    /** Bodies of the feedback posts, oldest first. */
    val feedback: MutableList<JsonObject> = Collections.synchronizedList(ArrayList())
    private val ids = AtomicInteger(0)

    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"


    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.path
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Token ")?.trim()
        when {
            path.endsWith("/accounts/v1/login/guest/") && ex.requestMethod == "POST" -> {
                val user = ids.incrementAndGet()
                val key = "guest-$user-" + Integer.toHexString((body + user).hashCode())
                tokens[key] = user
                json(ex, 200, buildJsonObject { put("key", key) })
            }
            path.endsWith("/accounts/v1/user/profile/") -> {
                val user = tokens[token] ?: return json(ex, 401, buildJsonObject { put("detail", "Invalid token.") })
                json(ex, 200, buildJsonObject { put("id", user); put("username", "guest$user") })
            }
            path.endsWith("/chat/v3/init/") -> {
                val user = tokens[token] ?: return json(ex, 401, buildJsonObject { put("detail", "Invalid token.") })
                val client = parse(body)["client"]?.jsonObject
                val locale = client?.get("locale")?.jsonPrimitive?.contentOrNull ?: "English"
                val sessionId = "s-$user-" + ids.incrementAndGet()
                sessions[sessionId] = user
                val prompt = ex.requestURI.query?.substringAfter("prompt=", "")?.substringBefore('&').orEmpty()
                json(ex, 200, buildJsonObject {
                    put("sessionId", sessionId)
                    put("initialMessage", buildJsonObject {
                        put("role", "assistant_text")
                        put("content", "Hi guest$user, I am IVA. Session $sessionId is open ($prompt, $locale). " +
                            "Pick a video and tell me how small it should be.")
                        put("suggested_replies", buildJsonArray { add(JsonPrimitive("Compress a video")); add(JsonPrimitive("What can you do?")) })
                    })
                })
            }
            path.endsWith("/chat/v3/stream/") -> stream(ex, parse(body))
            path.endsWith("/ai-chat/v1/feedback/") && ex.requestMethod == "POST" -> {
                if (token == null || token !in tokens) return json(ex, 401, buildJsonObject { put("detail", "Invalid token.") })
                feedback.add(parse(body))
                json(ex, 201, buildJsonObject { put("id", feedback.size) })
            }
            else -> json(ex, 404, buildJsonObject { put("detail", "Not found: $path") })
        }
    }

    /** Answers one turn as server-sent events, computed from the last message and the offered tools. */
    private fun stream(ex: HttpExchange, request: JsonObject) {
        val sessionId = request["sessionId"]?.jsonPrimitive?.contentOrNull
        if (sessionId == null || sessionId !in sessions) {
            return json(ex, 404, buildJsonObject { put("detail", "Unknown session.") })
        }
        val messages = request["messages"] as? JsonArray ?: JsonArray(emptyList())
        val toolNames = (request["tools"] as? JsonArray).orEmpty()
            .mapNotNull { it.jsonObject["function"]?.jsonObject?.get("name")?.jsonPrimitive?.contentOrNull }
        val last = messages.lastOrNull()?.jsonObject
        last?.let { turns.add(it) }
        val role = last?.get("role")?.jsonPrimitive?.contentOrNull
        val content = last?.get("content")?.jsonPrimitive?.contentOrNull.orEmpty()
        ex.responseHeaders.add("Content-Type", "text/event-stream")
        ex.sendResponseHeaders(200, 0)
        val out = ex.responseBody
        fun event(name: String, data: JsonObject) {
            out.write("event: $name\ndata: $data\n\n".toByteArray())
            out.flush()
        }
        val tool = if (role == "user") toolNames.sortedByDescending { it.length }.firstOrNull { content.contains(it) } else null
        val reply: String
        if (tool != null) {
            val args = fillFromContext(tool, content.substringAfter(tool).let { rest ->
                val start = rest.indexOf('{')
                if (start < 0) "{}" else rest.substring(start, rest.lastIndexOf('}') + 1)
            }, messages)
            event("toolRequests", buildJsonObject {
                put("delta", buildJsonObject {
                    put("tool_calls", buildJsonArray {
                        add(buildJsonObject {
                            put("index", 0)
                            put("id", "call_" + ids.incrementAndGet())
                            put("type", "function")
                            put("function", buildJsonObject { put("name", tool); put("arguments", args) })
                        })
                    })
                })
                put("stop_reason", "tool_use")
            })
            reply = ""
        } else {
            reply = when (role) {
                "tool_result", "tool" -> "The tool answered: $content"
                "app_event" -> parse(content).let { e ->
                    val state = e["state"]?.jsonPrimitive?.contentOrNull
                        ?: (e["files"] as? JsonArray)?.joinToString(", ") { f ->
                            f.jsonObject["fileName"]?.jsonPrimitive?.contentOrNull + " (" + f.jsonObject["id"]?.jsonPrimitive?.contentOrNull + ")"
                        }
                    "Noted: ${e["event"]?.jsonPrimitive?.contentOrNull ?: "event"} ${e["jobId"]?.jsonPrimitive?.contentOrNull.orEmpty()} ${state.orEmpty()}".trim() + "."
                }
                null -> "Say something and I will answer."
                else -> "You wrote \"$content\" (${content.split(Regex("\\s+")).count { it.isNotEmpty() }} words)."
            }
            for (word in Regex("\\S+\\s*").findAll(reply)) {
                event("tokens", buildJsonObject { put("delta", buildJsonObject { put("content", word.value) }) })
            }
            event("tokens", buildJsonObject { put("stop_reason", "end_turn") })
        }
        val prompt = messages.sumOf { it.toString().length } / 4
        event("tokenCount", buildJsonObject {
            put("prompt_tokens", prompt)
            put("completion_tokens", reply.length / 4)
            put("total_tokens", prompt + reply.length / 4)
        })
        out.close()
    }

    /**
     * What a model copies from the conversation into a tool call: a file named in `fileIds` becomes the id the
     * latest files_imported event gave it, and a compress call without a token takes the latest proposal's.
     */
    private fun fillFromContext(tool: String, args: String, messages: JsonArray): String {
        val given = parse(args)
        val contents = messages.map { it.jsonObject }
        val imported = contents.lastOrNull { it["role"]?.jsonPrimitive?.contentOrNull == "app_event" && parse(it.content())["event"]?.jsonPrimitive?.contentOrNull == "files_imported" }
            ?.let { parse(it.content())["files"] as? JsonArray }.orEmpty()
            .associate { f -> f.jsonObject["fileName"]?.jsonPrimitive?.contentOrNull to f.jsonObject["id"]?.jsonPrimitive?.contentOrNull }
        val filled = LinkedHashMap<String, kotlinx.serialization.json.JsonElement>(given)
        (given["fileIds"] as? JsonArray)?.let { ids ->
            filled["fileIds"] = JsonArray(ids.map { id -> imported[id.jsonPrimitive.contentOrNull]?.let { JsonPrimitive(it) } ?: id })
        }
        if (tool == "compression_compress_video" && "confirmationToken" !in given) {
            contents.lastOrNull { it["role"]?.jsonPrimitive?.contentOrNull in setOf("tool_result", "tool") && "confirmationToken" in parse(it.content()) }
                ?.let { filled["confirmationToken"] = parse(it.content())["confirmationToken"]!! }
        }
        return JsonObject(filled).toString()
    }

    private fun JsonObject.content() = this["content"]?.jsonPrimitive?.contentOrNull.orEmpty()

    private fun parse(body: String): JsonObject =
        runCatching { Json.parseToJsonElement(body).jsonObject }.getOrElse { JsonObject(emptyMap()) }

    companion object {
        @Volatile
        var current: IvaServer? = null

        /** Starts the server on a free loopback port and points the app's base-URL settings at it. */
        @JvmStatic
        fun start(): IvaServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val server = IvaServer(http)
            http.createContext("/") { ex ->
                try {
                    server.route(ex)
                } catch (e: Exception) {
                    runCatching { ex.sendResponseHeaders(500, -1) }
                } finally {
                    ex.close()
                }
            }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "iva-server").apply { isDaemon = true } }
            http.start()
            System.setProperty("iva.chat.url", server.baseUrl + "/video-compressor")
            System.setProperty("iva.account.url", server.baseUrl)
            System.setProperty("iva.feedback.url", server.baseUrl)
            current = server
            return server
        }

        /** Stops the server that start() started. */
        @JvmStatic
        fun stop() {
            current?.http?.stop(0)
            current = null
        }
    }
}
