package app.chat.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResumeContinuation2(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var savedValue: Any? = null
    var result: Any? = null
    var label: Int = 0

    /**
     * The raw result is stored before resuming so the resumed call can read it.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the call as resumed so the suspend function picks up its saved state.
        label = label or Int.MIN_VALUE
        // The zero and null arguments only fill the call shape, and this continuation carries the
        // saved state.
        return VideoUtils.runWithTimeout(0L, null, this)
    }
}
