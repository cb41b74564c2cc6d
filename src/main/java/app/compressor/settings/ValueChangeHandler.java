/*
 * Checks a field with validateNumberRange on click and, on success, passes its current text to
 * onValue and closes through closeAndRun. Both spider branches take the same steps, and a failed
 * check stops after validation.
 */
package app.compressor.settings;

import app.core3.Unit;
import app.focus.KeyboardController;
import app.functions.Callback;
import app.functions.ClickAction;
import app.runtime.BooleanState;

public final class ValueChangeHandler implements ClickAction {
    public final String hint;
    public final String key;
    public final BooleanState valueState;
    /**
     * maxLength and minLength go to validation along with key, label and hint. The limits are
     * applied there, not in this class.
     */
    public final int maxLength;
    public final BooleanState errorState;
    public final BooleanState focusState;
    public final KeyboardController job;
    public final String label;
    public final int minLength;
    public final ClickAction onDone;
    public final Callback onValue;
    public final int spider;

    public ValueChangeHandler(final Callback onValue, final String key, final int minLength, final String label, final int maxLength, final String hint, final BooleanState valueState, final BooleanState errorState, final BooleanState focusState, final KeyboardController job, final ClickAction onDone, final int spider) {
        this.spider = spider;
        this.onValue = onValue;
        this.key = key;
        this.minLength = minLength;
        this.label = label;
        this.maxLength = maxLength;
        this.hint = hint;
        this.valueState = valueState;
        this.errorState = errorState;
        this.focusState = focusState;
        this.job = job;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        switch (this.spider) {
            case 0: {
                // minLength is passed second and maxLength fourth, matching the constructor's
                // parameter order rather than the field order.
                if (ShareDialogsKt.validateNumberRange(this.key, this.minLength, this.label, this.maxLength, this.hint, this.valueState, this.errorState, this.focusState)) {
                    // The text is read at click time and passed untrimmed.
                    this.onValue.invoke((String) this.valueState.getValue());
                    // Closing follows the callback, so if onValue throws, the dialog stays open.
                    ShareDialogsKt.closeAndRun(this.job, this.onDone);
                }
                return Unit.INSTANCE;
            }
            default: {
                if (ShareDialogsKt.validateNumberRange(this.key, this.minLength, this.label, this.maxLength, this.hint, this.valueState, this.errorState, this.focusState)) {
                    this.onValue.invoke((String) this.valueState.getValue());
                    ShareDialogsKt.closeAndRun(this.job, this.onDone);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
