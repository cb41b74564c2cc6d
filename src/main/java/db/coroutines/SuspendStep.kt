/*
 * A two-argument suspend lambda whose body awaits Repository.load(owner, this). invoke builds a
 * fresh copy through create and starts it with a Unit result. variant is only carried over to the
 * copy, and both of its branches behave alike.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package db.coroutines

import functions.BiCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import results.ResultUtils

class SuspendStep(val owner: Repository, completion: Continuation<Any?>?, val variant: Int) :
    SuspendLambda(2, completion), BiCallback<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (variant) {
        0 -> SuspendStep(this.owner, completion as Continuation<Any?>, 0) as Continuation<Unit>
        else -> SuspendStep(this.owner, completion as Continuation<Any?>, 1) as Continuation<Unit>
    }
    override fun invoke(scope: Any?, continuation: Any?): Any? = when (variant) {
        0 -> (create(scope as CoroutineScope, continuation as Continuation<*>) as SuspendStep).invokeSuspend(Result.success(Unit))
        else -> (create(scope as CoroutineScope, continuation as Continuation<*>) as SuspendStep).invokeSuspend(Result.success(Unit))
    }

    /**
     * Starts at 0, and any index other than 0 or 1 throws.
     */
    var stepIndex = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (stepIndex) {
            0 -> {
                ResultUtils.throwOnFailure(result)
            // stepIndex moves to 1 before the call so that a later resume rechecks the result and
            // finishes.
            stepIndex = 1
                // A COROUTINE_SUSPENDED return is passed up unchanged; any other value ends the
                // body at once with Unit.
                if (Repository.load(owner, this)===suspended) return suspended
            }
            1 -> ResultUtils.throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
