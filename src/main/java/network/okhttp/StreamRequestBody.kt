/*
 * Adapts a lazily supplied ByteReadChannel into an OkHttp request body with no content type,
 * reporting -1 when the length is unknown.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package network.okhttp

import io.ktor.client.engine.okhttp.StreamAdapterIOException
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toInputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

class StreamRequestBody(
    @JvmField val contentLength: Long?,
    @JvmField val bodyProvider: () -> ByteReadChannel,
) : RequestBody() {
    /**
     * Returning true tells OkHttp this body may be written only once.
     */
    override fun isOneShot(): Boolean = true

    override fun contentLength(): Long = contentLength ?: -1L

    override fun contentType(): MediaType? = null

    override fun writeTo(sink: BufferedSink) {
        try {
            bodyProvider().toInputStream().source().use { source ->
                sink.writeAll(source)
            }
        } catch (cause: IOException) {
            throw cause
        } catch (cause: Throwable) {
            // Non-IO failures are wrapped so that writeTo only ever throws an IOException.
            throw StreamAdapterIOException(cause)
        }
    }
}
