/*
 * Gathers many one-argument callbacks into one class and picks the behavior by kind. Some kinds
 * install interceptors or hooks on a client's pipelines or plugin builder, some set fields on
 * configuration objects, some test a single character, and two convert between a packed Offset and
 * a Vector2D. The plugin-building kinds read their settings from builder.pluginConfig once, at
 * install time, and pass them into the hook objects they register. buildQualityString serves only
 * the charset kind and turns its ordered charset lists into one weighted string.
 */
package app.ui.components2

import animation.Vector2D
import app.codec.charsetName
import app.geometry.Offset
import com.bumptech.glide.RequestBuilder
import handlers.HookStep
import handlers.InterceptStep
import http.Track
import http.TrackConfig
import json.JsonConfig
import app.dispatch2.MultiSuspendLambda
import magnifier.MagnifierVectors
import media.MediaFrame
import pluginapi.CommonHooks
import pluginapi.PluginBuilder
import plugins.CallValidatorConfig
import plugins.CharsetComparator
import plugins.ClientHooks
import plugins.CollectLatestAction
import plugins.ErrorHandlerStep
import plugins.PlainTextConfig
import plugins.PlatformBodyTransform
import plugins.ProcessingModelHolder
import plugins.ReceiveInterceptor
import plugins.RequestCharsetHandler
import plugins.RequestContextHandler
import plugins.ResponseBodyTransform
import plugins.ResponseCharsetHandler
import plugins.RetryConfig
import plugins.RetryRequestHook
import plugins.RetrySendHandler
import plugins.SaveBodyConfig
import plugins.SendHookConfig
import plugins.ValidateStep
import records.RunRecord
import request.RequestPhases
import app.http.HttpPipelinePhase
import java.net.HttpURLConnection
import java.nio.charset.Charset
import javax.net.ssl.HttpsURLConnection
import kotlin.math.roundToInt

class PluginInstaller(val kind: Int) : (Any?) -> Any? {

    /**
     * Produces the kind 22 instance, which configures a CallValidatorConfig. The config argument
     * is not stored.
     */
    constructor(config: ClientConfig) : this(22)

    override fun invoke(o: Any?): Any {
        return when (kind) {
            0 -> {
                val feature = o as? EngineWrapper ?: o as EngineWrapper
                feature.requestPipeline.intercept(RequestPhases.render, InterceptStep(3, null))
                val pipeline = feature.responsePipeline
                // Two parse-phase interceptors go on the response pipeline, registered in this
                // order.
                pipeline.intercept(HttpPipelinePhase.phaseParse, ResponseBodyTransform(feature, null))
                pipeline.intercept(HttpPipelinePhase.phaseParse, PlatformBodyTransform(3, null))
                Unit
            }

            1 -> {
                val frame = o as? MediaFrame ?: o as MediaFrame
                Unit
            }

            2 -> {
                Unit
            }

            3 -> {
                val seq = o as? Sequence<*> ?: o as Sequence<*>
                seq.iterator()
            }

            4 -> o == null

            5 -> (o as? Char ?: o as Char) == '-'

            6 -> (o as? Char ?: o as Char) == '-'

            7 -> {
                val ch = o as? Char ?: o as Char
                ch == 'T' || ch == 't'
            }

            8 -> (o as? Char ?: o as Char) == ':'

            9 -> (o as? Char ?: o as Char) == ':'

            // ':' is the code point right after '9', so this range is exactly '0' through '9'.
            10 -> {
                val ch = o as? Char ?: o as Char
                '0' <= ch && ch < ':'
            }

            11 -> {
                val list = o as? List<*> ?: o as List<*>
                Unit
            }

            12 -> {
                val record = o as? RunRecord ?: o as RunRecord
                Unit
            }

            13 -> {
                val conn = o as? HttpsURLConnection ?: o as HttpsURLConnection
                Unit
            }

            14 -> {
                val conn = o as? HttpURLConnection ?: o as HttpURLConnection
                Unit
            }

            15 -> {
                val track = o as? Track ?: o as Track
                // Turns off both redirect kinds and keeps retrying on connection failure.
                track.followRedirects = false; track.followSslRedirects = false
                track.retryOnConnectionFailure = true
                Unit
            }

            16 -> {
                val config = o as? TrackConfig ?: o as TrackConfig
                Unit
            }

            17 -> {
                val offset = o as Offset
                val v = offset.packedValue
                // Both halves holding NaN marks an unspecified offset
                if ((0x7fffffff7fffffffL and v) == 9205357640488583168L) {
                    MagnifierVectors.unspecified
                } else {
                    // The high 32 bits hold x's float bits and the low 32 bits hold y's. For
                    // example, packed 0x3F800000_40000000 gives (1.0, 2.0).
                    Vector2D(java.lang.Float.intBitsToFloat((v shr 32).toInt()), java.lang.Float.intBitsToFloat((offset.packedValue and 0xFFFFFFFFL).toInt()))
                }
            }

            18 -> {
                val wrapped = o as Vector2D
                // Inverse of kind 17. The 0xFFFFFFFF mask stops the sign extension of a negative
                // v2 from overwriting the high bits that hold v1.
                Offset((java.lang.Float.floatToRawIntBits(wrapped.v1).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(wrapped.v2).toLong() and 0xFFFFFFFFL))
            }

            19 -> {
                val json = o as JsonConfig
                json.ignoreUnknownKeys = true
                Unit
            }

            20 -> {
                val requestBuilder = o as RequestBuilder<*>
                // The same resource id serves as both the placeholder and the error image. The
                // branch returns the builder.
                requestBuilder.placeholder(2131231121).error(2131231121)
            }

            21 -> {
                val builder = o as? PluginBuilder ?: o as PluginBuilder
                builder.on(ClientHooks.afterRender, HookStep(3, null, 1))
                builder.on(ClientHooks.afterReceive, MultiSuspendLambda(2, null, 4))
                Unit
            }

            22 -> {
                val config = o as CallValidatorConfig
                config.expectSuccess = false
                // The order of responseValidators matters, because kind 25 reverses it before
                // building the send step.
                config.responseValidators.add(ValidateStep(2, null))
                Unit
            }

            23 -> {
                val builder = o as PluginBuilder
                builder.client.receivePipeline.intercept(HttpPipelinePhase.phaseBefore, ReceiveInterceptor(3, null))
                Unit
            }

            24 -> {
                val builder = o as? PluginBuilder ?: o as PluginBuilder
                val plugin = builder.pluginConfig as SaveBodyConfig
                // Only logs a warning. Nothing is installed on the builder.
                ProcessingModelHolder.logger().warn("The SaveBodyPlugin plugin is deprecated and can be safely removed. Request bodies are now saved in memory by default for all non-streaming responses.")
                Unit
            }

            25 -> {
                val builder = o as PluginBuilder
                val p = builder.pluginConfig as CallValidatorConfig
                // Both lists are reversed copies, so the most recently added entry comes first.
                // For example, [a, b, c] becomes [c, b, a].
                val languages = p.responseValidators.reversed()
                val qualities = p.responseExceptionHandlers.reversed()
                val ignoreEncoding = p.expectSuccess
                builder.on(CommonHooks.setupRequest, CollectLatestAction(ignoreEncoding, null))
                builder.on(CommonHooks.send, InterceptStep(languages, null, 5))
                // Request and receive errors share the same handler list and are told apart only
                // by the last argument, 0 or 1.
                builder.on(ClientHooks.requestError, ErrorHandlerStep(qualities, null, 0))
                builder.on(ClientHooks.receiveError, ErrorHandlerStep(qualities, null, 1))
                Unit
            }

            26 -> {
                val builder = o as? PluginBuilder ?: o as PluginBuilder
                val contentTypeChecker = builder.pluginConfig as? PlainTextConfig ?: builder.pluginConfig as PlainTextConfig
                val qualitySet = contentTypeChecker.charsetQuality

                // Charsets that carry an explicit quality value
                val lookup = qualitySet.toList()
                val highestPriorityOrdered = lookup.sortedWith(CharsetComparator(1))

                val fallbackHighest = contentTypeChecker.responseCharsetFallback
                val charsetPriorities = contentTypeChecker.charsets

                // Charsets without a quality value
                val secondaryFiltered = charsetPriorities.filter { !qualitySet.containsKey(it) }
                val lowestPriorityOrdered = secondaryFiltered.sortedWith(CharsetComparator(0))

                // No header value when every configured charset is UTF-8
                val standardVersion: String? =
                    if (charsetPriorities.all { it == Charsets.UTF_8 } && qualitySet.keys.all { it == Charsets.UTF_8 }) {
                        null
                    } else {
                        buildQualityString(lowestPriorityOrdered, highestPriorityOrdered)
                    }

                // Request charset: first unweighted, then first weighted, then UTF-8
                val topPrimary = lowestPriorityOrdered.firstOrNull()
                    ?: highestPriorityOrdered.firstOrNull()?.first
                    ?: Charsets.UTF_8

                builder.on(ClientHooks.renderRequest, RequestCharsetHandler(standardVersion, topPrimary, null))
                builder.on(CommonHooks.transformResponseBody, ResponseCharsetHandler(fallbackHighest, null))

                Unit
            }

            27 -> {
                val builder = o as? PluginBuilder ?: o as PluginBuilder
                val check = builder.pluginConfig as? SendHookConfig ?: builder.pluginConfig as SendHookConfig
                // Passes the builder itself, so the send step can reach the plugin's context.
                builder.on(CommonHooks.send, InterceptStep(builder, null, 6))
                Unit
            }

            28 -> {
                val builder = o as PluginBuilder
                builder.on(ClientHooks.setupRequestContext, RequestContextHandler(builder, null))
                Unit
            }

            else -> {
                val builder = o as? PluginBuilder ?: o as PluginBuilder
                // Every retry setting is read here once and captured by the two hooks below. The
                // request hook gets only maxRetries.
                val retry = builder.pluginConfig as? RetryConfig ?: builder.pluginConfig as RetryConfig
                val retryOnStatusCode = retry.shouldRetry
                val retryOnException = retry.shouldRetryOnException
                val delayMillis = retry.delayMillis
                val delay = retry.delay
                val maxRetries = retry.maxRetries
                val modifyRequest = retry.modifyRequest
                builder.on(CommonHooks.request, RetryRequestHook(maxRetries, null))
                builder.on(CommonHooks.send, RetrySendHandler(retryOnStatusCode, retryOnException, maxRetries, delayMillis, modifyRequest, builder, delay, null))
                Unit
            }
        }

    }

    /**
     * Joins the unweighted charset names first, then the weighted ones as name;q=weight. Entries
     * are separated by commas with no spaces, and an empty string comes back when both lists are
     * empty.
     */
    private fun buildQualityString(
        standard: List<Charset>,
        prioritized: List<Pair<*, *>>
    ): String {
        val sb = java.lang.StringBuilder()

        // Charsets without a quality value
        for (charset in standard) {
            if (sb.length > 0) {
                sb.append(",")
            }

            // Each name comes from charsetName, not from Charset.name directly.
            val name = charsetName(charset = charset)

            sb.append(name)
        }

        // Charsets with a quality value, rounded to two decimals
        for (j in prioritized) {
            val charset = j.first as Charset
            val weight = j.second as Number
            val weightFloat = weight.toFloat()

            if (sb.length > 0) {
                sb.append(",")
            }

            val name = charsetName(
                charset = charset
            )

            // A weight outside 0..1, or NaN, makes check throw IllegalStateException, which aborts
            // the whole string.
            check(0.0 <= weightFloat && weightFloat <= 1.0)

            // Rounds to two decimals. For example, 0.456 becomes 45.6, then 46, then 0.46. Because
            // the division is by a Double, 1 prints as 1.0.
            val rounded = (100 * weightFloat).roundToInt() / 100.0

            sb.append("$name;q=$rounded")
        }

        return sb.toString()
    }
}
