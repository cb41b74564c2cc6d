/*
 * Scrolls a PagerScope by a fixed amount inside a suspend lambda and writes what scrollBy returns
 * into a shared FloatRef, so whoever holds that reference can read the consumed amount once the
 * lambda has run.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.auth

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

public class FloatUpdateLambda(
    @JvmField public val flingScroll: Ref.FloatRef,
    @JvmField public val value: Float,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<PagerScope, Continuation<Unit>, Any?> {
    @JvmField
    public var scope: Any? = null

    /**
     * Each copy keeps the same FloatRef and value and takes its scope from the value argument.
     */
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = FloatUpdateLambda(flingScroll, this.value, completion as Continuation<Any?>)
        lambda.scope = value
        return lambda
    }

    /**
     * Runs a fresh copy at once and returns Unit whatever invokeSuspend gives back.
     */
    override fun invoke(p1: PagerScope, p2: Continuation<Unit>): Any? {
        val lambda = create(p1, p2) as FloatUpdateLambda
        lambda.invokeSuspend(Result.success(Unit))
        return Unit
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()
        // Stores how much of the value the scope consumed.
        flingScroll.element = (scope as PagerScope).scrollBy(value)
        return Unit
    }
}
