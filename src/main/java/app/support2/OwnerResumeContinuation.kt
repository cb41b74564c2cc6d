/*
 * A continuation that re-enters U_2.O0 with itself, keeping the latest result and the label
 * between suspensions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.support2

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumption point of [app.support2.U_2.O0], holding the pending result and the resume label.
 */
internal class OwnerResumeContinuation(
    val owner: app.support2.U_2,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit and keeps the rest, so a label of 2 becomes Int.MIN_VALUE or 2 before
        // O0 is re-entered.
        label = label or Int.MIN_VALUE
        return app.support2.U_2.O0(owner, this)
    }
}
