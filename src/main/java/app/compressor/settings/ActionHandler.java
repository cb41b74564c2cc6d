/*
 * Runs a close-or-dismiss step for a dialog when clicked, then returns Unit, with the spider code
 * choosing which step. Codes 0 and 4 hide the keyboard directly when a controller is present and
 * then run onDone. Codes 1, 3 and 8 go through closeDialog, 5 to 7 through dismissOrRun, and 2, 9
 * and every other value through closeAndRun.
 */
package app.compressor.settings;

import app.core3.Unit;
import app.focus.DefaultKeyboardController;
import app.focus.KeyboardController;
import app.functions.ClickAction;

public final class ActionHandler implements ClickAction {
    /**
     * Picks the branch in invoke and is fixed at construction.
     */
    public final int spider;
    public final KeyboardController job;
    public final ClickAction onDone;

    public ActionHandler(final KeyboardController job, final ClickAction onDone, final int spider) {
        this.spider = spider;
        this.job = job;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        switch (this.spider) {
            case 0 -> {
                KeyboardController job = this.job;
                // A null controller skips hiding, but onDone still runs. A non-null controller
                // must be a DefaultKeyboardController or the cast throws.
                if (job != null) {
                    ((DefaultKeyboardController) job).hide();
                }
                this.onDone.invoke();
            }
            case 1 -> ShareDialogsKt.closeDialog(this.job, this.onDone);
            case 2 -> ShareDialogsKt.closeAndRun(this.job, this.onDone);
            case 3 -> ShareDialogsKt.closeDialog(this.job, this.onDone);
            case 4 -> {
                KeyboardController job = this.job;
                if (job != null) {
                    ((DefaultKeyboardController) job).hide();
                }
                this.onDone.invoke();
            }
            case 5 -> ShareDialogsKt.dismissOrRun(this.job, this.onDone);
            case 6 -> ShareDialogsKt.dismissOrRun(this.job, this.onDone);
            case 7 -> ShareDialogsKt.dismissOrRun(this.job, this.onDone);
            case 8 -> ShareDialogsKt.closeDialog(this.job, this.onDone);
            case 9 -> ShareDialogsKt.closeAndRun(this.job, this.onDone);
            // Any code outside 0 to 9, including negatives, lands here, so spider 12 behaves like
            // 2.
            default -> ShareDialogsKt.closeAndRun(this.job, this.onDone);
        }
        return Unit.INSTANCE;
    }
}
