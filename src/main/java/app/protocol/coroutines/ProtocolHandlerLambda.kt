/*
 * Runs a two-argument suspend lambda around a one-argument block, and the integer kind chooses
 * what the block receives. Kind 0 gives it a k4_2 converted from a U2_2 receiver. Kind 1 gives it
 * a stored receiver and catches failures. Kinds 2 and 3 give it the result of d() on a
 * RawConnectionAccessor. invoke calls create to build a fresh instance, which binds the receiver,
 * then immediately runs invokeSuspend with a successful Unit result. invokeSuspend rethrows a
 * failed resume result before any kind-specific work.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.protocol.coroutines

import Ie.U2_2
import Ie.b3_2
import Ie.k4_2
import J3.m_2
import androidx.room.coroutines.RawConnectionAccessor
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

class ProtocolHandlerLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * The first two constructors set this to 0 or 1. The int-first constructor accepts any value,
     * and create and both when blocks treat any value other than 0, 1 and 2 as 3.
     */
    val kind: Int
    val block: Function1<Any?, Any?>
    var receiver: Any? = null
    constructor(i: Int, continuation: Continuation<Any?>?, k1: Function1<Any?, Any?>) : super(2, continuation) {
        this.kind = i
        this.block = k1
    }
    constructor(k1: Function1<Any?, Any?>, continuation: Continuation<Any?>?) : super(2, continuation) {
        this.kind = 0
        this.block = k1
    }
    /**
     * Kind 1 binds its receiver here, and create carries this stored receiver forward instead of
     * using the argument it is given.
     */
    constructor(k1: Function1<Any?, Any?>, o: Any?, continuation: Continuation<Any?>?) : super(2, continuation) {
        this.kind = 1
        this.block = k1
        this.receiver = o
    }
    override fun create(o: Any?, continuation: Continuation<*>): Continuation<Unit> {
        return when (this.kind) {
            0 -> {
                val lambda = ProtocolHandlerLambda(this.block, continuation as Continuation<Any?>)
                lambda.receiver = o
                lambda
            }
            1 -> {
                ProtocolHandlerLambda(this.block, this.receiver, continuation as Continuation<Any?>)
            }
            2 -> {
                val lambda = ProtocolHandlerLambda(2, continuation as Continuation<Any?>, this.block)
                lambda.receiver = o
                lambda
            }
            else -> {
                val lambda = ProtocolHandlerLambda(3, continuation as Continuation<Any?>, this.block)
                lambda.receiver = o
                lambda
            }
        } as Continuation<Unit>
    }
    /**
     * For kind 0 the call returns Unit whatever the block returned. The other kinds return the
     * value produced by invokeSuspend.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (this.kind) {
            0 -> {
                (create(p1 as U2_2, p2 as Continuation<*>) as ProtocolHandlerLambda).invokeSuspend(Result.success(Unit))
                Unit
            }
            1 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as ProtocolHandlerLambda).invokeSuspend(Result.success(Unit))
            2 -> (create(p1 as m_2, p2 as Continuation<*>) as ProtocolHandlerLambda).invokeSuspend(Result.success(Unit))
            else -> (create(p1 as m_2, p2 as Continuation<*>) as ProtocolHandlerLambda).invokeSuspend(Result.success(Unit))
        }
    }
    public override fun invokeSuspend(obj: Result<Any?>): Any? {
        return when (this.kind) {
            0 -> {
                obj.throwOnFailure()
                val w = this.receiver as U2_2
                // b3_2.a() is called twice. One instance encodes the U2_2 receiver to a JSON
                // element with its serializer, and the other decodes that element as k4_2. The
                // block therefore gets a k4_2 built from the receiver's encoded form.
                val json = b3_2.a()
                val encoder = b3_2.a()
                val element = encoder.encodeToJsonElement(U2_2.serializer(), w)
                val notification = json.decodeFromJsonElement<k4_2>(k4_2.serializer(), element) as k4_2
                this.block.invoke(notification)
                Unit
            }
            1 -> {
                obj.throwOnFailure()
                // A CancellationException is rethrown so that cancellation still propagates. Any
                // other throwable from the block is swallowed, and a fixed marker string is
                // returned in its place.
                try {
                    this.block.invoke(this.receiver) as String?
                } catch (e: CancellationException) {
                    throw e
                } catch (e2: Throwable) {
                    "\u0000threw".toString()
                }
            }
            2 -> {
                obj.throwOnFailure()
                // Kinds 2 and 3 run identical steps. The block gets the value returned by d(), not
                // the accessor itself.
                val a = (this.receiver as RawConnectionAccessor).d()
                this.block.invoke(a)
            }
            else -> {
                obj.throwOnFailure()
                val a2 = (this.receiver as RawConnectionAccessor).d()
                this.block.invoke(a2)
            }
        }
    }
}
