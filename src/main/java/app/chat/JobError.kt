/*
 * Serializable job failure that needs a message and may also carry ffmpeg error text.
 */
package app.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valronia.video_compressor.iva.network.chat.JobError")
data class JobError(
    val ffmpegError: String? = null,
    val message: String,
)
