/*
 * Picks the next view to focus inside a ViewGroup, using Android's focus direction constants (1
 * backward, 2 forward, 17 left, 33 up, 66 right, 130 down). findNextFocus first follows the chain
 * from LayoutBoundsUtils.findNext. If nothing on that chain qualifies, it collects the group's
 * focusables and passes them to findNextFocusInList. That method either sorts them with sorter and
 * steps through the order, or delegates to findNextFocusInDirection for a geometric search. The
 * scratch rects and the focusables list are reused by every call, so nested or concurrent searches
 * on one instance would overwrite each other.
 */
package app.focus

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import focusnav.FocusDirections
import graphics.colorspace.AcknowledgeListener
import pools.FocusPool
import rects.RectConversions
import java.util.ArrayList
import java.util.Collections

public class FocusSearch {
    @JvmField
    val tempRect = Rect()
    @JvmField
    val tempRectB = Rect()
    @JvmField
    val tempRectC = Rect()
    @JvmField
    val sorter: FocusSorter = FocusSorter(AcknowledgeListener(this))
    @JvmField
    val focusables: ArrayList<View>

    companion object {
        @JvmField
        val pool = FocusPool(3)

        // Sets rect to a zero-size point at the bottom-right corner of the scrolled visible area.
        // For example, width 100, height 200, scrollX 10 and scrollY 30 give the point (110, 230).
        @JvmStatic
        fun setScrollCornerRect(group: ViewGroup, rect: Rect) {
            val scrollY = group.scrollY
            val height = group.height + scrollY
            val scrollX = group.scrollX
            rect.set(group.width + scrollX, height, group.width + scrollX, height)
        }
    }

    init {
        this.focusables = ArrayList<View>()
    }

    /**
     * Works in viewGroup's coordinates. The starting rect comes from the focused view, else from
     * rect, else from a corner chosen by direction. Directional searches return early, and only
     * backward and forward reach the sort.
     */
    public fun findNextFocusInList(direction: Int, rect: Rect?, view: View?, viewGroup: ViewGroup, arrayList: ArrayList<View>): View? {
        if (view != null) {
            view.getFocusedRect(this.tempRect)
            viewGroup.offsetDescendantRectToMyCoords(view, this.tempRect)
        } else if (rect != null) {
            this.tempRect.set(rect)
        } else {
            // With no starting point, backward begins at the bottom-right corner in left-to-right
            // layouts and at the top-left in right-to-left ones (layout direction 1). Forward is
            // the mirror of that, left and up start bottom-right, and right and down start
            // top-left.
            if (direction == 1) {
                if (viewGroup.getLayoutDirection() == 1) {
                    val scrollY = viewGroup.scrollY
                    val scrollX = viewGroup.scrollX
                    this.tempRect.set(scrollX, scrollY, scrollX, scrollY)
                } else {
                    setScrollCornerRect(viewGroup, tempRect)
                }
            } else if (direction == 2) {
                if (viewGroup.getLayoutDirection() == 1) {
                    setScrollCornerRect(viewGroup, tempRect)
                } else {
                    val scrollY2 = viewGroup.scrollY
                    val scrollX2 = viewGroup.scrollX
                    this.tempRect.set(scrollX2, scrollY2, scrollX2, scrollY2)
                }
            } else if (direction == 17 || direction == 33) {
                setScrollCornerRect(viewGroup, tempRect)
            } else if (direction == 66 || direction == 130) {
                val scrollY3 = viewGroup.scrollY
                val scrollX3 = viewGroup.scrollX
                this.tempRect.set(scrollX3, scrollY3, scrollX3, scrollY3)
            }
        }
        if (direction != 1 && direction != 2) {
            if (direction != 17 && direction != 33 && direction != 66 && direction != 130) {
                throw IllegalArgumentException("Unknown direction: $direction")
            }
            return findNextFocusInDirection(direction, tempRect, view, viewGroup, arrayList)
        }
        try {
            sorter.prepare(arrayList, viewGroup)
            Collections.sort(arrayList, sorter)
        } finally {
            // The sorter keeps per-search state that must not leak into the next search
            sorter.orderCache.clear()
            sorter.chainCache.clear()
            sorter.groupCache.clear()
            sorter.rootCache.clear()
        }
        val size = arrayList.size
        var next: View? = null
        // Fewer than two entries gives null, even when exactly one focusable exists.
        if (size < 2) {
            return null
        }
        if (direction == 1) {
            if (size < 2) {
                return null
            }
            // Backward takes the previous entry and wraps to the last when view is first or not in
            // the list; with [A, B, C] and view A the result is C.
            val index = if (view != null) arrayList.indexOf(view) else -1
            if (index > 0) {
                next = arrayList.get(index - 1)
            } else {
                next = arrayList.get(size - 1)
            }
        } else if (direction == 2) {
            if (size < 2) {
                return null
            }
            // Forward uses the last occurrence of view and takes the following entry, wrapping to
            // the first; with [A, B, C] and view C the result is A.
            val index = if (view != null) arrayList.lastIndexOf(view) else -1
            if (index >= 0) {
                if (index + 1 < size) {
                    next = arrayList.get(index + 1)
                } else {
                    next = arrayList.get(0)
                }
            } else {
                next = arrayList.get(0)
            }
        } else if (direction == 17 || direction == 33 || direction == 66 || direction == 130) {
            next = findNextFocusInDirection(direction, tempRect, view, viewGroup, arrayList)
        }
        return next ?: arrayList.get(size - 1)
    }

    public fun findNextFocus(direction: Int, view: View?, viewGroup: ViewGroup): View? {
        // Search inside the outermost ancestor that blocks focus on touchscreen devices, if any
        var searchRoot: ViewGroup = viewGroup
        // Walks up from view toward viewGroup, and each blocking ancestor replaces the previous
        // one, so the one nearest viewGroup wins. If viewGroup is never reached, the search root
        // stays viewGroup.
        if (view != null && view !== viewGroup) {
            var blockingAncestor: ViewGroup? = null
            var parent: ViewParent? = view.parent
            while (parent is ViewGroup) {
                if (parent === viewGroup) {
                    if (blockingAncestor != null) {
                        searchRoot = blockingAncestor
                    }
                    break
                }
                if (parent.getTouchscreenBlocksFocus()
                    && view.context.packageManager.hasSystemFeature("android.hardware.touchscreen")
                ) {
                    blockingAncestor = parent
                }
                parent = parent.parent
            }
        }
        var candidate = LayoutBoundsUtils.findNext(view, searchRoot, direction)
        // A second pointer moving at half speed detects cycles in the focus order
        var slow = candidate
        var skipSlowStep = true
        var found: View? = null
        while (candidate != null) {
            // A candidate qualifies when it is focusable, VISIBLE (0), and either not in touch
            // mode or focusable in touch mode.
            if (candidate.isFocusable() && candidate.getVisibility() == 0
                && (!candidate.isInTouchMode() || candidate.isFocusableInTouchMode())
            ) {
                found = candidate
                break
            }
            candidate = LayoutBoundsUtils.findNext(candidate, searchRoot, direction)
            // The slow pointer advances only every second step, so if the chain loops the
            // candidate eventually lands on it and the loop ends with found still null.
            if (!skipSlowStep) {
                slow = if (slow != null) LayoutBoundsUtils.findNext(slow, searchRoot, direction) else null
                if (slow === candidate) {
                    break
                }
            }
            skipSlowStep = !skipSlowStep
        }
        if (found != null) {
            return found
        }
        try {
            focusables.clear()
            // Gathers focusables with mode 1 (touch-mode focusables only) in touch mode, else mode
            // 0 (all). An empty result returns null.
            searchRoot.addFocusables(focusables, direction, if (searchRoot.isInTouchMode()) 1 else 0)
            return if (!focusables.isEmpty()) findNextFocusInList(direction, null, view, searchRoot, focusables) else found
        } finally {
            // Clearing again in finally leaves no view references in the shared list after the
            // search.
            focusables.clear()
        }
    }

    public fun findNextFocusInDirection(direction: Int, focusedRect: Rect, view: View?, viewGroup: ViewGroup, arrayList: ArrayList<View>): View? {
        // The initial best rect is the focused rect moved one size plus one pixel against the
        // direction, so any valid candidate beats it. For example, searching left from (10, 0, 30,
        // 20) starts the best rect at (31, 0, 51, 20).
        tempRectB.set(focusedRect)
        if (direction == 17) {
            tempRectB.offset(focusedRect.width() + 1, 0)
        } else if (direction == 33) {
            tempRectB.offset(0, focusedRect.height() + 1)
        } else if (direction == 66) {
            tempRectB.offset(-focusedRect.width() - 1, 0)
        } else if (direction == 130) {
            tempRectB.offset(0, -focusedRect.height() - 1)
        }
        val size = arrayList.size
        var closest: View? = null
        for (index in 0 until size) {
            val candidate = arrayList.get(index)
            // The focused view and the group itself are never candidates.
            if (candidate != view && candidate != viewGroup) {
                candidate.getFocusedRect(tempRectC)
                viewGroup.offsetDescendantRectToMyCoords(candidate, tempRectC)
                val candidateBounds = RectConversions.toBounds(tempRectC)
                val bestBounds = RectConversions.toBounds(tempRectB)
                val focusedBounds = RectConversions.toBounds(focusedRect)
                // An unmapped direction falls back to value 1 for the comparison.
                val focusDirection = FocusDirections.fromAndroidDirection(direction)
                if (FocusDirections.isBetterCandidate(
                        candidateBounds,
                        bestBounds,
                        focusedBounds,
                        focusDirection?.value ?: 1
                    )
                ) {
                    // Each winner becomes the new bar, so after the loop closest is the best
                    // candidate seen, or null if none beat the initial rect.
                    tempRectB.set(tempRectC)
                    closest = candidate
                }
            }
        }
        return closest
    }
}
