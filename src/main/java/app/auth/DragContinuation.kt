/*
 * Keeps the values ClickLambda.awaitDrag needs while it is suspended, and re-enters awaitDrag when
 * resumed. The fields hold what awaitDrag saves between calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.auth

import androidx.compose.foundation.gestures.Orientation
import app.callback.Callback
import app.pointer.Generator
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of ClickLambda.awaitDrag; keeps its values across suspension.
class DragContinuation(continuation: Continuation<Any?>) : ContinuationImpl(continuation) {
    var ref: kotlin.jvm.internal.A_2? = null
    var state: Int = 0
    var anchor: Generator? = null
    var target: Generator? = null
    var owner: Callback? = null
    var orientation: Orientation? = null
    var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the top bit of state lets awaitDrag tell a resumed call from a fresh one.
        this.state = this.state or Int.MIN_VALUE
        // awaitDrag gets null and 0L for its other arguments, so on this path it must take its
        // values from this continuation's fields.
        return ClickLambda.awaitDrag(null, 0L, null, this)
    }
}
