/*
 * Click handler whose caseId picks one action on the MediaScreen's view model, cast to
 * NoiseReductionController. Cases 0 and 1 request a denoised audio download, and 2 requests a
 * denoised video download. Case 3 sets stateFlag to false, and any other value calls resetState().
 * Each branch returns Unit.
 */
package app.denoise;

import app.media.ui.MediaScreen;
import app.processing.NoiseReductionController;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.OutputFileType;

import common.Unit;

import functions.ClickAction;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ExportAction implements ClickAction {
    public final int caseId;
    public final MediaScreen screen;

    public ExportAction(MediaScreen mediaScreen, int caseId) {
        this.caseId = caseId;
        this.screen = mediaScreen;
    }

    @Override
    public final Object invoke() {
        int caseId = this.caseId;
        MediaScreen mediaScreen = this.screen;
        switch (caseId) {
            case 0:
                ((NoiseReductionController) mediaScreen.viewModel).requestDownload(MediaType.AUDIO, OutputFileType.DENOISE_AUDIO);
                break;
            case 1:
                ((NoiseReductionController) mediaScreen.viewModel).requestDownload(MediaType.AUDIO, OutputFileType.DENOISE_AUDIO);
                break;
            case 2:
                ((NoiseReductionController) mediaScreen.viewModel).requestDownload(MediaType.VIDEO, OutputFileType.DENOISE_VIDEO);
                break;
            case 3:
                ((MutableStateFlow) ((NoiseReductionController) mediaScreen.viewModel).stateFlag).setValue(Boolean.FALSE);
                break;
            // Reached for any caseId above 3 and for negative values.
            default:
                ((NoiseReductionController) mediaScreen.viewModel).resetState();
                break;
        }
        return Unit.INSTANCE;
    }
}
