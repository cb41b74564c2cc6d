/*
 * Validates a text field with validateAndCheck on click, then saves the trimmed text through
 * onSave together with a boolean read from checkState, and closes via dismissOrRun. Nothing is
 * saved or closed when validation fails.
 */
package app.compressor.settings;

import app.core3.Unit;
import app.focus.KeyboardController;
import app.functions.Callback;
import app.functions.ClickAction;
import app.functions.SuspendFunction2;
import app.runtime.BooleanState;
import app.strings.StringUtils;

public final class SaveAction implements ClickAction {
    public final BooleanState checkState;
    public final BooleanState errorState;
    /**
     * Passed to validateAndCheck along with onValidate, and its effect on the result is decided
     * there.
     */
    public final boolean enabled;
    public final BooleanState focusState;
    public final KeyboardController job;
    public final String key;
    public final String label;
    public final ClickAction onDone;
    public final Callback onValidate;
    public final SuspendFunction2 onSave;
    public final String tag;
    public final BooleanState valueState;

    public SaveAction(final SuspendFunction2 onSave, final boolean enabled, final Callback onValidate, final String key, final String label, final String tag, final BooleanState valueState, final BooleanState errorState, final BooleanState focusState, final BooleanState checkState, final KeyboardController job, final ClickAction onDone) {
        this.onSave = onSave;
        this.enabled = enabled;
        this.onValidate = onValidate;
        this.key = key;
        this.label = label;
        this.tag = tag;
        this.valueState = valueState;
        this.errorState = errorState;
        this.focusState = focusState;
        this.checkState = checkState;
        this.job = job;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        // checkState is not passed to validation. It is read only for the saved boolean.
        if (ShareDialogsKt.validateAndCheck(this.enabled, this.onValidate, this.key, this.label, this.tag, this.valueState, this.errorState, this.focusState)) {
            // Trimming drops surrounding whitespace, so " 720 " is saved as "720".
            String value = StringUtils.trim((String) this.valueState.getValue()).toString();
            Boolean checked = ShareDialogsKt.getBooleanValue(this.checkState);
            this.onSave.invoke(value, checked);
            // Runs after onSave, so if saving throws, the dialog is not dismissed.
            ShareDialogsKt.dismissOrRun(this.job, this.onDone);
        }
        return Unit.INSTANCE;
    }
}
