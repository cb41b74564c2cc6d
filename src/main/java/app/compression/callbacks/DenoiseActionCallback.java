/*
 * Turns a fixed id into one action on the screen's preview view model, and is called as a
 * no-argument Kotlin function. Ids 0 and 2 both start audio denoising, id 1 starts video
 * denoising, and id 3 shows the original. Each branch casts screen.viewModel to PreviewViewModel
 * when invoked and returns Unit.
 */
package app.compression.callbacks;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.OutputFileType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.media.ui.MediaScreen;

import app.ads3.PreviewViewModel;

public final class DenoiseActionCallback implements Function0 {
    public final int id;
    public final MediaScreen screen;

    public DenoiseActionCallback(MediaScreen mediaScreen, int id) {
        this.id = id;
        this.screen = mediaScreen;
    }

    @Override
    public final Object invoke() {
        PreviewViewModel viewModel;
        // Each case reads the view model anew at call time, so a view model replaced on the screen
        // after construction is still the one used.
        switch (this.id) {
            case 0: {
                viewModel = (PreviewViewModel) this.screen.viewModel;
                viewModel.startDenoise(MediaType.AUDIO, OutputFileType.DENOISE_AUDIO);
                return Unit.INSTANCE;
            }
            case 1: {
                viewModel = (PreviewViewModel) this.screen.viewModel;
                viewModel.startDenoise(MediaType.VIDEO, OutputFileType.DENOISE_VIDEO);
                return Unit.INSTANCE;
            }
            case 2: {
                viewModel = (PreviewViewModel) this.screen.viewModel;
                viewModel.startDenoise(MediaType.AUDIO, OutputFileType.DENOISE_AUDIO);
                return Unit.INSTANCE;
            }
            case 3: {
                viewModel = (PreviewViewModel) this.screen.viewModel;
                viewModel.showOriginal();
                return Unit.INSTANCE;
            }
            // Any id other than 0 to 3, negative ones included, lands here and only sets isRunning
            // to false.
            default: {
                viewModel = (PreviewViewModel) this.screen.viewModel;
                viewModel.isRunning.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
