/*
 * Carries the suspended locals of AppConfig.awaitSlopOrCancellation across resumptions: the
 * callback block, the pointer scope, the ref field, a SlopDetector, the current change and the
 * slop distance. invokeSuspend records the resume value, sets the sign bit of label and re-enters
 * awaitSlopOrCancellation with this continuation so it can restore those fields and continue.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.auth

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import pointer.PointerInputChange
import pointer.PointerInputScope

public class PointerCallContinuation(completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    @JvmField
    public var result: Any? = null

    @JvmField
    public var label: Int = 0

    @JvmField
    public var block: Function2<*, *, *>? = null

    @JvmField
    public var scope: PointerInputScope? = null

    @JvmField
    public var ref: kotlin.jvm.internal.A_2? = null

    @JvmField
    public var detector: SlopDetector? = null

    @JvmField
    public var change: PointerInputChange? = null

    @JvmField
    public var slop: Float = 0f

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks the continuation as resumed for the suspending function.
        label = label or Int.MIN_VALUE
        return AppConfig.awaitSlopOrCancellation(null, 0L, 0, null, this)
    }
}
