package app.json

import java.nio.charset.Charset

/**
 * The delimiters are encoded once per charset, so multi-byte charsets get their own bytes.
 */
class JsonDelimiters(charset: Charset) {
	@JvmField
	val openBracket: ByteArray = y0.d_2.c("[", charset)

	@JvmField
	val closeBracket: ByteArray = y0.d_2.c("]", charset)

	@JvmField
	val comma: ByteArray = y0.d_2.c(",", charset)
}
