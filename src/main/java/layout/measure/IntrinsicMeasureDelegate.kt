/*
 * Forwards every intrinsic-size query and the measure call of the wrapped LayoutNode to that
 * node's measurePolicy, always passing the measureWrapper of the node's outerWrapped as the
 * measurable. Each call throws if outerWrapped or its measureWrapper is null.
 */
package layout.measure

import layout.core.AlignmentLine
import layout.core.Placeable
import layout.unit.Constraints

/**
 * Delegate for intrinsic measurement of nodes.
 */
class IntrinsicMeasureDelegate(
    val wrapped: LayoutNode
) : MeasureNodeWrapper(wrapped) {

    override fun maxIntrinsicWidth(height: Int): Int =
        with(wrapped.measurePolicy) { maxIntrinsicWidth(wrapped.outerWrapped!!.measureWrapper!!, height) }

    override fun maxIntrinsicHeight(width: Int): Int =
        with(wrapped.measurePolicy) { maxIntrinsicHeight(wrapped.outerWrapped!!.measureWrapper!!, width) }

    override fun minIntrinsicWidth(height: Int): Int {
        return with(wrapped.measurePolicy) { minIntrinsicWidth(wrapped.outerWrapped!!.measureWrapper!!, height) }
    }

    /**
     * Records the incoming constraints first, then stores the policy's result as measuredSize and
     * returns this wrapper itself as the Placeable.
     */
    override fun measure(constraints: Constraints): Placeable {
        updateConstraints(constraints)
        with(wrapped.measurePolicy) {
            measuredSize = measure(wrapped.outerWrapped!!.measureWrapper!!, constraints)
        }
        return this
    }

    override fun minIntrinsicHeight(width: Int): Int =
        with(wrapped.measurePolicy) { minIntrinsicHeight(wrapped.outerWrapped!!.measureWrapper!!, width) }

    /**
     * Computes the value through calculateAlignmentLine and writes it into cachedAlignmentLines on
     * every call; no cached value is read here first.
     */
    override fun getAlignmentLine(alignmentLine: AlignmentLine): Int {
        return calculateAlignmentLine(alignmentLine).also { cachedAlignmentLines.store(it, alignmentLine) }
    }

}
