/*
 * Encodes the JSON array delimiters in one charset so that writers can reuse the bytes.
 */
package app.json

import java.nio.charset.Charset

class JsonDelimiters(charset: Charset) {
	@JvmField
	val openBracket: ByteArray = "[".toByteArray(charset)

	@JvmField
	val closeBracket: ByteArray = "]".toByteArray(charset)

	@JvmField
	val comma: ByteArray = ",".toByteArray(charset)
}
