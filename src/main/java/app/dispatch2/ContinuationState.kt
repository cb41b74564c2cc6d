@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Suspension state of [ExportService.notifySessions]; the sign bit of [flags] marks a resumed call. */
class ContinuationState(
    val owner: ExportService,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var entries: Map<*, *>? = null
    var iterator: Iterator<*>? = null
    var stateIndex: Int = 0
    var result: Any? = null
    var flags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit tells notifySessions this is a resumption, not a fresh call.
        this.flags = this.flags or Int.MIN_VALUE
        return owner.notifySessions(this)
    }
}
