/*
 * Holds the resume state of a suspended PlaybackJob.fling call. On resume it stores the result,
 * sets the sign bit of label, and calls fling again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.auth

import kotlin.coroutines.jvm.internal.ContinuationImpl

class FlingContinuation(
    @JvmField val outer: PlaybackJob,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return outer.fling(this)
    }
}
