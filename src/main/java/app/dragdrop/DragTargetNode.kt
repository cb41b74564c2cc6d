/*
 * A drag target node passes drag events on through two links, activeChild and nextSibling.
 * Location events pick the active child, notify the nodes whose state changed, and then store the
 * choice. Exited clears activeChild, and onReset drops both links. Drop, entered and ended each
 * follow just one link, chosen in a different order.
 */
package app.dragdrop

import app.filter.ModifierNode
import kotlin.jvm.internal.Ref
import layout.measure.DragAwareNode
import layout.measure.DragTarget
import layout.measure.TargetSearchAction
import layout.measure.ViewHelper
import tracking.ActivityTracker
import ui.TargetWrapper

class DragTargetNode : ModifierNode(), DragTarget, DragAwareNode {

    var nextSibling: DragTargetNode? = null
    var activeChild: DragTargetNode? = null
    override var dragSessionId: Long = 0L

    override fun onReset() {
        nextSibling = null
        activeChild = null
    }

    fun dispatchDrop(event: TargetWrapper): Boolean {
        val descendant = activeChild
        // Drop prefers the active child and falls back to the sibling; with neither link set it
        // returns false.
        return if (descendant == null) nextSibling?.dispatchDrop(event) ?: false
        else descendant.dispatchDrop(event)
    }

    fun dispatchDragEntered(event: TargetWrapper) {
        val sibling = nextSibling
        // Unlike drop, entered prefers the sibling and reaches activeChild only when there is no
        // sibling.
        if (sibling == null) activeChild?.dispatchDragEntered(event)
        else sibling.dispatchDragEntered(event)
    }

    fun dispatchDragExited(event: TargetWrapper) {
        nextSibling?.dispatchDragExited(event)
        // Both links are notified, then activeChild is cleared, so the next location event treats
        // any found target as newly entered.
        activeChild?.dispatchDragExited(event)
        activeChild = null
    }

    // Resolve the active child and notify the nodes whose drag state changed.
    fun dispatchDragLocation(event: TargetWrapper) {
        val active = activeChild
        val candidate: DragTargetNode? =
            if (active != null && com.bumptech.glide.f_2.e(active, ActivityTracker.positionOf(event))) active
            // otherwise search the descendants for a target, but only while attached
            else if (!node.isAttached) null
            else {
                val found = Ref.ObjectRef<DragTarget?>()
                // The action writes any target it finds into found; found stays null if none is
                // found.
                ViewHelper.traverseDescendants(this, TargetSearchAction(found, this, event, 2))
                found.element as DragTargetNode?
            }

        val sibling = nextSibling

        // Example: with active A and candidate B, the third branch sends entered and location to B
        // and exited to A.
        when {
            // a target was found where there was none
            candidate != null && active == null -> {
                candidate.dispatchDragEntered(event)
                candidate.dispatchDragLocation(event)
                // A newly found child takes over, so the sibling is told the drag left it.
                sibling?.dispatchDragExited(event)
            }
            // the previous target was left and none replaces it
            candidate == null && active != null -> {
                sibling?.run {
                    dispatchDragEntered(event)
                    dispatchDragLocation(event)
                }
                active.dispatchDragExited(event)
            }
            // the target changed
            candidate != active -> {
                candidate?.run {
                    dispatchDragEntered(event)
                    dispatchDragLocation(event)
                }
                active?.dispatchDragExited(event)
            }
            // the target stayed the same
            candidate != null -> candidate.dispatchDragLocation(event)
            else -> sibling?.dispatchDragLocation(event)
        }

        // This is stored only after the notices above, so the next call compares against this
        // choice.
        activeChild = candidate
    }

    fun dispatchDragEnded(event: TargetWrapper) {
        val sibling = nextSibling
        // Ended follows the same order as entered: sibling first, else the active child.
        if (sibling == null) activeChild?.dispatchDragEnded(event)
        else sibling.dispatchDragEnded(event)
    }

    override val traverseKey: Any
        get() = DragTraverseKey
}
