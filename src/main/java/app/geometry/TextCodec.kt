/*
 * Turns a pair of packed float values into a Size2 box, and converts strings to and from bytes.
 * Both string methods take their own path when the requested charset equals Vg.c_2.a, and hand
 * every other charset to a decoder or encoder helper.
 */
package app.geometry

import fh.j_2
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction

internal object TextCodec {

    /**
     * Each Long holds two Float bit patterns, with the high 32 bits first. The values in packedMax
     * are added to the min corner, so min (1,2) and packedMax (3,4) give a max corner of (4,6).
     */
    fun fromPackedPoints(packedMin: Long, packedMax: Long): Size2 {
        val minX = Float.fromBits((packedMin shr 32).toInt())
        val minY = Float.fromBits((packedMin and 0xFFFFFFFFL).toInt())
        val maxX = minX + Float.fromBits((packedMax shr 32).toInt())
        val maxY = minY + Float.fromBits((packedMax and 0xFFFFFFFFL).toInt())
        return Size2(minX, minY, maxX, maxY)
    }

    fun readString(channel: j_2, charset: Charset = Vg.c_2.a): String {
        return if (charset == Vg.c_2.a) {
            fh.k.i(channel)
        } else {
            ye.b_2.c(charset.newDecoder(), channel)
        }
    }

    fun encodeToBytes(input: String, charset: Charset): ByteArray {
        return if (charset == Vg.c_2.a) {
            val length = input.length
            V4.a_2.i(0, length, input.length)
            // With REPORT, malformed or unmappable input makes encode throw a
            // CharacterCodingException instead of substituting replacement bytes.
            val buffer = Vg.c_2.a.newEncoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .encode(CharBuffer.wrap(input, 0, length))
            // The backing array is returned as is only when it starts at offset 0 and holds
            // exactly the encoded bytes. Otherwise the remaining bytes are copied into a new array
            // of exact length.
            if (buffer.hasArray() && buffer.arrayOffset() == 0 && buffer.remaining() == buffer.array().size) {
                buffer.array()
            } else {
                ByteArray(buffer.remaining()).also(buffer::get)
            }
        } else {
            ye.a_2.b(charset.newEncoder(), input, 0, input.length)
        }
    }
}
