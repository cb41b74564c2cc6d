/*
 * Packs three unrelated deferred actions into one function object. Each secondary constructor
 * fixes a kind code and stores its arguments in the shared count, _this and other slots. invoke
 * casts those slots back to the types that kind expects. Kinds 0 and 2 return Unit, and kind 1
 * returns the array it builds.
 */
package app.chat.ui

import okhttp3.internal.http2.ErrorCode
import java.io.IOException

// Runs one of three bundled actions, chosen by [kind].
internal class ActionRunnable private constructor(
    private val kind: Int,
    private val count: Int,
    private val _this: Any,
    private val other: Any,
) : () -> Any {

    override operator fun invoke(): Any = when (kind) {
        0 -> {
            (_this as (String, Int) -> Unit).invoke((other as TextMessage).id, count)
            Unit
        }
        1 -> {
            val host = _this as String
            val descriptor = other as mh.x_2
            // Builds count elements; the element at each index joins host, a dot and
            // descriptor.e[index].
            Array<kh.g_2>(count) { index ->
                com.bumptech.glide.f_2.l(host + "." + descriptor.e[index], kh.k.m, arrayOf<kh.g_2>())
            }
        }
        else -> {
            val h2 = _this as xh.n_2
            val error = other as ErrorCode
            try {
                h2.R.Q(count, error)
            } catch (e: IOException) {
                val protocolError = ErrorCode.PROTOCOL_ERROR
                h2.b(protocolError, protocolError, e)
            }
            Unit
        }
    }

    internal constructor(target: (String, Int) -> Unit, message: TextMessage, count: Int) : this(0, count, target, message)

    internal constructor(count: Int, text: String, descriptor: mh.x_2) : this(1, count, text, descriptor)

    internal constructor(connection: xh.n_2, count: Int, error: ErrorCode) : this(2, count, connection, error)
}
