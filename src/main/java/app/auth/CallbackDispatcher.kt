/*
 * Routes a one-argument call to a behaviour picked by kind, combining the two values captured at
 * construction with the call argument. Kinds 0 through 28 each have a branch, and any other value
 * falls to the file-pick status handling. Most branches return Unit. A few return an
 * EffectDisposer, a built list, a new J.T_2 or a measurement result. Pointer and layout branches
 * unpack positions stored as two 32-bit halves of a Long. The secondary constructor fixes kind to
 * 21, so its instances run the style-merging branch.
 */
@file:Suppress("UNCHECKED_CAST")

package app.auth

import android.view.View
import androidx.compose.foundation.gestures.Orientation
import androidx.lifecycle.LifecycleOwner
import callbacks.PickerCallback
import com.draranor.mediaPicker.data.enums.FilePickStatus
import com.draranor.mediaPicker.data.enums.PickMode
import picker.ui.MediaDaoImpl
import effects.EffectDisposer
import effects.LifecycleEventHandler
import errors.ErrorHandler
import jobs.JobTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.MediaFile
import pickers.PickerConfig
import screens.ScreenModel
import tasks.ListLoadTask
import tasks.SetFloatTask

/**
 * Single-argument callback that runs one of several behaviours, chosen by [kind],
 * over the two captured values [first] and [second].
 */
class CallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : (Any?) -> Any? {

    /**
     * The owner argument is not stored; only first and second are kept, with kind fixed to 21.
     */
    constructor(owner: O.B0_2?, first: a1.f_2?, second: O.b0_2?) : this(21, first, second)

    /**
     * Each branch casts first, second and o to the types its kind expects, so a value of another
     * type fails with ClassCastException when invoked, not at construction.
     */
    override fun invoke(o: Any?): Any? = when (kind) {
        0 -> {
            val queue = first as i4.h_2
            val request = second as B.h_2
            (queue.n as i0.e_2).j(request)
            Unit
        }

        1 -> {
            val dragHandler = first as d0.o1_2
            val node = second as B.Z_2
            // node.Y flips the sign: the second argument to y0.b_2.f is -1 when it is set and 1
            // otherwise.
            val velocity = y0.b_2.f((o as B.t_2).a, if (node.Y) -1.0f else 1.0f)
            val orientation = node.U
            B.X_2.a
            // Low 32 bits hold the vertical component, high 32 bits the horizontal one
            val delta = Float.fromBits(
                (if (orientation == Orientation.Vertical) velocity and 0xffffffffL else velocity shr 32).toInt(),
            )
            // dragHandler.a picks the target: 0 gives delta straight to d0.p1_2.a, while any other
            // value passes scope.f(delta) to e0.k.a together with scope.n.
            when (dragHandler.a) {
                0 -> (dragHandler.b as d0.p1_2).a(delta)
                else -> {
                    val scope = dragHandler.b as e0.l
                    e0.k.a(scope.n, scope.f(delta))
                }
            }
            Unit
        }

        2 -> {
            val dragScope = first as B.X0_2
            val node = second as B.Z0_2
            val delta = (o as B.t_2).a
            // The code passed to y0.b_2.a is 1 for a horizontal node and 2 otherwise, with 0.0f
            // first and the raw delta last.
            dragScope.a(
                1,
                if (node.d == Orientation.Horizontal) y0.b_2.a(0.0f, 1, delta) else y0.b_2.a(0.0f, 2, delta),
            )
            Unit
        }

        3 -> {
            val state = first as B.p1_2
            val onDelta = second as (Any?) -> Any?
            val pending = state.e
            // Clearing state.e before calling onDelta keeps a later call from passing the same
            // pending amount again; anything added while onDelta runs accumulates from zero.
            state.e = 0.0f
            onDelta(pending)
            Unit
        }

        4 -> {
            val dao = first as MediaDaoImpl
            val entities = second as ArrayList<*>
            // The argument is cast to R3.a_2 and passed with the entity list to the insert
            // adapter's M; kind 5 does the same through the upsert adapter.
            dao.insertAdapter.M(o as R3.a_2, entities)
            Unit
        }

        5 -> {
            val dao = first as MediaDaoImpl
            val entities = second as List<*>
            dao.upsertAdapter.M(o as R3.a_2, entities)
            Unit
        }

        6 -> {
            val tracker = first as JobTracker
            val job = second as Job
            // Lock-free removal: each pass snapshots tracker.jobs, builds a set without the job
            // and tries to publish it with compareAndSet. If another thread replaced the field
            // meanwhile, the outer loop rebuilds from the new snapshot.
            while (true) {
                val current = tracker.jobs
                var set = current as dh.b_2<Any?>
                val map = set.w as bh.c_2<Any?, Any?>
                // links.a is the job's previous entry and links.b its next, with eh.a_2.a marking
                // a missing neighbour. A job absent from the map leaves set equal to current, so
                // the swap below writes the same value back.
                val links = map.get(job) as dh.a_2?
                // Unlink the job from the ordered set, repairing its neighbours' links
                if (links != null) {
                    var next = links.b
                    var previous = links.a
                    var updated = map.g_3(job)
                    val end = eh.a_2.a
                    if (links.a !== end) {
                        val previousLinks = updated.get(previous)!! as dh.a_2
                        // The previous neighbour keeps its own previous link but now points
                        // forward to the job's next.
                        updated = updated.f_3(previous, dh.a_2(previousLinks.a, next))
                    }
                    if (links.b !== end) {
                        val nextLinks = updated.get(next)!! as dh.a_2
                        // The next neighbour keeps its forward link but now points back to the
                        // job's previous.
                        updated = updated.f_3(next, dh.a_2(previous, nextLinks.b))
                    }
                    // The set's e field is kept when the job had a previous neighbour, and its n
                    // field when it had a next one; otherwise the job's neighbour takes that
                    // place. Removing A from A, B, C: A has no previous, so B becomes the first
                    // field, while previous takes set.n.
                    if (links.a !== end) {
                        next = set.e
                    }
                    if (links.b !== end) {
                        previous = set.n
                    }
                    set = dh.b_2(next, previous, updated)
                }
                val updater = JobTracker.jobsUpdater
                // compareAndSet is retried while the field still holds current; once it holds
                // anything else, control returns to the outer loop to rebuild.
                do {
                    // Success returns from invoke directly with Unit.
                    if (updater.compareAndSet(tracker, current, set)) {
                        return Unit
                    }
                } while (updater.get(tracker) === current)
            }
            Unit
        }

        7 -> {
            val node = first as F.O_2
            val placeable = second as O0.X_2
            val scope = o as O0.W_2
            // node.K chooses O0.W_2.j over O0.W_2.g; both get node.I and node.J converted by
            // scope.O. Kind 9 repeats this with node.M as the selector.
            if (node.K) {
                O0.W_2.j(scope, placeable, scope.O(node.I), scope.O(node.J))
            } else {
                O0.W_2.g(scope, placeable, scope.O(node.I), scope.O(node.J))
            }
            Unit
        }

        8 -> {
            val node = first as F.P_2
            val placeable = second as O0.X_2
            val scope = o as O0.W_2
            // node.I yields a packed offset with x in the high 32 bits and y in the low 32, so
            // 0x0000000A00000014 places at x 10 and y 20.
            val offset = (node.I.invoke(scope) as m1.j_2).a
            // node.J selects O0.W_2.k; otherwise O0.W_2.s receives the same two coordinates.
            if (node.J) {
                O0.W_2.k(scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt())
            } else {
                O0.W_2.s(scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt(), null, 12)
            }
            Unit
        }

        9 -> {
            val node = first as F.Q_2
            val placeable = second as O0.X_2
            val scope = o as O0.W_2
            if (node.M) {
                O0.W_2.j(scope, placeable, scope.O(node.I), scope.O(node.J))
            } else {
                O0.W_2.g(scope, placeable, scope.O(node.I), scope.O(node.J))
            }
            Unit
        }

        10 -> {
            val holder = first as F.h0_2
            val view = second as View
            val listener = holder.u
            // Only the first user registers the insets listeners on the view
            if (holder.t == 0) {
                L1.Y_2.a
                L1.P_2.l(view, listener)
                // requestApplyInsets is asked for only when the view is already attached; the
                // attach-state listener is added either way.
                if (view.isAttachedToWindow) {
                    view.requestApplyInsets()
                }
                view.addOnAttachStateChangeListener(listener)
                L1.Y_2.l(view, listener)
            }
            // holder.t counts every call, including those that skip registration, so only a count
            // of zero triggers setup.
            holder.t++
            EffectDisposer(2, holder, view)
        }

        11 -> {
            val onError = first as (Any?) -> Any?
            val next = second as ErrorHandler
            val error = o as Throwable
            // onError sees the throwable first and next second; if onError throws, next is never
            // reached.
            onError(error)
            next.invoke(error)
            Unit
        }

        12 -> {
            val spanProvider = first as I.t_2
            val lineProvider = second as I.l
            // Each span in the line takes consecutive slots and consecutive item indices starting
            // at line.a. Spans 2, 1, 3 with line.a 7 yield items 7, 8 and 9 with slot start and
            // width 0 and 2, 2 and 1, then 3 and 3.
            val line = spanProvider.c(o as Int)
            var itemIndex = line.a
            val spans = line.b
            val list = ArrayList<Any?>(spans.size)
            val size = spans.size
            var startSlot = 0
            var index = 0
            while (index < size) {
                val span = (spans[index] as I.b_2).a.toInt()
                val constraints = m1.a_2(lineProvider.b(startSlot, span))
                list.add(Pair(itemIndex, constraints))
                itemIndex++
                startSlot += span
                index++
            }
            list
        }

        13 -> {
            val lineProvider = first as I.l
            val measuredItems = second as I.k
            val itemIndex = o as Int
            val spanProvider = lineProvider.f as I.t_2
            spanProvider.f
            // A single item is measured as if it starts at slot 0 with its own span, and the
            // result of p1 is returned.
            val span = spanProvider.g(itemIndex)
            measuredItems.p1(itemIndex, 0, span, lineProvider.b(0, span), measuredItems.x)
        }

        14 -> {
            val holder = first as J.T_2
            val key = second
            // Registers key through holder.w.i and returns an EffectDisposer of kind 3 carrying
            // the same holder and key.
            holder.w.i(key)
            EffectDisposer(3, holder, key)
        }

        15 -> {
            val parentRegistry = first as p0.f_2
            val state = second as p0.b_2
            // Returns a new J.T_2 built from the parent registry, the argument read as a map, and
            // state.
            J.T_2(parentRegistry, o as Map<*, *>, state)
        }

        16 -> {
            val selected = first as List<*>
            val seen = second as LinkedHashSet<*>
            val items = o as List<*>
            // Starts ListLoadTask on a new CoroutineScope over Dispatchers.IO and returns at once
            // without waiting for it.
            CoroutineScope(Dispatchers.IO).launch(
                block = ListLoadTask(items, selected, seen, null, 3) as suspend CoroutineScope.() -> Unit,
            )
            Unit
        }

        17 -> {
            val state = first as g0.Y_2
            val placeables = second as ArrayList<*>
            val scope = o as O0.W_2
            val placeAll = K.q_2(0, placeables)
            // scope.e is true only while placeAll runs and is set back to false afterwards.
            scope.e = true
            placeAll.invoke(scope)
            scope.e = false
            state.value
            Unit
        }

        18 -> {
            val previous = first as f1.v_2?
            val onChange = second as (Any?) -> Any?
            val value = o as f1.v_2?
            if (previous != value) {
                onChange(value)
            }
            Unit
        }

        19 -> {
            val measurables = first as List<*>
            val layout = second as O.c0_2
            val scope = o as O0.W_2
            // A null result from O.W_2.k places nothing.
            val placements = O.W_2.k(measurables, layout.b as () -> Any?)
            if (placements != null) {
                val size = placements.size
                var index = 0
                while (index < size) {
                    val pair = placements[index] as Pair<*, *>
                    val placeable = pair.first as O0.X_2
                    val position = pair.second as (() -> Any?)?
                    O0.W_2.i(scope, placeable, if (position != null) (position() as m1.j_2).a else 0L)
                    index++
                }
            }
            Unit
        }

        20 -> {
            val state = first as g0.Y_2
            val source = second as D.j_2
            // Returns an EffectDisposer of kind 4 holding state and source.
            EffectDisposer(4, state, source)
        }

        21 -> {
            val text = first as a1.f_2
            val flags = (second as O.b0_2).b
            val scope = o as O.g0_2
            val source = text.a as a1.n_2
            val styles = source.a()
            val firstStyle: a1.F_2? = styles?.a
            // Bits of flags.h() enable each layer: 1 takes the b of source.a(), 2 its c and 4 its
            // d, and each layer is merged onto the one before by c. With flags 5 and a non-null
            // first style, second becomes first.c(b), third becomes second.c(null), and merged is
            // third.c(d).
            var secondStyle: a1.F_2? = if ((flags.h() and 1) != 0) source.a()?.b else null
            if (firstStyle != null) {
                // When firstStyle is null, the bit-1 style passes on unmerged.
                secondStyle = firstStyle.c(secondStyle)
            }
            var thirdStyle: a1.F_2? = if ((flags.h() and 2) != 0) source.a()?.c else null
            if (secondStyle != null) {
                thirdStyle = secondStyle.c(thirdStyle)
            }
            var fourthStyle: a1.F_2? = null
            if ((flags.h() and 4) != 0) {
                val latest = source.a()
                if (latest != null) {
                    fourthStyle = latest.d
                }
            }
            val merged: Any? = if (thirdStyle != null) thirdStyle.c(fourthStyle) else fourthStyle
            val counter = kotlin.jvm.internal.x_2(0)
            // The merged style and a fresh x_2 holding 0 go into B.j_2, and scope.b is replaced
            // with what scope.a.b returns for it.
            scope.b = scope.a.b(B.j_2(counter, text, merged, 8))
            Unit
        }

        22 -> {
            val selectionState = first as O.B0_2
            val range = second as a1.f_2
            val layer = o as z0.E_2
            val target = selectionState.b
            val layoutState = selectionState.a
            val current = (layoutState as g0.G0_2).value as a1.K_2?
            val currentTarget = current?.a_3?.a
            val f = 0.0f
            var clip: z0.g_2? = null
            // A clip is built only when the layout's a_3.a matches selectionState.b, a layout
            // exists and O.B0_2.c finds a range.
            if (target == currentTarget) {
                val layout = (layoutState as g0.G0_2).value as a1.K_2?
                if (layout != null) {
                    val paragraphs = layout.b
                    val lineRange = O.B0_2.c(range, layout)
                    if (lineRange != null) {
                        val end = lineRange.c
                        val start = lineRange.b
                        clip = layout.h(start, end)
                        val startBox = layout.b(start)
                        val lastIndex = end - 1
                        val endBox = layout.b(lastIndex)
                        // Shift left only when the range starts and ends on the same line
                        val left = if (paragraphs.d(start) == paragraphs.d(lastIndex)) Math.min(endBox.a, startBox.a) else f
                        val top = startBox.b
                        // left occupies the high 32 bits and top the low 32, so with left 12 and
                        // top 30, clip.l receives -12 and -30.
                        val packed = left.toRawBits().toLong() shl 32 or (top.toRawBits().toLong() and 0xffffffffL)
                        // Negates both packed coordinates
                        clip.l(packed xor 0x8000000080000000UL.toLong())
                    }
                }
            }
            // Without a clip the layer is left untouched; otherwise it gets the clip as an outline
            // and then layer.d(true).
            if (clip != null) {
                val outline = O.A0_2(clip)
                layer.k(outline)
                layer.d(true)
            }
            Unit
        }

        23 -> {
            val placed = first as List<*>?
            val inlined = second as List<*>?
            val scope = o as O0.W_2
            // Either list may be null, which skips it.
            if (placed != null) {
                val size = placed.size
                for (index in 0 until size) {
                    val pair = placed[index] as Pair<*, *>
                    // Positions in placed are packed offsets used as they are, unlike inlined,
                    // whose positions are suppliers that may be null and then mean offset 0L.
                    O0.W_2.i(scope, pair.first as O0.X_2, (pair.second as m1.j_2).a)
                }
            }
            if (inlined != null) {
                val size = inlined.size
                var index = 0
                while (index < size) {
                    val pair = inlined[index] as Pair<*, *>
                    val placeable = pair.first as O0.X_2
                    val position = pair.second as (() -> Any?)?
                    O0.W_2.i(scope, placeable, if (position != null) (position() as m1.j_2).a else 0L)
                    index++
                }
            }
            Unit
        }

        24 -> {
            val scope = first as CoroutineScope
            val target = second as x.c_2
            val value = o as Float
            // SetFloatTask is launched in the caller's scope with the new value and is not
            // awaited.
            scope.launch(block = SetFloatTask(target, value, null, 0) as suspend CoroutineScope.() -> Unit)
            Unit
        }

        25 -> {
            val onSelectedFive = first as () -> Any?
            val state = second as g0.Y_2
            val selected = o as Int
            // Selecting 5 only calls onSelectedFive and leaves state.value unchanged; any other
            // value is stored.
            if (selected == 5) {
                onSelectedFive()
            } else {
                state.value = selected
            }
            Unit
        }

        26 -> {
            // x is the high 32 bits of position.a read as a float, and width the high 32 bits of R
            // as an int. An x of 150 over width 600 gives 25, while an x of 10 gives about 1.7,
            // raised to 5.
            val coordinates = first as K0.t_2
            val onChange = second as (Any?) -> Any?
            val position = o as y0.b_2
            // Horizontal position as a percentage of the width, kept within 5..100
            onChange(
                o7.q_2.v(
                    Float.fromBits((position.a shr 32).toInt()) / ((coordinates as K0.F_2).R shr 32).toInt() * 100.0f,
                    5.0f,
                    100.0f,
                ),
            )
            Unit
        }

        27 -> {
            val owner = first as LifecycleOwner
            val model = second as ScreenModel
            val observer = LifecycleEventHandler(model, 2)
            // The observer is added through lifecycle.a, and the returned EffectDisposer of kind 9
            // holds owner and observer.
            owner.lifecycle.a(observer)
            EffectDisposer(9, owner, observer)
        }

        28 -> {
            val coordinates = first as K0.t_2
            val callbackState = second as g0.Y_2
            val position = o as y0.b_2
            // Same percentage as kind 26, but sent only when width is positive, bounded by 0 and
            // 100, and given to whichever callback callbackState holds at that moment.
            val width = ((coordinates as K0.F_2).R shr 32).toInt()
            if (width > 0) {
                (callbackState.value as (Any?) -> Any?)
                    .invoke(o7.q_2.v(Float.fromBits((position.a shr 32).toInt()) / width * 100.0f, 0.0f, 100.0f))
            }
            Unit
        }

        else -> {
            // Any kind outside 0 to 28, including negative ones, lands here.
            val config = first as PickerConfig
            val file = second as MediaFile
            val status = o as FilePickStatus
            // PREMIUM_FEATURE passes the file to a.b_2.m only when a callback is configured, limit
            // and unsupported statuses do nothing, and SUCCESS calls onPickFinished only in single
            // pick mode.
            when (status) {
                FilePickStatus.PREMIUM_FEATURE ->
                    if (config.callback as PickerCallback? != null) {
                        a.b_2.m(file)
                    }

                FilePickStatus.MAX_LIMIT_REACHED, FilePickStatus.UNSUPPORTED_FILE -> {}

                FilePickStatus.SUCCESS ->
                    if (config.pickMode as PickMode == PickMode.SINGLE) {
                        val callback = config.callback as PickerCallback?
                        callback?.onPickFinished()
                    }
            }
            Unit
        }
    }
}
