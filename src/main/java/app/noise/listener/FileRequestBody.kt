package app.noise.listener

import java.io.File
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

class FileRequestBody(
    private val file: File,
    private val progressListener: (Long, Long) -> Unit
) : RequestBody() {

    override fun contentLength(): Long = file.length()

    override fun contentType(): MediaType? = "audio/*".toMediaType()

    override fun writeTo(sink: BufferedSink) {
        val totalBytes = file.length()
        var uploadedBytes = 0L

        file.inputStream().use { input ->
            input.source().use { source ->
                var bytesRead: Int
                // Reads straight into the sink's buffer
                while (source.read(sink.buffer, 2048).toInt().also { bytesRead = it } != -1) {
                    // Running total of bytes sent; after two full reads it is 4096, and it is
                    // reported against the file length.
                    uploadedBytes += bytesRead
                    sink.flush() // Ensure immediate transmission
                    progressListener.invoke(uploadedBytes, totalBytes)
                }
            }
        }
    }
}
