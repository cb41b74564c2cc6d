@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.support2

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumption point of [app.support2.U_2.N0], holding the pending result, the resume label and the
 * interaction kept across suspension.
 */
internal class StateResumeContinuation(
    val owner: app.support2.U_2,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {

    var scopeResult: D.g_2? = null

    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this call to N0 as a resume. The lower bits keep the saved label.
        label = label or Int.MIN_VALUE
        return app.support2.U_2.N0(owner, this)
    }
}
