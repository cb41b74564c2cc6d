/*
 * A no-argument callback that sets the isStopped value on the owner's output picker, cast to
 * OutputPicker: mode 0, fixed at construction, writes true, and every other mode writes false.
 */
package app.ui.actions2;

import app.mediapicker2.OutputPicker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagToggleAction implements Function0 {

    public final int mode;

    public final CompressionSettings owner;

    public FlagToggleAction(CompressionSettings paramPanel, int index) {

        this.mode = index;

        this.owner = paramPanel;
    }

    @Override
    public final Object invoke() {
        int flagIndex = this.mode;

        CompressionSettings paramPanel = this.owner;

        switch (flagIndex) {

            case 0:

                Boolean isChecked = true;

                ((OutputPicker) paramPanel.outputPicker).isStopped.setValue(isChecked);

                break;

            default:

                isChecked = false;

                ((OutputPicker) paramPanel.outputPicker).isStopped.setValue(isChecked);
        }
        // Unit is returned because the Kotlin Function0 contract needs an object result; callers
        // get nothing else from it.
        return Unit.INSTANCE;
    }
}
