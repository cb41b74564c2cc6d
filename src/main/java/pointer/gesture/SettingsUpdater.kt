/*
 * Builds a suspend pointer-input block whose behaviour depends on kind. Kind 0 records on a
 * PagerController the offset between the first press and the release of all pointers. Kind 1 waits
 * for a stylus-like press to move past the touch slop, moves focus into the node, signals the
 * start of writing and consumes that pointer's stroke. Kind 2 routes a selection gesture to mouse
 * or touch handling, and any other kind shows or dismisses a tooltip. The constructors place the
 * needed objects into untyped fields that handle casts back by kind.
 */
package pointer.gesture

import androidx.compose.ui.input.pointer.PointerEventPass
import app.homescreen.PagerController
import clicks.ClickCounter
import collection.ArrayVector
import diagnostics.reportInvalidState
import focus.FocusEnterCallback
import focus.FocusTarget
import focus.searchFocusChildren
import focus.takeFocus
import geometry.ScreenOffset
import gestures.awaitFirstPress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import modifier.UiNode
import mouse.MouseSelectionHandler
import nodes.DelegatingUiNode
import nodes.addChildNodes
import nodes.popOrNull
import pointerinput.GesturePointerScope
import pointerinput.PointerChange
import pointerinput.isReleased
import popup.TooltipShowLambda
import stylus.StylusInputNode
import textselect.awaitSelectionEvent
import textselect.handleMouseSelection
import textselect.handleTouchSelection
import textselect.isPreciseInput
import tooltip.TooltipControl
import widgets.TouchSelectionHandler

/**
 * target, auxiliary and callback are untyped. Each branch of handle casts them, so their contents
 * must match the layout that the chosen constructor sets.
 */
class SettingsUpdater(
    val kind: Int,
    val target: Any?,
    val auxiliary: Any?,
    val callback: Any?
) {
    /**
     * Fills only target, which is all that kinds 0 and 1 read.
     */
    constructor(target: Any?, kind: Int) : this(kind, target, null, null)

    /**
     * Gives kind 3, which falls into the else branch: tooltipControl goes to target and scope to
     * auxiliary for launching.
     */
    constructor(scope: CoroutineScope, tooltipControl: TooltipControl) : this(3, tooltipControl, scope, null)

    /**
     * Gives kind 2, storing touchHandler in target, clickCounter in auxiliary and mouseHandler in
     * callback, as the selection branch expects.
     */
    constructor(
        mouseHandler: MouseSelectionHandler,
        clickCounter: ClickCounter,
        touchHandler: TouchSelectionHandler
    ) : this(2, touchHandler, clickCounter, mouseHandler)

    /**
     * Created once per instance. Each run calls handle with the pointer scope as receiver.
     */
    val block: suspend GesturePointerScope.() -> Unit = { handle() }

    private suspend fun GesturePointerScope.handle() {
        when (kind) {
            0 -> {
                val controller = target as PagerController
                // Resetting dragOffset to ScreenOffset(0L) at the press means readers see no stale
                // drag until the release is recorded.
                val down = awaitFirstPress(false, PointerEventPass.Initial)
                controller.dragOffset.value = ScreenOffset(0L)
                // wait until every pointer of the event has been released
                var up: PointerChange? = null
                while (up == null) {
                    val event = awaitEvent(PointerEventPass.Initial)
                    if (event.changes.all { isReleased(it) }) {
                        // The up position is taken from the change at index 0 of the releasing
                        // event. With several pointers, that need not be the pointer that went
                        // down.
                        up = event.changes[0]
                    }
                }
                // The offset is up minus down. For example, down at (10,20) and up at (40,5) gives
                // (30,-15).
                controller.dragOffset.value = up.position - down.position
            }
            1 -> {
                val stylusNode = target as StylusInputNode
                val down = awaitFirstPress(true, PointerEventPass.Initial)
                val pointerType = down.type
                val downPosition = down.position.packedValue
                // only pointer types 3 and 4 are handled
                if (pointerType != 3 && pointerType != 4) {
                    return
                }
                // The packed position holds x in the high 32 bits and y in the low 32 bits as
                // float bit patterns, so each half is unpacked with Float.fromBits.
                val downX = Float.fromBits((downPosition shr 32).toInt())
                val downY = Float.fromBits((downPosition and 0xffffffffL).toInt())
                val bounds = owner.boundsSize
                // boundsSize is packed the same way, but its halves are read as Ints. A press at x
                // = -1, or at x equal to the width, counts as outside.
                val insideBounds = downX >= 0.0f && downX < (bounds shr 32).toInt() &&
                    downY >= 0.0f && downY < (bounds and 0xffffffffL).toInt()
                // An unfocused node pressed outside its bounds listens on the Main pass. Otherwise
                // it listens on Initial, which comes before Main.
                val pass = if (!stylusNode.focused && !insideBounds) PointerEventPass.Main else PointerEventPass.Initial

                // follow the pressed pointer until it moves past the touch slop
                var slopChange: PointerChange? = null
                while (true) {
                    val event = awaitEvent(pass)
                    // Only the pointer with the same id that is still pressed and not yet consumed
                    // is followed.
                    val change = event.changes.firstOrNull { !it.isConsumed() && it.id == down.id && it.pressed }
                    // The wait gives up, leaving slopChange null, if that pointer is lifted or
                    // consumed. It also gives up once the long-press timeout has passed since the
                    // press, or if the event classification is 2.
                    if (change == null || change.uptime - down.uptime >= viewConfig().longPressTimeout() ||
                        event.classification == 2
                    ) {
                        break
                    }
                    // Crossing touchSlop starts the stroke. For example, with a slop of 8, a move
                    // of (6,6) has a distance of about 8.49 and qualifies.
                    if ((change.position - down.position).getDistance() > viewConfig().touchSlop()) {
                        slopChange = change
                        break
                    }
                }
                // Nothing has been consumed at this point, so a press that never crosses the slop
                // is left for other handlers.
                if (slopChange == null) {
                    return
                }

                // Focus moves only when the node is not already focused. The search tries the
                // node, then its delegate chains, and then child branches.
                if (!stylusNode.focused) {
                    val enterCallback = FocusEnterCallback.shared
                    // focus the first focus target (kind bit 0x400) in this node or below it
                    var current: UiNode? = stylusNode.node
                    // When a node has more than one delegate with bit 0x400, the extra ones are
                    // stacked here and visited after the current one.
                    var pending: ArrayVector<UiNode>? = null
                    while (true) {
                        // current becomes null once the node and its delegates yield no
                        // FocusTarget. Only then are child branches searched.
                        if (current == null) {
                            // An unattached node is reported through reportInvalidState before its
                            // children are read.
                            if (!stylusNode.node.attached) {
                                reportInvalidState("visitChildren called on an unattached node")
                            }
                            // branches is used as a stack: the last added node is removed first,
                            // so the walk goes depth first.
                            val branches = ArrayVector(arrayOfNulls<UiNode>(16))
                            val self = stylusNode.node
                            val firstChild = self.child
                            // With no child link, addChildNodes fills the stack. Otherwise the
                            // single child starts the walk.
                            if (firstChild == null) {
                                addChildNodes(branches, self)
                            } else {
                                branches.add(firstChild)
                            }
                            branchLoop@ while (true) {
                                var last = branches.size
                                if (last == 0) {
                                    break
                                }
                                last--
                                val branch = branches.removeAt(last) as UiNode
                                // If aggregateChildKinds lacks bit 0x400, the branch's own chain
                                // is not scanned, and addChildNodes pushes further nodes instead.
                                if ((branch.aggregateChildKinds and 0x400) == 0) {
                                    addChildNodes(branches, branch)
                                    continue
                                }
                                // Otherwise the chain from branch along child links is scanned for
                                // the first node whose kinds has bit 0x400.
                                var candidate: UiNode? = branch
                                while (candidate != null) {
                                    if ((candidate.kinds and 0x400) != 0) {
                                        var delegates: ArrayVector<UiNode>? = null
                                        var entry: UiNode? = candidate
                                        // That node's delegates are searched as in the top-level
                                        // loop, with delegates as the stack.
                                        while (entry != null) {
                                            if (entry is FocusTarget) {
                                                if (entry.focusProperties().canFocus) {
                                                    takeFocus(entry)
                                                } else {
                                                    searchFocusChildren(entry, 7, enterCallback)
                                                }
                                                // The first FocusTarget found ends the whole search,
                                                // whether it takes focus itself or hands the search
                                                // to searchFocusChildren.
                                                break@branchLoop
                                            }
                                            if ((entry.kinds and 0x400) != 0 && entry is DelegatingUiNode) {
                                                var delegate = entry.delegate
                                                var count = 0
                                                while (delegate != null) {
                                                    if ((delegate.kinds and 0x400) != 0) {
                                                        // For example, if delegates A, B and C all carry the
                                                        // bit, A becomes entry. At B, A and B are pushed,
                                                        // then C is pushed, and popping resumes with C.
                                                        count++
                                                        if (count == 1) {
                                                            entry = delegate
                                                        } else {
                                                            if (delegates == null) {
                                                                delegates = ArrayVector(arrayOfNulls<UiNode>(16))
                                                            }
                                                            if (entry != null) {
                                                                delegates.add(entry)
                                                                entry = null
                                                            }
                                                            delegates.add(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.child
                                                }
                                                // A single matching delegate replaces entry and is
                                                // examined directly, without using the stack.
                                                if (count == 1) {
                                                    continue
                                                }
                                            }
                                            entry = popOrNull(delegates)
                                        }
                                        // If no FocusTarget was found in that node's delegates,
                                        // the walk moves on to the next stacked branch instead of
                                        // going further down this chain.
                                        continue@branchLoop
                                    }
                                    candidate = candidate.child
                                }
                            }
                            break
                        }
                        if (current is FocusTarget) {
                            // A focusable target takes focus. One that cannot focus passes 7 and
                            // the shared enter callback to searchFocusChildren.
                            if (current.focusProperties().canFocus) {
                                takeFocus(current)
                            } else {
                                searchFocusChildren(current, 7, enterCallback)
                            }
                            break
                        }
                        // Same delegate expansion as in the branch walk, using pending as the
                        // stack.
                        if ((current.kinds and 0x400) != 0 && current is DelegatingUiNode) {
                            var delegate = current.delegate
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.kinds and 0x400) != 0) {
                                    count++
                                    if (count == 1) {
                                        current = delegate
                                    } else {
                                        if (pending == null) {
                                            pending = ArrayVector(arrayOfNulls<UiNode>(16))
                                        }
                                        if (current != null) {
                                            pending.add(current)
                                            current = null
                                        }
                                        pending.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            if (count == 1) {
                                continue
                            }
                        }
                        // When popOrNull gives null, the next pass enters the child-branch search.
                        current = popOrNull(pending)
                    }
                }

                // onWritingStart fires only after the slop is crossed. The slop-crossing change is
                // consumed so later handlers see it as taken.
                stylusNode.onWritingStart.invoke()
                slopChange.consume()
                // consume the rest of this pointer's events
                while (true) {
                    // This loop always listens on Initial, even if the slop wait used Main.
                    val event = awaitEvent(PointerEventPass.Initial)
                    // Stops at the first event without an unconsumed pressed change for this
                    // pointer, such as its release.
                    val change = event.changes.firstOrNull { !it.isConsumed() && it.id == down.id && it.pressed } ?: break
                    change.consume()
                }
            }
            2 -> {
                val event = awaitSelectionEvent()
                // Mouse selection takes over and returns only for precise input with a button bit
                // in 0x21 and no change already consumed.
                if (isPreciseInput(event) && (event.buttons and 0x21) != 0) {
                    if (event.changes.all { !it.isConsumed() }) {
                        handleMouseSelection(callback as MouseSelectionHandler, auxiliary as ClickCounter, event)
                        return
                    }
                }
                // A precise event that fails those checks is dropped. Touch handling runs only for
                // input that is not precise.
                if (!isPreciseInput(event)) {
                    handleTouchSelection(target as TouchSelectionHandler, event)
                }
            }
            else -> {
                val tooltipControl = target as TooltipControl
                val pass = PointerEventPass.Main
                // The loop has no exit of its own. It ends only when the awaiting coroutine is
                // cancelled or awaitEvent throws.
                while (true) {
                    val event = awaitEvent(pass)
                    // Only events whose first change has type 2 are considered. Event type 4
                    // launches TooltipShowLambda on auxiliary's scope, and type 5 dismisses at
                    // once.
                    if (event.changes[0].type == 2) {
                        val eventType = event.type
                        if (eventType == 4) {
                            (auxiliary as CoroutineScope).launch(block = TooltipShowLambda(tooltipControl, null, 1))
                        } else if (eventType == 5) {
                            // Dismissing is synchronous, while showing goes through a launched
                            // coroutine, so a show may still be pending when a later dismiss
                            // arrives.
                            tooltipControl.dismiss()
                        }
                    }
                }
            }
        }
    }
}
