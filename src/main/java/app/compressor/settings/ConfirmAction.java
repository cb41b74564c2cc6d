/*
 * Validates a text input on click and, on success, hands the value to a callback and closes the
 * input, in one of two variants. Variant 0, built from a SuspendFunction2, checks with
 * validateInput. It then passes the trimmed text plus a boolean read from a second state to the
 * callback and calls dismissOrRun. Variant 1, built from a Callback, checks with validateText
 * against a given value. It then passes the untrimmed text, hides the keyboard if a controller
 * exists and runs onDone. When validation fails, neither variant saves or closes anything.
 */
package app.compressor.settings;

import app.core.FunctionBase;
import app.core3.Unit;
import app.focus.DefaultKeyboardController;
import app.focus.KeyboardController;
import app.functions.Callback;
import app.functions.ClickAction;
import app.functions.SuspendFunction2;
import app.runtime.BooleanState;
import app.strings.StringUtils;

public final class ConfirmAction implements ClickAction {
    public final BooleanState checkState;
    public final BooleanState errorState;
    public final String key;
    public final String label;
    public final KeyboardController job;
    public final ClickAction onDone;
    public final BooleanState state;
    /**
     * Holds either a Callback or a SuspendFunction2, and spider tells invoke which cast applies.
     */
    public final FunctionBase callback;
    // a String in variant 1, the checked-state holder in variant 0
    public final Object extra;
    /**
     * Set by the chosen constructor: 1 for the Callback form and 0 for the SuspendFunction2 form.
     */
    public final int spider;

    public ConfirmAction(final Callback callback, final String key, final String label, final String value, final BooleanState state, final BooleanState errorState, final BooleanState checkState, final KeyboardController job, final ClickAction onDone) {
        this.spider = 1;
        this.callback = callback;
        this.key = key;
        this.label = label;
        this.extra = value;
        this.state = state;
        this.errorState = errorState;
        this.checkState = checkState;
        this.job = job;
        this.onDone = onDone;
    }

    public ConfirmAction(final SuspendFunction2 suspendFunction2, final String key, final String label, final BooleanState state, final BooleanState errorState, final BooleanState checkState, final BooleanState value, final KeyboardController job, final ClickAction onDone) {
        this.spider = 0;
        this.callback = suspendFunction2;
        this.key = key;
        this.label = label;
        this.state = state;
        this.errorState = errorState;
        this.checkState = checkState;
        this.extra = value;
        this.job = job;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        switch (this.spider) {
            case 0: {
                SuspendFunction2 onSave = (SuspendFunction2) this.callback;
                BooleanState valueState = (BooleanState) this.extra;
                BooleanState state = this.state;
                // Validation receives the state holders themselves, so it can update error or
                // check state. Only a true result leads to saving and closing.
                if (ShareDialogsKt.validateInput(this.key, this.label, state, this.errorState, this.checkState)) {
                    // Text is trimmed before saving, so "  clip " is passed as "clip".
                    onSave.invoke(StringUtils.trim((String) state.getValue()).toString(), ShareDialogsKt.getBooleanValue(valueState));
                    ShareDialogsKt.dismissOrRun(this.job, this.onDone);
                }
                return Unit.INSTANCE;
            }
            default: {
                Callback onValue = (Callback) this.callback;
                String value = (String) this.extra;
                BooleanState state = this.state;
                if (ShareDialogsKt.validateText(this.key, this.label, value, state, this.errorState, this.checkState)) {
                    // Unlike variant 0, this passes the raw text without trimming.
                    onValue.invoke((String) state.getValue());
                    KeyboardController job = this.job;
                    // A null controller skips hiding. A non-null controller must be a
                    // DefaultKeyboardController or the cast throws.
                    if (job != null) {
                        ((DefaultKeyboardController) job).hide();
                    }
                    this.onDone.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
