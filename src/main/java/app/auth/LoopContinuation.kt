/*
 * Keeps LoopHandler.handle's offset and result while it is suspended, and re-enters handle on its
 * owner when resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.auth

import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of LoopHandler.handle; keeps its values across suspension.
class LoopContinuation(
    val owner: LoopHandler,
    impl: ContinuationImpl
) : ContinuationImpl(impl) {
    var offset: Long = 0L
    var result: Any? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.state = this.state or Int.MIN_VALUE
        // handle gets 0L for both numbers, so it must read offset from here.
        return owner.handle(0L, 0L, this)
    }
}
