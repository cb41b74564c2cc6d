/*
 * Packs many unrelated no-argument callbacks into one function class. The captured object and the
 * kind number are fixed at construction, and invoke casts the captured object to the type that
 * kind expects and runs that branch. The branches cover screen lookup, counter bumps, slot
 * recomposition and remeasure, modifier invalidation, outline rebuilding, cleanup of scopes,
 * handles and file paths, a preferences-file check, positioned-callback dispatch, input-method
 * access, and popup or transition readiness. Any kind without its own branch falls to the last
 * one, which reads an element of an ArrayList. A captured object of the wrong type fails with
 * ClassCastException when invoke runs, not at construction.
 */
package functions

import android.os.Trace
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.compose.animation.EnterExitState
import androidx.lifecycle.c0_2
import animation.VisibilityTransition
import collection.StateRegistry
import collection.VectorView
import entries.ListEntry
import files.FileNames
import info.Counter
import invalidation.InvalidationKind
import invalidation.InvalidationTracker
import items.CapturedItem
import java.io.File
import java.util.ArrayList
import java.util.HashSet
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.cancel
import layout.Owner
import layout.SlotState
import lists.Lists
import modifier.ModifierNode
import node.Coordinator
import node.DelegatingNode
import node.LayoutHolder
import nodes.LayoutNodeHolder
import platform.ScopeHolder
import popup.PopupHost
import positioning.DispatchQueue
import preferences.FileProvider
import records.CapturedRecord
import runtime.StateHolder
import runtime.ValueState
import signals.SignalSource
import signals.SignalTask
import sources.Source
import sources.SourceProvider
import status.ChatStatusInfo
import storage.ActiveFiles
import textinput.TextInputService
import views.ViewRef

@Suppress("UNCHECKED_CAST")
class SwitchFunction0(@JvmField val captured: Any?, @JvmField val kind: Int) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                // Reads the state held by the last back-stack entry. A null value throws instead
                // of being returned, so callers of kind 0 never see null.
                return (((captured as ScreenNavigator).backStack.lastItem as ValueState).value as ChatStatusInfo?)
                    ?: throw IllegalStateException("Navigator has no screen")
            }
            1 -> {
                val counter = captured as Counter
                // Increments only while the generation still equals the current count. Example:
                // with generation 3 and count 3, the count becomes 4, and later calls do nothing
                // until generation changes.
                if (counter.generation == counter.countState.getIntValue()) {
                    counter.countState.setIntValue(counter.countState.getIntValue() + 1)
                }
                return Unit
            }
            2 -> {
                return (captured as Source).current
            }
            3 -> {
                return (captured as SourceProvider).provide()
            }
            4 -> {
                val slot = captured as SlotState
                // The composition is deactivated only when the slot's active flag reads false, and
                // a null composition is skipped.
                if (!((slot.active as StateHolder).value as Boolean)) {
                    val composition = slot.composition
                    composition?.deactivate()
                }
                return Unit
            }
            5 -> {
                val state = (captured as Owner).state()
                val layoutNode = state.root
                // The rest of this branch runs only when the recorded slot count differs from the
                // root's live child count.
                val childCount = ((layoutNode.children() as VectorView).vector as StateRegistry).size
                if (state.slotCount != childCount) {
                    val slots = state.slots
                    val values = slots.slotValues
                    val metadata = slots.metadata
                    // Each metadata long describes a group of eight slots, so lastIndex is the
                    // index of the last group scanned. When metadata has fewer than two longs it
                    // is negative and no slot is visited.
                    val lastIndex = metadata.size - 2
                    // Marks every occupied slot of the map for recomposition
                    if (lastIndex >= 0) {
                        var i2 = 0
                        while (true) {
                            var j = metadata[i2]
                            // The mask test lets a group be skipped as a whole, without checking
                            // its eight bytes one by one.
                            if (((j.inv() shl 7) and j and -9187201950435737472L) != -9187201950435737472L) {
                                // Evaluates to 8 for every group before lastIndex and to 7 for the
                                // group at lastIndex. Example: with lastIndex 2, i2 = 1 gives
                                // (-1).inv() = 0, so 8 - 0 = 8, while i2 = 2 gives (0).inv() = -1,
                                // whose ushr 31 is 1, so 7.
                                val count: Int = 8 - (i2 - lastIndex).inv().ushr(31)
                                for (i3 in 0 until count) {
                                    // A low byte under 128 marks an occupied slot. Its value sits
                                    // at index group × 8 + byte position, and shifting right by 8
                                    // brings up the next byte.
                                    if ((j and 0xffL) < 128L) {
                                        (values[(i2 shl 3) + i3] as SlotState).forceRecompose = true
                                    }
                                    j = j shr 8
                                }
                                // A shortened count means the last group was just scanned, so the
                                // loop ends here.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i2 == lastIndex) {
                                break
                            }
                            i2++
                        }
                    }
                    // Nodes under a lookahead root get a lookahead remeasure, and other nodes a
                    // normal remeasure. Each is skipped when a measure is already pending or
                    // requested, so no second request is queued.
                    if (layoutNode.lookaheadRoot != null) {
                        if (!layoutNode.layoutDelegate.measurePending) {
                            LayoutHolder.scheduleLookaheadRemeasure(layoutNode, false, 7)
                        }
                    } else if (!layoutNode.isMeasureRequested()) {
                        LayoutHolder.scheduleRemeasure(layoutNode, false, 7)
                    }
                }
                return Unit
            }
            6 -> {
                val tracker = captured as InvalidationTracker
                val nodeKinds = tracker.pendingNodeKinds
                val nodes = tracker.pendingNodes
                val layoutKinds = tracker.pendingLayoutKinds
                // The flag is cleared before the queues are drained, so it is already false while
                // the queued work runs.
                tracker.scheduled = false
                // Collecting into a set means a node reached from several queued entries gets
                // onInvalidated only once.
                val set = HashSet<Any?>()
                val layouts = tracker.pendingLayouts
                val layoutArray = layouts.content
                val size = layouts.size
                // pendingLayouts and pendingLayoutKinds are parallel lists, so the kind at index i
                // belongs to the layout at index i. Layouts whose head modifier is detached are
                // skipped.
                for (i in 0 until size) {
                    val layoutNode = layoutArray[i] as LayoutHolder
                    val kind = layoutKinds.content[i] as InvalidationKind
                    val head = layoutNode.nodeChain.head as ModifierNode
                    if (head.isAttached) {
                        InvalidationTracker.collect(head, kind, set)
                    }
                }
                // Both queues and their kind lists are emptied before any onInvalidated call runs.
                layouts.clear()
                layoutKinds.clear()
                val nodeArray = nodes.content
                val nodeCount = nodes.size
                for (i2 in 0 until nodeCount) {
                    val node: ModifierNode = nodeArray[i2] as DelegatingNode
                    val kind = nodeKinds.content[i2] as InvalidationKind
                    if (node.isAttached) {
                        InvalidationTracker.collect(node, kind, set)
                    }
                }
                nodes.clear()
                nodeKinds.clear()
                for (invalidated in set) {
                    (invalidated as DelegatingNode).onInvalidated()
                }
                return Unit
            }
            7 -> {
                val delegate = (captured as LayoutHolder).layoutDelegate
                delegate.measurePassDelegate.invalidated = true
                // Both pass delegates are marked. A missing lookahead delegate is skipped.
                delegate.lookaheadPassDelegate?.invalidated = true
                return Unit
            }
            8 -> {
                val function1 = captured as Function1<Any?, Any?>
                val state = Coordinator.sharedState
                function1.invoke(state)
                // The outline is rebuilt after the captured function has changed the shared state,
                // so it uses the new shape, size, direction and density.
                state.outline = state.outlineShape.createOutline(state.layerSize, state.direction, state.densityScope)
                return Unit
            }
            9 -> {
                (captured as ScopeHolder).scope.cancel()
                return Unit
            }
            10 -> return Unit
            11 -> {
                val lock = ActiveFiles.lock
                val file = captured as File
                // Removal happens under ActiveFiles.lock and uses the absolute path, so relative
                // and absolute forms of one file remove the same entry.
                synchronized(lock) {
                    ActiveFiles.paths.remove(file.absolutePath)
                }
                return Unit
            }
            12 -> {
                (captured as DisposableHandle).dispose()
                return Unit
            }
            13 -> {
                return SignalTask(captured as SignalSource, 0)
            }
            14 -> {
                val file = (captured as FileProvider).invoke() as File
                // Any extension other than preferences_pb throws, and a matching file is returned
                // in absolute form.
                if (!FileNames.extension(file).equals("preferences_pb")) {
                    throw IllegalStateException("File extension for file: " + file + " does not match required extension for Preferences file: preferences_pb")
                }
                return file.absoluteFile
            }
            15 -> {
                val queue = captured as DispatchQueue
                // pending is cleared before dispatch runs.
                queue.pending = null
                Trace.beginSection("OnPositionedDispatch")
                // The finally block ends the trace section even when dispatch throws.
                try {
                    queue.dispatch()
                    return Unit
                } finally {
                    Trace.endSection()
                }
            }
            16 -> {
                // Looks up the input method service through the view's context.
                return ((captured as ViewRef).view as View).context.getSystemService("input_method") as InputMethodManager
            }
            17 -> {
                // Builds a BaseInputConnection on the service's view with fullEditor set to false.
                return BaseInputConnection((captured as TextInputService).view, false)
            }
            18 -> {
                return captured as CapturedItem
            }
            19 -> {
                // Runs another SwitchFunction0 and casts its result, which may be null.
                return (captured as SwitchFunction0).invoke() as c0_2?
            }
            20 -> {
                return captured as CapturedRecord
            }
            21 -> {
                return (captured as SwitchFunction0).invoke() as c0_2?
            }
            22 -> {
                val popupHost = captured as PopupHost
                var coordinates = PopupHost.parentCoordinates(popupHost)
                // Coordinates count only when they exist and are attached. The result is true only
                // if they do and the popup content size is known.
                if (coordinates == null || !coordinates.isAttached()) {
                    coordinates = null
                }
                return coordinates != null && popupHost.popupContentSize != null
            }
            23 -> {
                val transition = captured as VisibilityTransition
                val animationState = transition.currentState()
                // True only when both the current state and the target state are PostExit.
                return animationState == EnterExitState.PostExit && (transition.targetState as StateHolder).value == EnterExitState.PostExit
            }
            24 -> {
                (captured as LayoutNodeHolder).invalidate()
                return Unit
            }
            else -> {
                // Fallback for every kind above 24. The captured object must be an ArrayList.
                return Lists.elementOf(captured as ArrayList<Any?>) as ListEntry?
            }
        }
    }
}
