package layout.measure

import app.vector.Points
import java.util.HashMap
import layout.core.ChatStatusInfo
import layout.core.HorizontalAlignmentLine

/**
 * Stores the alignment line values collected for [owner] and the layout requests pending for it.
 */
class AlignmentLinesHolder(
    val owner: AlignmentLinesOwner,
    /**
     * 0 reads the alignment lines from the coordinators themselves, other values from their
     * delegates.
     */
    val alignmentKind: Int
) {
    var measureRequested = false

    var relayoutRequested = false

    var redrawRequested = false

    var reinvalidateRequested = false

    var repositionRequested = false

    /**
     * Pending means a measure, redraw, reinvalidate or reposition request; relayoutRequested alone
     * does not count.
     */
    fun hasPendingRequests() = measureRequested || redrawRequested ||
            reinvalidateRequested || repositionRequested

    /**
     * Starts dirty, so the values count as stale until recalculate runs.
     */
    var dirty = true
    val alignmentLineValues = HashMap<ChatStatusInfo, Int>()
    var parentNode: AlignmentLinesOwner? = null

    fun hasParentAlignmentLines(): Boolean {
        updateParentAlignmentLines()
        return parentNode != null
    }

    /**
     * With requests pending here, the owner itself becomes parentNode. Otherwise the owner node's
     * parent is taken if it has pending requests; if not, the previous parent is refreshed and its
     * parentNode reused. Returns early, leaving parentNode unchanged, when the owner has no node
     * or no usable previous parent.
     */
    fun updateParentAlignmentLines() {
        var parentHolder: AlignmentLinesOwner? = owner
        if (!hasPendingRequests()) {
            val ownerNode = owner.layoutNodeOrNull() ?: return
            parentHolder = ownerNode.alignmentLinesHolder.parentNode
            if (parentHolder == null || !parentHolder.alignmentLinesHolder.hasPendingRequests()) {
                // Fall back to the previous parent as long as nothing is pending on it.
                val previous = parentNode
                if (previous == null || previous.alignmentLinesHolder.hasPendingRequests()) {
                    return
                }
                previous.layoutNodeOrNull()?.alignmentLinesHolder?.updateParentAlignmentLines()

                // re-obtain the holder as the above call might change it.
                parentHolder = previous.layoutNodeOrNull()?.alignmentLinesHolder?.parentNode
            }
        }
        parentNode = parentHolder
    }

    /**
     * Marks the values for recalculation and passes the pending requests on to the parent.
     */
    fun invalidate() {
        dirty = true
        val parent = owner.layoutNodeOrNull() ?: return
        // A measure request on the parent takes precedence over a layout request, so at most one
        // of them is forwarded.
        when {
            measureRequested -> parent.requestMeasure()
            redrawRequested || relayoutRequested -> parent.requestLayout()
        }
        if (reinvalidateRequested) {
            owner.requestMeasure()
        }
        if (repositionRequested) {
            owner.requestLayout()
        }
        // Recursion climbs until an owner without a layout node is reached.
        parent.alignmentLinesHolder.invalidate()
    }

    /**
     * Collects the alignment lines of the children and of the owner itself again.
     */
    fun recalculate() {
        // A dirty child is recalculated before its values are merged, so merges always read
        // current child values.
        alignmentLineValues.clear()
        owner.forEachChild { child: AlignmentLinesOwner ->
            val alignmentLinesHolder = child.alignmentLinesHolder
            if (alignmentLinesHolder.dirty) {
                alignmentLinesHolder.recalculate()
            }
            alignmentLinesHolder.alignmentLineValues.forEach { (line, value) ->
                mergeAlignmentLine(line, value, child.outerNode())
            }
        }
        // The owner's own lines are added last and overwrite merged child values for the same
        // line.
        alignmentLineValues += getAlignmentLines(owner.outerNode())
        dirty = false
    }

    fun getAlignmentLines(node: AdConfig): Map<ChatStatusInfo, Int> =
        when (alignmentKind) {
            0 -> node.coordinator().alignmentLinesMap()
            else -> node.getLayer()!!.coordinator().alignmentLinesMap()
        }

    fun getAlignmentPosition(ptr: AdConfig, line: ChatStatusInfo): Int =
        when (alignmentKind) {
            0 -> ptr.alignmentPosition(line)
            else -> ptr.getLayer()!!.alignmentPosition(line)
        }

    fun mergeAlignmentLine(line: ChatStatusInfo, i: Int, node: AdConfig) {
        var ptr = node
        val value = i.toFloat()
        // x in the high 32 bits, y in the low 32 bits
        var position = (value.toRawBits().toLong() shl 32) or (value.toRawBits().toLong() and 0xFFFFFFFFL)
        // Walks outward through wrappedBy, adding each offset until the owner's outer node is
        // reached; a null wrappedBy before that throws.
        while (true) {
            position = when (alignmentKind) {
                0 -> ptr.toParentPosition(position)
                else -> {
                    val delegatePosition = ptr.getLayer()!!.position
                    val x = (delegatePosition shr 32).toInt().toFloat()
                    val y = (delegatePosition and 0xFFFFFFFFL).toInt().toFloat()
                    Points.plus(
                        (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL),
                        position
                    )
                }
            }
            ptr = ptr.wrappedBy!!
            if (ptr == owner.outerNode()) {
                break
            }
            // A coordinator that provides the line itself restarts the position from its value.
            if (getAlignmentLines(ptr).containsKey(line)) {
                val newValue = getAlignmentPosition(ptr, line).toFloat()
                position = (newValue.toRawBits().toLong() shl 32) or (newValue.toRawBits().toLong() and 0xFFFFFFFFL)
            }
        }
        // Horizontal lines read y from the low half and others read x from the high half, rounded
        // to the nearest int.
        var merged = Math.round(
            if (line is HorizontalAlignmentLine) {
                Float.fromBits((position and 0xFFFFFFFFL).toInt())
            } else {
                Float.fromBits((position shr 32).toInt())
            }
        )
        // When the line is already present, line.merger combines the old and new values.
        if (alignmentLineValues.containsKey(line)) {
            val currentValue = alignmentLineValues.getValue(line)
            merged = line.merger(currentValue, merged)
        }
        alignmentLineValues[line] = merged
    }
}
