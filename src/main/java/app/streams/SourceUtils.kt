package app.streams

import okio.BufferedSource
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/** Requests up to [byteCount] bytes, skips as many of them as are buffered and returns how many were skipped. */
fun BufferedSource.skipBytes(byteCount: Long): Long {
    request(byteCount)
    // Near end of stream fewer bytes may be buffered, so only those are skipped.
    val min = min(byteCount, bufferSize())
    buffer.skip(min)
    return min
}

fun BufferedSource.bufferSize(): Long {
    return buffer.size
}

/**
 * Rounds [f] to one decimal place and formats it.
 */
fun formatFloat(f: Float): String {
    if (f.isNaN()) return "NaN"

    if (f.isInfinite()) {
        return if (f < 0.0f) "-Infinity" else "Infinity"
    }

    // precision is always 1, so pow10 is 10 and the branch at the end always returns the decimal
    // string.
    val precision = max(1, 0)
    val pow10 = 10.0.pow(precision).toFloat()
    val tmp = f * pow10
    // toInt() truncates toward zero and clamps beyond Int range. Example: 1.26 becomes 12.6, then
    // 13, then 1.3. Negative fractions never round up.
    val truncated = tmp.toInt()
    val roundup = (tmp - truncated) >= 0.5f

    val result = (if (roundup) truncated + 1 else truncated) / pow10

    if (precision > 0) {
        return result.toString()
    } else {
        return result.toInt().toString()
    }
}
