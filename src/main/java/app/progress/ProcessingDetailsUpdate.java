/*
 * Carries texts computed for a finished job to the screen. The constructor only stores them, and
 * run writes the output and original size texts and the saving text into the progress view, then
 * shows the screen's extra button.
 */
package app.progress;

import com.valronia.video_compressor.R;

/**
 * Puts a finished job's sizes on the processing screen (posted by ProcessingUiTask case 2): the
 * output's size beside the original's, the saving, and the result's extra button.
 */
public final class ProcessingDetailsUpdate implements Runnable {
    public final ProcessingPresenter presenter;
    public final long outputSize;
    public final long originalSize;
    public final String originalSizeText;
    public final String outputName;
    public final String outputSizeText;
    public final String originalPath;
    public final String savingText;
    public final boolean saved;

    public ProcessingDetailsUpdate(ProcessingPresenter presenter, long outputSize, long originalSize, String originalSizeText,
            String outputName, String outputSizeText, String originalPath, String savingText, boolean saved) {
        this.presenter = presenter;
        this.outputSize = outputSize;
        this.originalSize = originalSize;
        this.originalSizeText = originalSizeText;
        this.outputName = outputName;
        this.outputSizeText = outputSizeText;
        this.originalPath = originalPath;
        this.savingText = savingText;
        this.saved = saved;
    }

    @Override
    public void run() {
        // Touches views, so it must run on the main thread.
        ProgressView view = presenter.view;
        // The output's size text goes first and the original's second into the format string, and
        // both arrive already formatted.
        view.setOutputName(presenter.activity.getString(R.string.processing_output_size, outputSizeText, originalSizeText));
        view.setRatioText(presenter.activity.getString(R.string.processing_saving, savingText));
        // The button is shown only once the sizes are on screen.
        presenter.screen.setExtraButtonVisible(true);
    }
}
