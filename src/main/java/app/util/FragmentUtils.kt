/*
 * Shared, process-wide state for a denoise run, plus the PCM conversions on either side of the
 * model. The run's callback and the cancel flag live in this single object, so concurrent runs
 * would share them. notifyStatus and notifyCancelled pass a status through to the callback, and a
 * cancel is reported as CANCELED with no message. denoiseChunk turns raw little-endian bytes into
 * floats and toBytes turns floats back, both stepping by the bit depth divided by 8.
 */
package app.util

import app.processing.callbacks.StatusCallback
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * State and steps of the on-device denoise run (DenoiseTask.onParams): the running run's callback,
 * the cancel flag it polls, and the sample conversions around the model. The model itself is a
 * native engine that is not here: [denoiseChunk] hands the samples back unchanged (stand-in).
 */
object FragmentUtils {
    @JvmField
    var currentCallback: StatusCallback? = null

    /**
     * Volatile, so a write from one thread is seen by another thread reading the flag during a
     * run, without locking.
     */
    @JvmField
    @Volatile
    var cancelled = false

    @JvmStatic
    fun notifyStatus(callback: StatusCallback, status: Status, message: String?) {
        callback.onStatusChanged(status, message)
    }

    @JvmStatic
    fun notifyCancelled(callback: StatusCallback) {
        callback.onStatusChanged(Status.CANCELED, null)
    }

    /** The first [restOfSamplesNum] little-endian PCM samples of [frameSizeBuffer] as floats in [-1, 1]. */
    @JvmStatic
    fun denoiseChunk(intSize: Int, frameSizeBuffer: ByteArray, bitDepth: Short, restOfSamplesNum: Int): FloatArray {
        val bytes = bitDepth / 8
        // count is bounded by the requested samples, the whole samples in the array and the whole
        // samples in intSize bytes. For 16-bit audio with a 4096-byte array, intSize 4096 and 1000
        // requested, count is min(1000, 2048, 2048) = 1000.
        val count = minOf(restOfSamplesNum, frameSizeBuffer.size / bytes, intSize / bytes)
        val buffer = ByteBuffer.wrap(frameSizeBuffer).order(ByteOrder.LITTLE_ENDIAN)
        return FloatArray(count) { i ->
            val at = i * bytes
            when (bytes) {
                // 8-bit PCM is unsigned, with 128 as silence. Byte 0xff gives (255 − 128) / 128 ≈
                // 0.992, and byte 0 gives −1.0.
                1 -> ((frameSizeBuffer[at].toInt() and 0xff) - 128) / 128f
                2 -> buffer.getShort(at) / 32768f
                // The top byte is left signed so it carries the sample's sign, while the lower two
                // bytes are masked to unsigned.
                3 -> ((frameSizeBuffer[at].toInt() and 0xff) or ((frameSizeBuffer[at + 1].toInt() and 0xff) shl 8) or
                    (frameSizeBuffer[at + 2].toInt() shl 16)) / 8388608f
                else -> buffer.getInt(at) / 2147483648f
            }
        }
    }

    /** [samples] as little-endian PCM of [bitDepth] bits. */
    @JvmStatic
    fun toBytes(samples: FloatArray, bitDepth: Short): ByteArray {
        val bytes = bitDepth / 8
        val buffer = ByteBuffer.allocate(samples.size * bytes).order(ByteOrder.LITTLE_ENDIAN)
        for (sample in samples) {
            // Clamping first keeps every scaled value inside its integer range, so 1.5 is written
            // as full scale instead of wrapping.
            val s = sample.coerceIn(-1f, 1f).toDouble()
            when (bytes) {
                // −1.0 writes 1 and 1.0 writes 255, the offset form that denoiseChunk reads back.
                1 -> buffer.put((s * 127 + 128).toInt().toByte())
                // Scaling by 32767 while decoding divides by 32768, so a round trip shrinks values
                // slightly: 1.0 becomes 32767, which reads back as about 0.99997.
                2 -> buffer.putShort((s * 32767).toInt().toShort())
                3 -> {
                    val v = (s * 8388607).toInt()
                    buffer.put(v.toByte()).put((v shr 8).toByte()).put((v shr 16).toByte())
                }
                else -> buffer.putInt((s * 2147483647).toLong().toInt())
            }
        }
        return buffer.array()
    }
}
