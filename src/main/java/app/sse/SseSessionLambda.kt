/*
 * Each invoke creates a new instance with the same label, gives it an owner and runs invokeSuspend
 * right away with z_2.a as the resume value. The owner is either copied from the receiver or taken
 * from one of invoke's arguments. invokeSuspend then casts the owner to the type that label needs.
 * Possible results are an SseResult of the ModelManager map's values, a registry check, error
 * handling, a ViewModelState2 callback, or a call to an a_2.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.sse

import Zg.b_2
import keys.RegistryKeys
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import layout.BoxConstraintsContent
import logging.LoggerHandle
import mf.z_2
import protocol.SseResult
import app.tasks4.ViewModelState2
import support.InstanceHolder
import tracking.TrackBinding
import xf.a_2
import xf.o_2
import java.util.concurrent.CancellationException

// Five three-argument suspend lambdas share this class; label selects the body that runs.
public class SseSessionLambda : SuspendLambda, o_2<Any?, Any?, Any?, Any?> {
    /**
     * Set once in the constructor. Values 0 to 3 each pick their own branch, and any other value
     * falls to the final branch.
     */
    public val label: Int
    /**
     * Holds a ModelManager for label 0, a BoxConstraintsContent for 1, a Throwable for 2, a
     * ViewModelState2 for 3, and an a_2 otherwise. A mismatch throws ClassCastException.
     */
    public var owner: Any? = null

    /**
     * Used for labels 1 and 2, where invoke sets owner after construction.
     */
    public constructor(arity: Int, completion: Continuation<Any?>?, label: Int) : super(arity, completion) {
        this.label = label
    }

    /**
     * Fixes the arity at 3, which matches the three parameters of invoke.
     */
    public constructor(owner: Any?, completion: Continuation<Any?>?, label: Int) : super(3, completion) {
        this.label = label
        this.owner = owner
    }

    /**
     * p3 is always the continuation. Labels 1 and 2 take their owner from p1 and p2. Label 0
     * returns the body's result, label 1 returns null, and the others return z_2.a.
     */
    public override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (label) {
            0 -> {
                val continuation = p3 as Continuation<Any?>
                return SseSessionLambda(owner as ModelManager, continuation, 0).invokeSuspend(Result.success(z_2.a))
            }
            1 -> {
                val continuation = p3 as Continuation<Any?>
                val lambda = SseSessionLambda(3, continuation, 1)
                lambda.owner = p1
                lambda.invokeSuspend(Result.success(z_2.a))
                return null
            }
            2 -> {
                val continuation = p3 as Continuation<Any?>
                val lambda = SseSessionLambda(3, continuation, 2)
                lambda.owner = p2
                val unit = z_2.a
                lambda.invokeSuspend(Result.success(unit))
                return unit
            }
            3 -> {
                val continuation = p3 as Continuation<Any?>
                val lambda = SseSessionLambda(owner as ViewModelState2, continuation, 3)
                val unit = z_2.a
                lambda.invokeSuspend(Result.success(unit))
                return unit
            }
            else -> {
                val continuation = p3 as Continuation<Any?>
                val lambda = SseSessionLambda(owner as a_2, continuation, 4)
                val unit = z_2.a
                lambda.invokeSuspend(Result.success(unit))
                return unit
            }
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                val manager = owner as ModelManager
                // The map's values are converted by nf.o_2.j1 and then wrapped, so the SseResult
                // reflects the map at this moment.
                val values = nf.o_2.j1((manager.map as b_2).values())
                return SseResult(values)
            }
            1 -> {
                val content = owner as BoxConstraintsContent
                // Any stored value fails the expected cast.
                if (content.registry.find(RegistryKeys.ENTRY) != null) {
                    throw ClassCastException()
                }
                return null
            }
            2 -> {
                // handleError returns only for cancellation, so z_2.a is returned only in that
                // case.
                handleError(owner as Throwable)
                return z_2.a
            }
            3 -> {
                (owner as ViewModelState2).callback.invoke()
                return z_2.a
            }
            else -> {
                (owner as a_2).invoke()
                return z_2.a
            }
        }
    }

    private fun handleError(n: Throwable) {
        // A cancellation ends quietly and is neither logged nor rethrown.
        if (n is CancellationException) {
            return
        } else {
            val l: LoggerHandle = TrackBinding.logger
            // The log line is skipped when the logger is disabled, but the error is rethrown
            // either way.
            if (InstanceHolder.isEnabled(l)) {
                l.log("Error during SSE session processing: $n")
            }
            throw n
        }
    }
}
