/*
 * Collects Boolean values from a flow and, on each one, writes into a g0.Y_2 whether the stored
 * H.z_2 is at position 0 within the threshold; the emitted value itself is only unboxed.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ThresholdFlowCollector implements FlowCollector {
    public final H.z_2 $totalBytes;
    public final float $previewing;
    public final g0.Y_2 $browserSupportOptional;

    public ThresholdFlowCollector(H.z_2 pagerDragState, float threshold, g0.Y_2 state) {
        this.$totalBytes = pagerDragState;
        this.$previewing = threshold;
        this.$browserSupportOptional = state;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        ((Boolean) value).booleanValue();
        H.z_2 holder = this.$totalBytes;
        // True when the position is 0 and its offset does not exceed the threshold.
        Boolean withinThreshold = holder.e.a() == 0 && holder.e.b() <= this.$previewing;
        // For example a() 0 and b() 12 with a threshold of 20 store true, while b() 25 stores
        // false.
        this.$browserSupportOptional.setValue(withinThreshold);
        return Unit.INSTANCE;
    }
}
