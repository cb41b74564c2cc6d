/*
 * Writes each emitted element to the channel as serialized bytes and puts a comma before every
 * element except the first.
 */
package app.json

import io.ktor.utils.io.F_2
import io.ktor.utils.io.I_2
import io.ktor.utils.io.m_2
import kotlinx.coroutines.flow.FlowCollector
import java.nio.charset.Charset

class SerializingCollector(
	private val writeChannel: F_2,
	private val delimiters: JsonDelimiters,
	private val converter: JsonSerializer2,
	private val contentType: ih.a_2,
	private val charset: Charset
) : FlowCollector<Any?> {
	private var count = 0

	override suspend fun emit(value: Any?) {
		// The first emit gets index 0 and writes no comma. The second gets index 1 and writes a
		// comma first.
		val elementIndex = count++
		if (elementIndex < 0) {
			throw ArithmeticException("Index overflow has happened")
		}
		if (elementIndex > 0) {
			I_2.b(writeChannel, delimiters.comma)
		}
		val serialized = converter.json.d(contentType, value)
		val serializedBytes = y0.d_2.c(serialized, charset)
		I_2.b(writeChannel, serializedBytes)
		(writeChannel as m_2).f()
	}
}
