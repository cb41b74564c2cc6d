/*
 * Suspending lambda over a pointer scope, built around an initial change. create copies it per
 * invocation and stores the scope. invokeSuspend is a two-state machine: state 0 calls
 * pointerScope.d and fixes the deadline from down.b, and state 1 checks a change delivered on
 * resumption. In both states the loop keeps requesting changes from B.k1_2.c until one's b reaches
 * the deadline.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.auth

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda

/** Reads pointer changes until one whose [K0.q_2.b] is at least [down]'s value plus 40. */
class TimedPollLambda(
    @JvmField val down: K0.q_2,
    continuation: Continuation<Any?>?,
) : RestrictedSuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * Kept across suspension so state 1 can compare the resumed change against it.
     */
    @JvmField var deadline: Long = 0L
    @JvmField var label: Int = 0
    @JvmField var scope: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = TimedPollLambda(down, completion as Continuation<Any?>)
        lambda.scope = value
        return lambda as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as K0.D_2, p2 as Continuation<*>) as TimedPollLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        var deadline: Long
        val pointerScope: K0.D_2
        var change: K0.q_2
        when (label) {
            0 -> {
                result.getOrThrow()
                pointerScope = scope as K0.D_2
                val start = down.b
                pointerScope.d()
                deadline = 40L + start
            }
            1 -> {
                deadline = this.deadline
                pointerScope = scope as K0.D_2
                change = result.getOrThrow() as K0.q_2
                if (change.b >= deadline) {
                    return change
                }
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Scope, deadline and label 1 are saved before each request so a suspended call resumes in
        // state 1. A change returned without suspending is checked directly, so with down.b 1000
        // the deadline is 1040: a change at 1030 loops again, and one at 1040 is returned.
        do {
            scope = pointerScope
            this.deadline = deadline
            label = 1
            val next = B.k1_2.c(pointerScope, null, this, 3)
            if (next === suspended) {
                return suspended
            }
            change = next as K0.q_2
        } while (change.b < deadline)
        return change
    }
}
