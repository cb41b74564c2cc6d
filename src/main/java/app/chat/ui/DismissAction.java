/*
 * Runs a callback after changing, or checking, a boolean visibility state, with variant choosing
 * how. Variants 0 and 1 set the state to false directly, and 2 to 5 collapse it through
 * DownloadScreenKt.setExpanded. Any other value leaves the state alone and runs the callback only
 * when the state is already false.
 */
package app.chat.ui;

public final class DismissAction implements functions.ClickAction {
    public final int variant;
    public final functions.ClickAction callback;
    public final runtime.BooleanState visibleState;

    public DismissAction(functions.ClickAction callback, runtime.BooleanState visibleState, int i) {
        this.variant = i;
        this.callback = callback;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The state is cleared before the callback runs, so the callback already sees the
                // closed state.
                this.visibleState.setValue(Boolean.FALSE);
                this.callback.invoke();
                return core.Unit.INSTANCE;
            case 1:
                this.visibleState.setValue(Boolean.FALSE);
                this.callback.invoke();
                return core.Unit.INSTANCE;
            case 2:
                DownloadScreenKt.setExpanded(this.visibleState, false);
                this.callback.invoke();
                return core.Unit.INSTANCE;
            case 3:
                DownloadScreenKt.setExpanded(this.visibleState, false);
                this.callback.invoke();
                return core.Unit.INSTANCE;
            case 4:
                DownloadScreenKt.setExpanded(this.visibleState, false);
                this.callback.invoke();
                return core.Unit.INSTANCE;
            case 5:
                DownloadScreenKt.setExpanded(this.visibleState, false);
                this.callback.invoke();
                return core.Unit.INSTANCE;
            default:
                // Acts as a guard: while the state reads true nothing happens, and the call still
                // returns Unit.
                if (!((Boolean) this.visibleState.getValue()).booleanValue()) {
                    this.callback.invoke();
                }
                return core.Unit.INSTANCE;
        }
    }
}
