/*
 * Stores the pointer scope, event pass, last result and resume label of a suspended B.l1_2.b call;
 * resuming re-enters it with null arguments and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.auth

import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation state for [B.l1_2.b].
 */
class PointerEventContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    @JvmField var scope: K0.D_2? = null
    @JvmField var pass: PointerEventPass? = null
    @JvmField var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of label, keeping the step number in the lower bits.
        label = label or Int.MIN_VALUE
        return B.l1_2.b(null, null, this)
    }
}
