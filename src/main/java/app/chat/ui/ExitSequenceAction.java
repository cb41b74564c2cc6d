/*
 * Wraps a Function0 and runs it when invoked, with $totalBytes choosing a branch. Every numbered
 * branch from 0 to 28 calls the stored action; 11 also writes an info log under the IVASession tag
 * first, and 24 and 27 return the action's own result cast to Unit instead of Unit.INSTANCE. Only
 * the default branch checks the action for null; the numbered branches call it directly.
 */
package app.chat.ui;

import android.util.Log;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExitSequenceAction implements Function0 {
    public final int $totalBytes;
    public final Function0 $content;

    /**
     * variant picks the branch in invoke; values outside 0 to 28 take the default path, which
     * tolerates a null action.
     */
    public ExitSequenceAction(int variant, Function0 action) {
        this.$totalBytes = variant;
        this.$content = action;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        // Branches 0 to 10, 12 to 23, 25, 26 and 28 behave alike: call the action once and return
        // Unit.INSTANCE; with a null action they throw NullPointerException.
        switch (this.$totalBytes) {
            case 0:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 1:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 2:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 3:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 4:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 5:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 6:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 7:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 8:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 9:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 10:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 11:
                // The log is written before the action runs, so the line appears even if the
                // action throws.
                Log.i("IVASession", "performExit (View) -> host pop/finish");
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 12:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 13:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 14:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 15:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 16:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 17:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 18:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 19:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 20:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 21:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 22:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 23:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 24:
                // The cast means an action returning anything other than Unit or null makes this
                // branch throw ClassCastException; branch 27 does the same.
                return (Unit) this.$content.invoke();
            case 25:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 26:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            case 27:
                return (Unit) this.$content.invoke();
            case 28:
                this.$content.invoke();
                unit = Unit.INSTANCE;
                break;
            default:
                // A null action is skipped and Unit.INSTANCE is still returned, so variant 40 with
                // a null action does nothing.
                Function0 clickAction = this.$content;
                if (clickAction != null) {
                    clickAction.invoke();
                }
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
