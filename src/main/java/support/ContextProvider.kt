/*
 * A function object that returns its stored context on every call.
 */
package support

import android.content.Context

/** Hands out the context it was built with (kind 16: the editor activity). */
class ContextProvider(private val context: Context, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = context
}
