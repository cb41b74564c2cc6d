package app.ui.lambdas

import Ac.i_2
import B4.c_2
import B4.d_2
import B4.h_2
import K0.u_2
import K0.v_2
import K0.w_2
import O0.X_2
import O0.d0_2
import O0.r
import O0.s_2
import O0.t0_2
import O0.u0_2
import Q0.E0_2
import Q0.M_2
import R0.L_2
import R0.N_2
import R0.O_2
import R0.Q_2
import R0.U_2
import R0.V_2
import R0.W_2
import R0.d1_2
import R0.e1_2
import R0.x0_2
import X.q_2
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import f1.m_2
import g0.G0_2
import g0.Y_2
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import app.conversion.g_2
import z0.I_2
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import density.j_2

/**
 * One class stands in for many small lambdas; caseIndex picks the body, and receiver and captured
 * hold its two captured values, cast per case.
 */
class DispatchLambda(val caseIndex: Int, val receiver: Any?, val captured: Any?) :
    Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any = when (caseIndex) {
        // Completes the future bridge: cancellation cancels it, other errors fail it, success passes on the result
        0 -> {
            val throwable = p1 as Throwable?
            val completer = receiver as androidx.concurrent.futures.k
            if (throwable != null) {
                if (throwable is CancellationException) {
                    completer.d = true
                    val inner = completer.b
                    // Fields are cleared only when cancelling the inner future succeeded, so a
                    // future that already finished keeps its state.
                    if (inner != null && inner.n.cancel(true)) {
                        completer.a = null
                        completer.b = null
                        completer.c = null
                    }
                } else {
                    completer.b(throwable)
                }
            } else {
                // This branch runs only on normal completion, so getCompleted does not throw for
                // an unfinished Deferred.
                completer.a((captured as Deferred<*>).getCompleted())
            }
            Unit
        }
        // Disposable result of the effect
        1 -> i_2(1, receiver as h_2, captured as List<*>)
        // ACTION_DOWN decides whether the gesture is dispatched; other actions are only forwarded
        2 -> {
            val event = p1 as MotionEvent
            val drawer = captured as v_2
            // Action 0 is ACTION_DOWN; the result decided here is stored for the rest of the
            // gesture.
            if (event.actionMasked == 0) {
                (receiver as g_2).w =
                    if ((drawer.g() as w_2).invoke(event) as Boolean) u_2.Dispatching
                    else u_2.NotDispatching
            } else {
                (drawer.g() as w_2).invoke(event)
            }
            Unit
        }
        // When entries are registered, writes the value of every ruler and then the bounds of each tracked rect
        3 -> {
            val layoutResult = p1 as M_2
            val inlineSource = receiver as d0_2
            if (inlineSource.I.A.h() > 0) {
                layoutResult.e = true
                val coordinator = layoutResult.x
                val coords = coordinator.A0()
                // When n still equals this sentinel, the position has not been taken yet, so it
                // and the size are read once here.
                if (j_2.a(layoutResult.n, 9223372034707292159L)) {
                    layoutResult.n = android.support.v4.media.session.a_2.B(coords.N(0L))
                    layoutResult.w = coords.g()
                }
                coordinator.C0().Z.b()
                val size = coords.g()
                val childMap = (captured as s_2).z
                // The size packs width in the high 32 bits and height in the low 32; for example
                // 0x0000006400000032 gives width 100 and height 50.
                val rootWidth = (size shr 32).toInt()
                val rootHeight = (size and 4294967295L).toInt()
                for (lineKey in androidx.compose.ui.layout.b_2.b) {
                    // The non-null assertion requires every key in the list to have an entry in
                    // the child map, otherwise this throws.
                    val childInfo = childMap.g(lineKey)!! as u0_2
                    val ruler = lineKey as t0_2
                    androidx.compose.ui.layout.b_2.a(layoutResult, ruler.c, childInfo.h, rootWidth, rootHeight)
                    // The two extra values are written only while this state holds true.
                    if ((childInfo.b as G0_2<*>).value as Boolean) {
                        androidx.compose.ui.layout.b_2.a(layoutResult, childInfo.f, childInfo.j, rootWidth, rootHeight)
                        androidx.compose.ui.layout.b_2.a(layoutResult, childInfo.g, childInfo.k, rootWidth, rootHeight)
                    }
                    androidx.compose.ui.layout.b_2.a(layoutResult, ruler.d, childInfo.i, rootWidth, rootHeight)
                }
                if (inlineSource.I.B.h()) {
                    val rectStates = inlineSource.I.B
                    // B and C are read as parallel sequences: entry i of C is the key for the rect
                    // at entry i of B.
                    for (i in 0 until rectStates.b) {
                        val present = rectStates.a[i] as Y_2<*>
                        val key = inlineSource.I.C[i] as r
                        val bounds = present.value as Rect
                        layoutResult.a(key.b(), bounds.left)
                        layoutResult.a(key.d(), bounds.top)
                        layoutResult.a(key.c(), bounds.right)
                        layoutResult.a(key.a(), bounds.bottom)
                    }
                }
            }
            Unit
        }
        // Registers the callbacks on the application context and returns the effect's disposable result
        4 -> {
            val context = receiver as Context
            val provider = context.applicationContext
            val listener = captured as N_2
            provider.registerComponentCallbacks(listener)
            i_2(7, context, listener)
        }
        // Registers the callbacks on the application context and returns the effect's disposable result
        5 -> {
            val context = receiver as Context
            val application = context.applicationContext
            val callback = captured as O_2
            application.registerComponentCallbacks(callback)
            i_2(8, context, callback)
        }
        6 -> x0_2(receiver as q_2, d_2(captured as Q_2, 9))
        // On completion: marks the holder done, releases the pending value of every live reference and clears them
        7 -> {
            val finishedLogger = receiver as x0_2
            // Marking done and draining happen under one lock, so a reference cannot be added
            // between the two steps.
            synchronized(finishedLogger.c) {
                finishedLogger.e = true
                val queue = finishedLogger.d
                for (i in 0 until queue.w) {
                    val ref = queue.e[i] as E0_2<*>
                    val owner = ref.get() as m_2?
                    if (owner != null) {
                        val held = owner.b
                        if (held != null) {
                            // The held value is handed back before it is nulled, so each value is
                            // released at most once.
                            owner.a(held)
                            owner.b = null
                        }
                    }
                }
                // The queue is cleared only after every live reference has been released.
                finishedLogger.d.g()
            }
            val bitField = captured as Q_2
            bitField.n.b.set(null)
            bitField.n.a.b()
            Unit
        }
        // On completion removes the callback from the pending set
        8 -> {
            val updaterProvider = receiver as U_2
            val cancellable = captured as V_2
            // Removal holds the same lock as w, keeping the set consistent with code that locks on
            // w.
            synchronized(updaterProvider.w) {
                updaterProvider.y.remove(cancellable)
            }
            Unit
        }
        // On completion removes the frame callback
        9 -> {
            (receiver as W_2).e.removeFrameCallback(captured as V_2)
        }
        // True when the forward focus search, moving up through the parents until the start view, ends at the given view
        10 -> {
            val end = captured as View
            val startView = receiver as View
            var current: View = p1 as View
            val predicate = R0.u_2(current.nextFocusForwardId, 1)
            var skipped: View? = null
            var parentResult: View? = null
            while (true) {
                // skipped is the child the search just left, passed so the search in the parent
                // does not return to it.
                val nextFocus = L_2.n(current, predicate, skipped)
                // The search climbs to the parent only while nothing is found and the start view
                // has not been reached; at the start view, or when the parent is not a View, it
                // stops with null.
                if (nextFocus == null && current != startView) {
                    val parent = current.parent
                    if (parent != null && parent is View) {
                        skipped = current
                        current = parent
                        continue
                    }
                } else {
                    parentResult = nextFocus
                }
                break
            }
            parentResult == end
        }
        // Attaches to the owner's lifecycle once, or sets the content when the lifecycle is at least CREATED
        11 -> {
            val keyHandler = captured as xf.n_2
            val wm = p1 as R0.m_2
            val keyEventsFlow = receiver as e1_2
            // Once w is set, this does nothing.
            if (!keyEventsFlow.w) {
                val lifecycle = wm.a.lifecycle
                keyEventsFlow.y = keyHandler
                // The first call only attaches to the lifecycle; content is set directly only on
                // later calls, and only when the lifecycle is at least CREATED.
                if (keyEventsFlow.x == null) {
                    keyEventsFlow.x = lifecycle
                    lifecycle.a(keyEventsFlow)
                } else if (lifecycle.b().isAtLeast(Lifecycle.State.CREATED)) {
                    keyEventsFlow.n.B(o0.b_2(d1_2(keyEventsFlow, keyHandler, 1), true, 1330788943))
                }
            }
            Unit
        }
        // Signals the channel when the name matches the watched file's name
        12 -> {
            if ((p1 as String) == (receiver as File).name) {
                @Suppress("UNCHECKED_CAST")
                (captured as ProducerScope<Unit>).trySendBlocking(Unit)
            }
            Unit
        }
        // On completion closes the queue and fails every pending update with the cause
        13 -> {
            (receiver as c_2).invoke(p1 as Throwable?)
            // The channel is closed before it is drained, so no new update can be queued while
            // pending ones fail.
            val actions = (captured as U1.Y_2).c
            val cancellation: Throwable? = p1 as Throwable?
            actions.close(cancellation)
            while (true) {
                // tryReceive gives null once the closed channel is empty, which ends the loop.
                val res = actions.tryReceive().getOrNull()
                if (res != null) {
                    (res as U1.K_2).b.completeExceptionally(
                        cancellation
                            ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                    )
                } else {
                    break
                }
            }
            Unit
        }
        14 -> {
            (receiver as Q0.G_2).g0((p1 as s0.r).e(captured as s0.r))
            Unit
        }
        // Sets the position provider, updates the popup and returns the effect's disposable result
        15 -> {
            val positioner = captured as q1.z_2
            val positionerX = receiver as q1.x_2
            positionerX.setPositionProvider(positioner)
            positionerX.n()
            q1.h_2()
        }
        // Places the node at the origin
        16 -> {
            val ver = p1 as O0.W_2
            val node = receiver as X_2
            val deviceState = (captured as s0.v_2).I
            O0.W_2.a(ver, node)
            // Both packed halves are zero, so the offset is the origin.
            node.m0(j_2.c(0L and 0xFFFFFFFFL or (0L shl 32), node.y), deviceState, null)
            Unit
        }
        // Observes the owner's lifecycle when the owner is still available, then dispatches each listed event
        17 -> {
            val config = captured as android.os.Bundle
            val registry = receiver as w4.e_2
            val lifecycleOwner = registry.x.get() as androidx.lifecycle.u_2?
            val remover = if (lifecycleOwner != null) {
                val observer = w4.d_2(registry, config)
                val lifecycle = lifecycleOwner.lifecycle
                lifecycle.a(observer)
                C4.b_2(13, lifecycle, observer)
            } else {
                w4.b_2.x
            }
            // Listed states are dispatched whether or not an observer was added.
            for (state in w4.e_2.B) {
                w4.e_2.d(registry.e, state)
            }
            p0.c_2(remover, registry, config)
        }
        // Places the node at the origin
        18 -> {
            O0.W_2.s(p1 as O0.W_2, receiver as X_2, 0, 0, (captured as z0.l).I, 4)
            Unit
        }
        // Places the node at the origin
        else -> {
            O0.W_2.s(p1 as O0.W_2, receiver as X_2, 0, 0, (captured as I_2).V, 4)
            Unit
        }
    }
}
