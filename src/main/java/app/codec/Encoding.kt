/*
 * Helpers for a modifier's alpha layer, encoding a character range to bytes, and reading a
 * charset's name.
 */
package app.codec

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.CharsetEncoder

internal inline fun applyAlpha(modifier: Modifier, alpha: Float): Modifier =
    when {
        // Exactly 1.0f adds no layer. Any other alpha, 0 included, gets a clipped layer.
        alpha == 1.0f -> modifier
        else -> modifier.graphicsLayer(alpha = alpha, clip = true)
    }

internal fun CharsetEncoder.encodeToBytes(input: CharSequence, from: Int, to: Int): ByteArray =
    when {
        input is String && from == 0 && to == input.length -> input.toByteArray(charset())
        input is String -> input.substring(from, to).toByteArray(charset())
        else -> {
            val encoded = encode(CharBuffer.wrap(input, from, to))
            // The backing array is reused only when it holds exactly the encoded bytes. For
            // example, 7 bytes left in a 10-byte array are copied out into a new 7-byte array.
            if (encoded.hasArray() && encoded.arrayOffset() == 0 && encoded.remaining() == encoded.array().size) {
                encoded.array()
            } else {
                ByteArray(encoded.remaining()).also { encoded.get(it) }
            }
        }
    }

internal fun Charset.charsetName(): String = name()
