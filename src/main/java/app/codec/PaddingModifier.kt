/*
 * Adds clipped graphics layers to modifiers and decodes an input into a String.
 */
package app.codec

import Vg.c_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import fh.j_2
import fh.k
import java.nio.charset.CharsetDecoder

internal fun Modifier.withColorFilter(colorFilter: Shape): Modifier {
    return graphicsLayer(shape = colorFilter, clip = true)
}

internal fun Modifier.withoutColorFilter(): Modifier {
    return graphicsLayer(clip = true)
}

internal fun decodeToString(decoder: CharsetDecoder, input: j_2): String {
    // This capacity hint is capped at Int.MAX_VALUE, so a w of 5000000000 gives 2147483647 rather
    // than an overflowed Int.
    val length = minOf(Int.MAX_VALUE.toLong(), input.a().w).toInt()
    val result = StringBuilder(length)

    val charset = decoder.charset()
    // The charset c_2.a takes the k.i path. Any other charset decodes the bytes from k.h with the
    // decoder's own charset.
    if (charset == c_2.a) {
        result.append(k.i(input))
    } else {
        ze.b_2.b(input)
        val content = k.h(input, -1)
        gh.a_2.w
        result.append(String(content, decoder.charset()))
    }

    return result.toString()
}
