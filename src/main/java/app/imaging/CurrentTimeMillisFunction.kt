package app.imaging

import callbacks.ClickAction
import kotlin.jvm.internal.j_2

/**
 * Zero-argument function that returns the current wall-clock time in milliseconds each time it is
 * invoked.
 */
class CurrentTimeMillisFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : j_2(arity, owner, name, signature, flags), ClickAction {
    override fun invoke(): Any? = System.currentTimeMillis()

    companion object {
        @JvmField
        val INSTANCE = CurrentTimeMillisFunction(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0)
    }
}
