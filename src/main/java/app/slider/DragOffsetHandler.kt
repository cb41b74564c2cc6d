/*
 * Handles horizontal drag events for an item picker. Each call adds the drag's x distance to
 * offsetState and turns the running total into whole item steps. It then moves the selected index
 * in selectionState to startIndex plus those steps, kept inside the list's bounds.
 */
package app.slider

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.geometry.Offset
import app.input.ComposeScope
import app.input.ComposeScopeImpl
import app.input.PointerInputChange
import app.progress.FileDurationFixCallback
import app.state.SnapshotValueState
import app.state.ValueState
import app.util6.FloatMath

class DragOffsetHandler : (PointerInputChange, Offset) -> Unit {
    @JvmField
    val density: ComposeScope

    @JvmField
    val itemWidth: Float

    @JvmField
    val selectionState: FileDurationFixCallback

    @JvmField
    val startIndex: Int

    @JvmField
    val selectedIndices: SnapshotStateList<*>

    @JvmField
    val offsetState: ValueState

    public constructor(density: ComposeScope, itemWidth: Float, selectionState: FileDurationFixCallback, startIndex: Int, selectedIndices: SnapshotStateList<*>, offsetState: ValueState) {
        this.density = density;
        this.itemWidth = itemWidth;
        this.selectionState = selectionState;
        this.startIndex = startIndex;
        this.selectedIndices = selectedIndices;
        this.offsetState = offsetState;
    }

    public override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // Marks the change as consumed, so other pointer handlers can see that this drag was
        // already handled.
        change.consume();
        val offsetState = this.offsetState
        val floatValue = (offsetState.value as Number).toFloat()
        // The horizontal drag distance sits in the high 32 bits of the packed offset.
        offsetState.value = Float.fromBits((dragAmount.packedValue shr 32).toInt()) + floatValue
        // One step spans itemWidth times the current density. At density 2 and width 40, an offset
        // of 170 gives 2 steps and -50 gives 0, because toInt truncates toward zero.
        val steps = ((offsetState.value as Number).toFloat() / ((this.density as ComposeScopeImpl).currentDensity() * itemWidth)).toInt()
        val indexState = this.selectionState.state as SnapshotValueState
        val value = indexState.value as Int?
        if (value != null) {
            val target = FloatMath.coerceInInt(this.startIndex + steps, 0, this.selectedIndices.size - 1)
            // The index is written only when it changes, so small moves within a step leave the
            // state untouched.
            if (target != value) {
                indexState.value = target
            }
        }
    }
}
