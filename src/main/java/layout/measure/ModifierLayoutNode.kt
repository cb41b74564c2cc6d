/*
 * Wraps another coordinator and lets a MeasurePolicy, which must also be a ModifierNode, measure
 * it and answer its intrinsic-size queries, passing itself and the wrapped coordinator. An
 * IntrinsicMeasureDelegate layer exists from construction if the layout node has a layer field, or
 * is made later by ensureLayer. Alignment lines are read from that layer when it exists.
 */
package layout.measure

import app.filter.ModifierNode
import app.focus.LayoutDebugView
import app.geometry.Offset
import app.geometry.Size
import app.immutablelist.Callback
import app.layer.DrawLayer
import app.matrix.Color
import app.matrix.ColorDefaults
import app.matrix.DrawCanvas
import app.render.TaggedHolder
import layout.core.ChatStatusInfo
import layout.core.Placeable

/**
 * A coordinator that hands the measuring and the intrinsic sizes of its layout node to
 * [measurePolicy].
 */
class ModifierLayoutNode(
    layoutNode: LayoutNode,
    measurePolicy: MeasurePolicy
) : AdConfig(layoutNode) {
    var measurePolicy: MeasurePolicy = measurePolicy

    var layerCoordinator: IntrinsicMeasureDelegate? =
        if (layoutNode.layerField != null) {
            IntrinsicMeasureDelegate(this)
        } else {
            null
        }

    /**
     * Construction fails with ClassCastException both when the policy is not a ModifierNode and
     * when its node has flag 0x200 set.
     */
    init {
        // Policies whose node carries flag 0x200 cannot be used here.
        if (((this.measurePolicy as ModifierNode).node.kindFlags and 0x200) != 0) {
            throw ClassCastException()
        }
    }

    override fun minIntrinsicWidth(h: Int) = measurePolicy.minIntrinsicWidth(this, wrapped!!, h)

    override fun minIntrinsicHeight(h: Int) = measurePolicy.minIntrinsicHeight(this, wrapped!!, h)

    override fun maxIntrinsicWidth(h: Int) = measurePolicy.maxIntrinsicWidth(this, wrapped!!, h)

    override fun maxIntrinsicHeight(h: Int) = measurePolicy.maxIntrinsicHeight(this, wrapped!!, h)

    override fun ensureLayer() {
        if (layerCoordinator == null) {
            layerCoordinator = IntrinsicMeasureDelegate(this)
        }
    }

    override fun getLayer(): MeasureDelegate? = layerCoordinator

    /**
     * Constraints are recorded before the policy measures, and onMeasured runs only after the size
     * is set; the coordinator itself is returned as the Placeable.
     */
    override fun measure(constraints: Long): Placeable {
        applyConstraints(constraints)
        setMeasuredSize(measurePolicy.measure(this, wrapped!!, constraints))
        onMeasured()
        return this
    }

    override val modifier: ModifierNode get() = (measurePolicy as ModifierNode).node

    override fun draw(canvas: DrawCanvas, layer: DrawLayer?) {
        wrapped!!.drawNode(canvas, layer)
        if ((NodeOwners.requireOwner(layoutNode) as LayoutDebugView).showLayoutBounds) {
            val wrappedNode = wrapped
            if (wrappedNode != null && (!Size.areEqual(size, wrappedNode.size) || !Offset.areEqual(wrappedNode.position, 0L))) {
                // size packs the width in the high 32 bits and the height in the low 32. For
                // example, 100x40 draws from 0.5,0.5 to 99.5,39.5, inset by half the 1px stroke.
                val right = size shr 32
                val bottom = size and 0xFFFFFFFFL
                canvas.drawRect(0.5F, 0.5F, right.toInt() - 0.5F, bottom.toInt() - 0.5F, debugBoundsPaint)
            }
        }
    }

    override fun placeAt(
        position: Long,
        zIndex: Float,
        layer: Callback?
    ) {
        placeSelf(position, zIndex, layer)
        // When isPlacing is set, only placeSelf runs; onPlaced and coordinator().update() are
        // skipped.
        if (isPlacing) return
        onPlaced()
        coordinator().update()
        wrapped!!
    }

    override fun getAlignmentLine(line: ChatStatusInfo): Int {
        layerCoordinator?.let { ic ->
            val alignmentLines = ic.alignmentLines
            val index = alignmentLines.indexOf(line)
            // When a layer exists, a line it does not hold yields Int.MIN_VALUE and does not fall
            // back to ViewHelper.
            if (index >= 0) {
                return alignmentLines.values[index]
            }
            return Int.MIN_VALUE
        }
        return ViewHelper.alignmentLineOf(this, line)
    }

    fun updateMeasurePolicy(measurePolicy: MeasurePolicy) {
        // Passing the current policy again skips the flag check; a different policy is checked as
        // in init.
        if (measurePolicy != this.measurePolicy &&
            ((measurePolicy as ModifierNode).node.kindFlags and 0x200) != 0
        ) {
            throw ClassCastException()
        }
        this.measurePolicy = measurePolicy
    }

    companion object {
        val debugBoundsPaint: TaggedHolder = ColorDefaults.createPaint().apply {
            setColor2(Color.Highlight)
            setStrokeWidth2(1.0f)
            setStyle2(1)
        }
    }
}
