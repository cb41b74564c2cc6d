/*
 * Runner that raises a flag. run sets the observable state to true and points the handler's target
 * at a new BooleanState(true), while reset points the target back at the shared
 * TextLayoutUtils.falseState without touching the observable value.
 */
package text.paint;

import app.ui.core.ActionHandler;

import platform.SuspendableRunner;

import runtime.MutableState;
import runtime.ObservableState;

public final class FlowValueUpdater extends SuspendableRunner {
    public final ObservableState mutableValue;
    public final ActionHandler stateHolder;

    public FlowValueUpdater(final ObservableState mutableValue, final ActionHandler stateHolder) {
        this.mutableValue = mutableValue;
        this.stateHolder = stateHolder;
    }

    @Override
    public final void reset() {
        this.stateHolder.target = TextLayoutUtils.falseState;
    }

    @Override
    public final void run() {
        ((MutableState)this.mutableValue).setValue(true);
        final ActionHandler stateHolder = this.stateHolder;
        final BooleanState value = new BooleanState(true);
        stateHolder.target = value;
    }
}
