/*
 * Streams a flow of values onto a byte channel as one JSON array: it writes the opening bracket,
 * hands each element to a SerializingCollector, then writes the closing bracket. Delimiter bytes
 * are cached per charset in delimiterCache. convertBody decodes a request body on the IO
 * dispatcher, but only for one charset and one target type.
 */
package app.json

import io.ktor.serialization.JsonConvertException
import io.ktor.utils.io.F_2
import io.ktor.utils.io.I_2
import io.ktor.utils.io.t_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import java.nio.charset.Charset

class JsonSerializer2(
	@JvmField
	val json: nh.b_2
) {
	@JvmField
	val delimiterCache: LinkedHashMap<Charset, JsonDelimiters> = LinkedHashMap()

	suspend fun serializeFlow(
		flow: Flow<Any?>,
		contentType: ih.a_2,
		charset: Charset,
		channel: F_2
	) {
		// A charset is encoded only the first time it is seen. Later calls reuse the cached
		// JsonDelimiters.
		val delimiters = delimiterCache.getOrPut(charset) { JsonDelimiters(charset) }
		I_2.b(channel, delimiters.openBracket)
		val collector = SerializingCollector(channel, delimiters, this, contentType, charset)
		flow.collect(collector)
		// This runs only if collect finishes normally. If an element fails, the array is left
		// without its closing bracket.
		I_2.b(channel, delimiters.closeBracket)
	}

	suspend fun convertBody(
		charset: Charset,
		request: xe.a_2,
		body: t_2
	): Any? {
		return when {
			// For any other charset or target type, the method returns null instead of failing.
			charset != Vg.c_2.a || request.a != Ug.l::class -> null
			else -> try {
				withContext(
					Dispatchers.IO,
					Aa.f_2(body, request, json, null, 12) as suspend CoroutineScope.() -> Any?
				)
			} catch (e: Throwable) {
				// Any failure inside the IO block is rethrown as JsonConvertException with the
				// original message and cause.
				throw JsonConvertException("Illegal input: ${e.message}", e)
			}
		}
	}
}
