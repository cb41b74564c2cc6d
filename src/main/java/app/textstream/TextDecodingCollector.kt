package app.textstream

import io.ktor.utils.io.t_2
import decoding.ChunkDecoder
import conversion.ContentDecoder
import requests.RequestData

import java.nio.charset.Charset

import kotlinx.coroutines.flow.FlowCollector

/**
 * Decodes every emitted decoder against [channel] and forwards the result to [downstream];
 * [mode] 0 expects a [ChunkDecoder], any other mode a [ContentDecoder].
 */
class TextDecodingCollector(
    val downstream: FlowCollector<Any?>,
    val charset: Charset,
    val reader: RequestData,
    val channel: t_2,
    val mode: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A value whose type does not match mode throws ClassCastException here, before anything
        // reaches downstream.
        val res = when (mode) {
            0 -> (value as ChunkDecoder).decode(charset, reader, channel)
            else -> (value as ContentDecoder).decode(charset, reader, channel)
        }
        // Emits exactly one result per incoming value, in arrival order.
        downstream.emit(res)
    }
}
