/*
 * Checks a two-field range input with validateAgeRange on click and, when it passes, sends both
 * field texts to onConfirm and closes through closeDialog. Apart from onConfirm, job, onDone and
 * spider, every stored value is handed to validation. Both texts are read from their holders at
 * click time, so the latest edits are used. Both spider branches take the same steps.
 */
package app.compressor.settings;

import app.core3.Unit;
import app.focus.KeyboardController;
import app.functions.ClickAction;
import app.functions.SuspendFunction2;
import app.runtime.BooleanState;

public final class ConfirmRunner implements ClickAction {
    public final BooleanState checkState;
    public final BooleanState dirtyState;
    public final BooleanState errorState;
    public final BooleanState focusState;
    public final String hint;
    public final KeyboardController job;
    public final String label;
    public final int maxValue;
    public final int minValue;
    public final ClickAction onDone;
    public final SuspendFunction2 onConfirm;
    /**
     * Both branches in invoke take the same steps, so this value does not change behaviour.
     */
    public final int spider;
    public final int title;
    public final String unit;
    public final int value;
    public final BooleanState valueState;

    public ConfirmRunner(final SuspendFunction2 onConfirm, final int title, final int value, final String label, final int minValue, final int maxValue, final String unit, final String hint, final BooleanState valueState, final BooleanState errorState, final BooleanState focusState, final BooleanState checkState, final BooleanState dirtyState, final KeyboardController job, final ClickAction onDone, final int spider) {
        this.spider = spider;
        this.onConfirm = onConfirm;
        this.title = title;
        this.value = value;
        this.label = label;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.unit = unit;
        this.hint = hint;
        this.valueState = valueState;
        this.errorState = errorState;
        this.focusState = focusState;
        this.checkState = checkState;
        this.dirtyState = dirtyState;
        this.job = job;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        switch (this.spider) {
            case 0: {
                // All twelve validation inputs are passed in this order. On false, onConfirm is
                // not called and the dialog stays open.
                if (ShareDialogsKt.validateAgeRange(this.title, this.value, this.label, this.minValue, this.maxValue, this.unit, this.hint, this.valueState, this.errorState, this.focusState, this.checkState, this.dirtyState)) {
                    String first = (String) this.valueState.getValue();
                    // The holder named errorState supplies the second string: "18" in valueState
                    // and "65" here yield onConfirm("18", "65").
                    String second = (String) this.errorState.getValue();
                    this.onConfirm.invoke(first, second);
                    // Closing follows onConfirm, so an exception from the callback leaves the
                    // dialog open.
                    ShareDialogsKt.closeDialog(this.job, this.onDone);
                }
                return Unit.INSTANCE;
            }
            default: {
                if (ShareDialogsKt.validateAgeRange(this.title, this.value, this.label, this.minValue, this.maxValue, this.unit, this.hint, this.valueState, this.errorState, this.focusState, this.checkState, this.dirtyState)) {
                    String first = (String) this.valueState.getValue();
                    String second = (String) this.errorState.getValue();
                    this.onConfirm.invoke(first, second);
                    ShareDialogsKt.closeDialog(this.job, this.onDone);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
