/*
 * A no-argument callback that clears the delete account flag in the settings view model. It
 * reaches the model through the owner's presenter, cast to UiStateHolder, whose current uiState
 * value is cast to SettingsViewModel. Both branches write false, so the mode chosen at
 * construction does not change the outcome.
 */
package app.ui.switches;

import app.coroutine.UiStateHolder;

import app.profile.SettingsViewModel;

import app.ui.state.ProcessingLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFlagAction implements Function0 {

    public final int mode;

    public final ProcessingLogger owner;

    public ResetFlagAction(ProcessingLogger activity, int index) {

        this.mode = index;

        this.owner = activity;
    }

    @Override
    public final Object invoke() {
        int opCode = this.mode;

        ProcessingLogger activity = this.owner;

        switch (opCode) {

            case 0:

                Boolean resetValue = false;

                // The view model is read from uiState each time the callback runs rather than
                // captured, so the write goes to whatever value is current then.
                SettingsViewModel viewModel = (SettingsViewModel) ((UiStateHolder) activity.presenter).uiState.value;

                viewModel.deleteAccountFlow.setValue(resetValue);

                break;

            default:

                resetValue = false;

                viewModel = (SettingsViewModel) ((UiStateHolder) activity.presenter).uiState.value;

                viewModel.deleteAccountFlow.setValue(resetValue);
        }
        return Unit.INSTANCE;
    }
}
