/*
 * Stand-in for the noise-reducer server of the AI tools (it can't be had here). A plain JDK HTTP server on
 * 127.0.0.1 that serves the endpoints the app calls and does the work for real with Debian's ffmpeg:
 *  - guest login and user profile with the balance (seconds of audio the user may process), account deletion;
 *  - denoise: upload (multipart "file"), retrieve (progress, then the output's address), download, info,
 *    re-denoise of an earlier upload with another model, refund; each model is an afftdn strength;
 *  - separation: upload, retrieve (vocal and instrument outputs), download, refund; the vocal track is the
 *    voice band (highpass + lowpass), the instrument track the rest (band-reject);
 *  - the model list, products, transactions (adds a product's minutes), balance deduct and refund,
 *    rewarded ad units, Google login (always refused: there is no Google account here).
 * Each upload costs its duration in seconds of balance; too little balance is refused with 403 and the
 * app's "not permitted" message; a job that fails on the server gives the balance back. Setting failNext
 * makes the next job fail on the server (error path).
 * start() points the app's base-URL setting (system property denoise.api.url) at it.
 */
package server.denoise

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import server.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class DenoiseServer private constructor(private val http: HttpServer, val dir: File) {

    class User(val id: Int, val token: String, var balanceSeconds: Double)

    /** One upload: its input, the model, the outputs once ffmpeg is done, and the seconds charged. */
    class Job(
        val id: Int, val kind: String, val user: User, val input: File, val name: String,
        val duration: Double, val modelId: Int
    ) {
        @Volatile var status = 1
        @Volatile var progress = 0
        val outputs = ArrayList<File>()
        @Volatile var charged = 0.0
    }

    val users: MutableMap<String, User> = Collections.synchronizedMap(LinkedHashMap())
    val jobs: MutableMap<Int, Job> = Collections.synchronizedMap(LinkedHashMap())
    /** Seconds of balance a new guest gets. */
    @Volatile var startBalanceSeconds = 600.0
    /** When true the next job fails in processing (conversion_status 3), and the charge is kept for refund. */
    @Volatile var failNext = false
    private val ids = AtomicInteger(0)
    private val worker = Executors.newCachedThreadPool { r -> Thread(r, "denoise-ffmpeg").apply { isDaemon = true } }

    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun shutdown() {
        http.stop(0)
        worker.shutdownNow()
        if (current === this) current = null
    }

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/")
        val body = ex.requestBody.readBytes()
        val user = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Token ")?.trim()?.let { users[it] }
        val parts = path.trimEnd('/').split('/')
        val id = parts.getOrNull(3)?.toIntOrNull()
        when {
            path == "accounts/v1/login/guest/" -> {
                val n = ids.incrementAndGet()
                val u = User(n, "guest-$n-" + Integer.toHexString(body.contentHashCode() + n), startBalanceSeconds)
                users[u.token] = u
                json(ex, 200, buildJsonObject { put("key", u.token) })
            }
            path == "accounts/v1/login/google/" -> json(ex, 401, detail("No Google account is known here."))
            path == "accounts/v1/user/profile/" -> {
                user ?: return json(ex, 401, detail("Invalid token."))
                if (ex.requestMethod == "DELETE") {
                    // Deleting the account drops the user with its jobs; its token is refused from then on.
                    users.remove(user.token)
                    synchronized(jobs) { jobs.values.removeIf { it.user === user } }
                    return json(ex, 200, detail("Account deleted."))
                }
                json(ex, 200, profile(user))
            }
            path.startsWith("media/") -> {
                val f = File(dir, path.removePrefix("media/"))
                if (!f.isFile) return json(ex, 404, detail("No such file."))
                ex.responseHeaders.add("Content-Type", "application/octet-stream")
                ex.sendResponseHeaders(200, f.length())
                ex.responseBody.use { out -> f.inputStream().use { it.copyTo(out) } }
            }
            path == "noise-reducer/v1/ml-models/" -> json(ex, 200, buildJsonArray { MODELS.forEach { add(model(it)) } })
            path == "noise-reducer/v1/products/" -> json(ex, 200, buildJsonArray {
                PRODUCTS.forEach { (pid, minutes) ->
                    add(buildJsonObject {
                        put("id", pid.length.toLong()); put("android_product_id", pid); put("name", "$minutes minutes")
                        put("minute", minutes); put("discount_percentage", 0)
                    })
                }
            })
            path == "noise-reducer/v1/rewarded-ad-units/" -> json(ex, 200, buildJsonArray {
                add(buildJsonObject { put("ad_unit", 0L); put("reward_item", "Seconds"); put("reward_amount", 60L) })
            })
            user == null && path.startsWith("noise-reducer/") -> json(ex, 401, detail("Invalid token."))
            path == "noise-reducer/v1/transactions/" -> {
                val pid = field(body, "product_id") ?: field(body, "android_product_id")
                val minutes = PRODUCTS[pid] ?: return json(ex, 400, detail("Unknown product."))
                user!!.balanceSeconds += minutes * 60
                json(ex, 200, buildJsonObject { put("message", "Added $minutes minutes.") })
            }
            path == "noise-reducer/v1/balance/deduct/" -> {
                val seconds = field(body, "balance_to_deduct")?.toDoubleOrNull() ?: 0.0
                if (user!!.balanceSeconds < seconds) return json(ex, 403, detail(NOT_PERMITTED))
                user.balanceSeconds -= seconds
                json(ex, 200, profile(user))
            }
            path == "noise-reducer/v1/balance/refund/" -> {
                user!!.balanceSeconds += field(body, "balance_to_return")?.toDoubleOrNull() ?: 0.0
                json(ex, 200, profile(user))
            }
            path.endsWith("/upload/") -> upload(ex, user!!, parts[2], body)
            id != null && parts.size == 4 -> retrieve(ex, user!!, parts[2], id)
            id != null && parts.getOrNull(4) == "download" -> {
                val job = jobs[id]?.takeIf { it.user === user } ?: return json(ex, 404, detail("Not found."))
                json(ex, 200, buildJsonObject {
                    put("message", if (job.status == 2) "ok" else "not ready")
                    put("ycd", (job.status == 2).toString()); put("duration", job.duration); put("balance", user!!.balanceSeconds)
                })
            }
            id != null && parts.getOrNull(4) == "info" -> retrieve(ex, user!!, "denoise", id)
            id != null && parts.getOrNull(4) == "refund" -> {
                val job = jobs[id]?.takeIf { it.user === user } ?: return json(ex, 404, detail("Not found."))
                synchronized(job) { user!!.balanceSeconds += job.charged; job.charged = 0.0 }
                json(ex, 200, profile(user!!))
            }
            id != null && parts.getOrNull(4) == "re-denoise" -> {
                val parent = jobs[id]?.takeIf { it.user === user } ?: return json(ex, 404, detail("Not found."))
                val modelId = field(body, "ml_model")?.toIntOrNull() ?: field(body, "model_id")?.toIntOrNull()
                    ?: ex.requestURI.query?.substringAfter("ml_model=", "")?.substringBefore('&')?.toIntOrNull()
                    ?: return json(ex, 400, detail("No model given."))
                val job = startJob("denoise", user!!, parent.input, parent.name, modelId)
                    ?: return json(ex, 403, detail(NOT_PERMITTED))
                json(ex, 201, info(job))
            }
            else -> json(ex, 404, detail("Not found: /$path"))
        }
    }

    private fun upload(ex: HttpExchange, user: User, kind: String, body: ByteArray) {
        val (name, bytes) = filePart(ex.requestHeaders.getFirst("Content-Type"), body)
            ?: return json(ex, 400, detail("No file in the upload."))
        val input = File(dir, "in-${ids.incrementAndGet()}-" + name.replace(Regex("[^A-Za-z0-9._-]"), "_"))
        input.writeBytes(bytes)
        val job = startJob(kind, user, input, name, MODELS.first().first) ?: return json(ex, 403, detail(NOT_PERMITTED))
        json(ex, 201, buildJsonObject {
            put("id", job.id); put("input_audio", baseUrl + "media/" + input.name); put("original_file_name", name)
            put("duration", job.duration.toString()); put("access_token", user.token)
            put(if (kind == "separation") "vocal_music_separator_infos" else "noise_reduction_infos", buildJsonArray { add(info(job)) })
        })
    }

    /** Charges the duration and runs ffmpeg in the background; null when the balance is too low. */
    private fun startJob(kind: String, user: User, input: File, name: String, modelId: Int): Job? {
        val duration = probeSeconds(input)
        synchronized(user) {
            if (user.balanceSeconds < duration) return null
            user.balanceSeconds -= duration
        }
        val job = Job(ids.incrementAndGet(), kind, user, input, name, duration, modelId)
        job.charged = duration
        jobs[job.id] = job
        val fail = failNext.also { failNext = false }
        worker.execute {
            val base = name.substringBeforeLast('.')
            val ok = !fail && if (kind == "separation") {
                val vocal = File(dir, "vocal-${job.id}-$base.mp3")
                val music = File(dir, "instrument-${job.id}-$base.mp3")
                ffmpeg(job, input, vocal, "highpass=f=300,lowpass=f=3400") &&
                    ffmpeg(job, input, music, "bandreject=f=1200:width_type=h:w=2800")
            } else {
                val nr = MODELS.firstOrNull { it.first == modelId }?.third ?: 12
                ffmpeg(job, input, File(dir, "denoised-${job.id}-$base.mp3"), "afftdn=nr=$nr:nf=-20")
            }
            // A job that fails on the server gives its charge back.
            if (!ok) synchronized(job) { synchronized(user) { user.balanceSeconds += job.charged }; job.charged = 0.0 }
            job.progress = 100
            job.status = if (ok) 2 else 3
        }
        return job
    }

    private fun ffmpeg(job: Job, input: File, output: File, filter: String): Boolean {
        val p = ProcessBuilder("ffmpeg", "-y", "-hide_banner", "-i", input.path, "-vn", "-af", filter,
            "-c:a", "libmp3lame", "-b:a", "128k", output.path).redirectErrorStream(true).start()
        p.inputStream.bufferedReader().forEachLine { line ->
            Regex("time=(\\d+):(\\d+):(\\d+\\.\\d+)").find(line)?.destructured?.let { (h, m, s) ->
                val t = h.toInt() * 3600 + m.toInt() * 60 + s.toDouble()
                if (job.duration > 0) job.progress = (t * 100 / job.duration).toInt().coerceIn(0, 99)
            }
        }
        val ok = p.waitFor() == 0 && output.length() > 0
        if (ok) job.outputs.add(output)
        return ok
    }

    private fun retrieve(ex: HttpExchange, user: User, kind: String, id: Int) {
        val job = jobs[id]?.takeIf { it.user === user && (it.kind == kind) }
        if (job == null) return json(ex, 200, buildJsonObject {
            put("id", id); put("is_downloadable", false); put("progress_percentage", 0); put("conversion_status", 5)
            put("created_at", "")
        })
        json(ex, 200, info(job))
    }

    private fun info(job: Job): JsonObject = buildJsonObject {
        val done = job.status == 2
        fun url(i: Int) = if (done && job.outputs.size > i) baseUrl + "media/" + job.outputs[i].name else null
        put("id", job.id)
        if (job.kind == "separation") {
            put("output_vocal_audio", url(0)); put("output_instrument_audio", url(1))
        } else put("output_audio", url(0))
        put("is_downloadable", done)
        put("expire_in", 86400); put("progress_percentage", job.progress); put("conversion_status", job.status)
        put("in_queue", 0); put("created_at", "2024-01-01T00:00:00Z")
        put("ml_model", model(MODELS.firstOrNull { it.first == job.modelId } ?: MODELS.first()))
    }

    private fun model(m: Triple<Int, String, Int>) = buildJsonObject {
        put("id", m.first); put("title", m.second); put("short_description", "afftdn, noise reduction ${m.third} dB")
        put("is_beta", false); put("denoising_time_factor", 1.0)
    }

    private fun profile(user: User) = buildJsonObject {
        put("id", user.id); put("full_name", "Guest ${user.id}"); put("email", "")
        put("balances", buildJsonObject {
            put("lifetime", buildJsonObject {
                put("available_balance", user.balanceSeconds / 60); put("available_balance_seconds", user.balanceSeconds)
            })
        })
    }

    private fun detail(text: String) = buildJsonObject { put("detail", text); put("message", text) }

    /** A field of a JSON or form body. */
    private fun field(body: ByteArray, name: String): String? {
        val text = body.toString(Charsets.UTF_8)
        runCatching { return Json.parseToJsonElement(text).jsonObject[name]?.jsonPrimitive?.contentOrNull }
        return text.split('&').firstOrNull { it.startsWith("$name=") }?.substringAfter('=')
    }

    private fun probeSeconds(f: File): Double {
        val p = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", f.path)
            .redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText().trim()
        p.waitFor()
        return out.toDoubleOrNull() ?: 0.0
    }

    /** The first part of a multipart body that carries a file: its file name and bytes. */
    private fun filePart(contentType: String?, body: ByteArray): Pair<String, ByteArray>? {
        val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return null
        val text = String(body, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary")) {
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0) continue
            val headers = part.substring(0, headerEnd)
            val name = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            val content = part.substring(headerEnd + 4).removeSuffix("\r\n")
            return name to content.toByteArray(Charsets.ISO_8859_1)
        }
        return null
    }

    companion object {
        /** The message the app reads as "not permitted" (too little balance). */
        const val NOT_PERMITTED = "Not enough balance for this file."
        /** Model id, title, afftdn noise reduction in dB. */
        val MODELS = listOf(Triple(1, "de_noise_with_v3", 12), Triple(2, "de_noise_with_v3_strong", 30))
        /** Product id to minutes. */
        val PRODUCTS = linkedMapOf("minutes_30" to 30.0, "minutes_120" to 120.0)

        @Volatile
        var current: DenoiseServer? = null

        /** Stops the running server, if any. */
        @JvmStatic
        fun stop() {
            current?.shutdown()
        }

        /** Starts the server on a free loopback port and points the app's base-URL setting at it. */
        @JvmStatic
        fun start(): DenoiseServer {
            // The port of an earlier run in this process is taken again when free, so services the app
            // built on the old address keep working.
            val earlier = System.getProperty("denoise.api.url")?.trimEnd('/')?.substringAfterLast(':')?.toIntOrNull() ?: 0
            val http = runCatching { HttpServer.create(InetSocketAddress("127.0.0.1", earlier), 0) }
                .getOrElse { HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0) }
            val server = DenoiseServer(http, Files.createTempDirectory("denoise-server").toFile())
            http.createContext("/") { ex ->
                try {
                    // No kept-alive connections: a client's pooled connection never outlives a server run.
                    ex.responseHeaders.add("Connection", "close")
                    server.route(ex)
                } catch (e: Exception) {
                    runCatching { json(ex, 500, server.detail("Server error: ${e.message}")) }
                } finally {
                    ex.close()
                }
            }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "denoise-server").apply { isDaemon = true } }
            http.start()
            System.setProperty("denoise.api.url", server.baseUrl)
            current = server
            return server
        }
    }
}
