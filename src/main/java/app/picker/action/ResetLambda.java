/*
 * Zero-argument callback that first, depending on the switchId, may change the CompressionSettings
 * held by the owner's helper ScreenHolder. Every branch then unchecks denoise on the owner. Case 0
 * only unchecks. Case 2 sets the nested holder's watermark flag to true. Case 1 and every other id
 * set the pick mode to BATCH_SINGLE, then call applySelection on the single-selection strategy
 * with opposite boolean pairs.
 */
package app.picker.action;

import app.compression.CompressionSettings;
import app.conversion.ComposeIconHolder;
import app.selection.SingleSelectionStrategy;

import com.draranor.mediaPicker.data.enums.PickMode;

import g0.G0_2;
import g0.Y_2;

import mf.z_2;

public final class ResetLambda implements xf.a_2 {
    public final int switchId;
    public final ComposeIconHolder owner;

    public ResetLambda(ComposeIconHolder owner, int switchId) {
        this.switchId = switchId;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.switchId) {
            case 0:
                this.owner.setDenoiseChecked(false);
                return z_2.a;
            case 1:
                ComposeIconHolder viewModel = this.owner;
                app.tasks2.ScreenHolder screenHolder = (app.tasks2.ScreenHolder) viewModel.helper;
                // A null helper skips the settings change, but denoise is still unchecked below.
                if (screenHolder != null) {
                    CompressionSettings behavior = (CompressionSettings) screenHolder.target;
                    ((G0_2) behavior.pickModeState).setValue(PickMode.BATCH_SINGLE);
                    // The pick mode is written before applySelection, so the strategy receives the
                    // state object already holding BATCH_SINGLE. This branch passes true, false.
                    SingleSelectionStrategy strategy = (SingleSelectionStrategy) behavior.selectionStrategy;
                    strategy.applySelection((Y_2) behavior.pickModeState, true, false);
                }
                viewModel.setDenoiseChecked(false);
                return z_2.a;
            case 2:
                ComposeIconHolder viewModel2 = this.owner;
                app.tasks2.ScreenHolder screenHolder2 = (app.tasks2.ScreenHolder) viewModel2.helper;
                if (screenHolder2 != null) {
                    ((G0_2) ((ComposeIconHolder) ((CompressionSettings) screenHolder2.target).iconHolder).isWatermarkEnabled).setValue(Boolean.TRUE);
                }
                viewModel2.setDenoiseChecked(false);
                return z_2.a;
            default:
                ComposeIconHolder viewModel3 = this.owner;
                app.tasks2.ScreenHolder screenHolder3 = (app.tasks2.ScreenHolder) viewModel3.helper;
                if (screenHolder3 != null) {
                    CompressionSettings behavior2 = (CompressionSettings) screenHolder3.target;
                    ((G0_2) behavior2.pickModeState).setValue(PickMode.BATCH_SINGLE);
                    SingleSelectionStrategy strategy2 = (SingleSelectionStrategy) behavior2.selectionStrategy;
                    // Same steps as case 1, but with the boolean pair swapped to false, true.
                    strategy2.applySelection((Y_2) behavior2.pickModeState, false, true);
                }
                viewModel3.setDenoiseChecked(false);
                return z_2.a;
        }
    }
}
