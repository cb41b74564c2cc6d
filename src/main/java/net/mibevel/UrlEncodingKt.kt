package net.mibevel

import app.io.Buffer2
import app.text.HexUtils

/**
 * Returns a percent-encoded copy of this string in the range [start] until [end].
 *
 * @param encodeSet a string of characters to always encode.
 * @param alreadyEncoded true to leave escape sequences in the input as they are: this assumes
 *     that any percent character `%` is a `%xx` escape sequence. Use false if the input string
 *     may contain percent characters that aren't part of an escape sequence. This will
 *     double-escape any percent sequence in the input.
 * @param strict true to encode a `%` that doesn't start a valid escape sequence when
 *     [alreadyEncoded] is true.
 * @param plusIsSpace true to encode `+` as `%2B`, or to keep it as `+` when [alreadyEncoded].
 * @param allowNonAscii true to leave non-ASCII code points unencoded.
 */
fun String.percentEncode(
    start: Int = 0,
    end: Int = length,
    encodeSet: String,
    alreadyEncoded: Boolean = false,
    strict: Boolean = false,
    plusIsSpace: Boolean = false,
    allowNonAscii: Boolean = false,
): String = encodeRange(
    this, start, end, encodeSet, alreadyEncoded, strict, plusIsSpace, allowNonAscii
)

/**
 * Scans without allocating and returns a plain substring when nothing in the range needs encoding,
 * so a buffer is only built for input that needs it. plusIsSpace has no default here, so every
 * caller must choose it.
 */
fun encodeRange(
    source: String,
    start: Int = 0,
    end: Int = source.length,
    encodeSet: String,
    alreadyEncoded: Boolean = false,
    strict: Boolean = false,
    plusIsSpace: Boolean,
    allowNonAscii: Boolean = false,
): String {
    var i = start
    while (i < end) {
        val codePoint = source.codePointAt(i)
        // This test must stay in step with the one in encodeUtf8; any character it lets through is
        // copied as is, and any it flags starts the slow path.
        if (codePoint < 0x20 ||
            codePoint == 0x7f ||
            codePoint >= 0x80 && !allowNonAscii ||
            encodeSet.indexOf(codePoint.toChar()) != -1 ||
            codePoint == '%'.code && (!alreadyEncoded || strict && !source.isEscapeValid(
                    i,
                    end
                )) ||
            codePoint == '+'.code && plusIsSpace
        ) {
            // Slow path: the character at i requires encoding!
            val out = Buffer2()
            // The prefix before i already passed the test, so it is copied unchanged and encoding
            // resumes at i.
            out.writeSubstring(start, i, source)
            encodeUtf8(
                source,
                i,
                end,
                out,
                encodeSet,
                alreadyEncoded,
                strict,
                plusIsSpace,
                allowNonAscii
            )
            return out.readString()
        }
        // Steps by whole code points, so a surrogate pair moves i by 2 and is never split.
        i += Character.charCount(codePoint)
    }

    // Fast path: no characters in [start..end) required encoding.
    return source.substring(start, end)
}

/**
 * True only if index start holds '%' followed by two hex digits that lie before end. For example
 * "%2F" gives true, while "%2" or "%G1" give false.
 */
fun String.isEscapeValid(start: Int, end: Int): Boolean {
    return start + 2 < end &&
            this[start] == '%' &&
            HexUtils.digitValue(this[start + 1]) != -1 &&
            HexUtils.digitValue(this[start + 2]) != -1
}

/**
 * Upper-case digits, so a byte of 0x2f is written as "%2F".
 */
@JvmField
val HEX_DIGITS = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
    'A', 'B', 'C', 'D', 'E', 'F'
)

/**
 * Writes input from pos until limit to out, skipping, substituting or percent-encoding each code
 * point as the branches below decide.
 */
private fun encodeUtf8(
    input: String,
    pos: Int,
    limit: Int,
    out: Buffer2,
    encodeSet: String,
    alreadyEncoded: Boolean,
    strict: Boolean,
    plusIsSpace: Boolean,
    allowNonAscii: Boolean,
) {
    var encodedCharBuffer: Buffer2? = null // Lazily allocated.
    var codePoint: Int
    var i = pos
    while (i < limit) {
        codePoint = input.codePointAt(i)
        when {
            // When the input is already encoded, tab, newline, form feed and carriage return are
            // dropped rather than escaped.
            alreadyEncoded && (codePoint == '\t'.code || codePoint == '\n'.code || codePoint == '\u000c'.code || codePoint == '\r'.code) -> {
                // Skip this character.
            }
            // This is a reference comparison (===), so a space becomes '+' only when the caller
            // passes this exact string instance. An equal string built some other way falls
            // through and is percent-encoded.
            codePoint == ' '.code && encodeSet === " !\"#\$&'()+,/:;<=>?@[\\]^`{|}~" -> {
                // Encode ' ' as '+'.
                out.writeString("+")
            }
            // This branch comes before the general test, so a '+' in encodeSet still follows the
            // plusIsSpace rule.
            codePoint == '+'.code && plusIsSpace -> {
                // Keep '+' when already encoded, else encode it as '%2B'.
                out.writeString(if (alreadyEncoded) "+" else "%2B")
            }
            codePoint < 0x20 ||
                    codePoint == 0x7f ||
                    codePoint >= 0x80 && !allowNonAscii ||
                    encodeSet.indexOf(codePoint.toChar()) != -1 ||
                    codePoint == '%'.code &&
                    (!alreadyEncoded || strict && !input.isEscapeValid(i, limit)) -> {
                // Percent encode this character.
                if (encodedCharBuffer == null) {
                    // The buffer is created once and reused, because each use below drains it
                    // completely.
                    encodedCharBuffer = Buffer2()
                }
                // Writes the code point as UTF-8 bytes, and each byte gets its own escape. For
                // example U+00E9 becomes the bytes C3 A9, written as "%C3%A9".
                encodedCharBuffer.writeCodePoint(codePoint)
                while (!encodedCharBuffer.exhausted()) {
                    val b = encodedCharBuffer.readByte()
                    out.writeByte('%'.code)
                    // Converting the signed byte to Int sign-extends it, so the mask keeps only
                    // the high nibble. For example 0xC3 gives 'C'.
                    out.writeByte(HEX_DIGITS[(b.toInt() shr 4) and 0xf].code)
                    out.writeByte(HEX_DIGITS[b.toInt() and 0xf].code)
                }
            }
            else -> {
                // This character doesn't need encoding. Just copy it over.
                out.writeCodePoint(codePoint)
            }
        }
        // Steps by whole code points, matching codePointAt.
        i += Character.charCount(codePoint)
    }
}

/**
 * Decodes the percent-encoded range [start] until [end] of this string.
 * @param start the character index at which to start decoding
 * @param end the character index before which to stop decoding
 * @param plusIsSpace true to treat '+' as ' '.
 */
fun String.percentDecode(
    start: Int = 0,
    end: Int = length,
    plusIsSpace: Boolean = false
): String {
    // Returns a plain substring without allocating when the range has no '%' and no '+' that needs
    // decoding.
    var i = start
    while (i < end) {
        val c = this[i]
        if (c == '%' || (c == '+' && plusIsSpace)) {
            // Slow path: the character at i requires decoding!
            val out = Buffer2()
            // Copies the prefix before i unchanged before decoding from i onward.
            out.writeSubstring(start, i, this)
            percentDecode(out, this, i, end, plusIsSpace)
            return out.readString()
        }
        i++
    }

    // Fast path: no characters in [start..end) required decoding.
    return substring(start, end)
}

private fun percentDecode(
    out: Buffer2,
    encoded: String,
    i: Int,
    limit: Int,
    plusIsSpace: Boolean
) {
    var codePoint: Int
    var j = i
    while (j < limit) {
        codePoint = encoded.codePointAt(j)
        // The j + 2 < limit check requires two characters after '%' before limit. A '%' that is
        // not followed by two hex digits falls through and is written literally.
        if (codePoint == '%'.code && j + 2 < limit) {
            val d1 = HexUtils.digitValue(encoded[j + 1])
            val d2 = HexUtils.digitValue(encoded[j + 2])
            if (d1 != -1 && d2 != -1) {
                // Writes the decoded value as a raw byte, so multi-byte escapes such as "%C3%A9"
                // join back into one character when the buffer is read as a string.
                out.writeByte((d1 shl 4) + d2)
                // Skips the '%' and both hex digits.
                j += Character.charCount(codePoint) + 2
                continue
            }
        } else if (codePoint == '+'.code && plusIsSpace) {
            out.writeByte(' '.code)
            j++
            continue
        }
        // Every other code point, including a stray '%', is written to out unchanged.
        out.writeCodePoint(codePoint)
        j += Character.charCount(codePoint)
    }
}
