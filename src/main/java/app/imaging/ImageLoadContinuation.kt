/*
 * Holds the suspended state of one coroutine call into c_2.c: a lifecycle owner, a holder, the
 * last resumed value and a step label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.imaging

import androidx.lifecycle.o_2
import com.bumptech.glide.c_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.B_2

class ImageLoadContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var lifecycleOwner: o_2? = null
    var holder: B_2? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keeps the resumed value so the next step can read it from this object.
        this.result = result.value
        // ORing in the top bit sets a flag while leaving the lower bits of the stored step number
        // unchanged.
        this.label = this.label or Int.MIN_VALUE
        // Re-enters c_2.c with this object as its state, passing null as the first argument.
        return c_2.c(null, this)
    }
}
