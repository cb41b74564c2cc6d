package app.progress;

import com.valronia.video_compressor.model.ProcessingInfo;

/**
 * Draws the progress screen over one kind of layout. The screen tells it what to show and
 * never touches the views itself.
 */
public interface ProgressView {
    /** Hands over the layout's views. */
    void bind(ProgressScreenHost binding);

    /** The text of the title. */
    void setTitleText(String text);

    /** Puts the starting state on. */
    void showStarting();

    /** The note line. */
    void setNote(String text);

    /** Puts the stopping state on and disables the stop button. */
    void showStopping();

    /** The secondary line of the progress stage. */
    void setDetailText(String text);

    /** Shows the failure state. */
    void showFailure();

    /** Shows the finished state. */
    void showResult();

    /** Shows the promo list fragment inside the layout. */
    void showPromoList();

    /** Loads the thumbnail from a path. */
    void loadThumbnail(String path);

    /** Shows the name and thumbnail of the output. */
    void showOutputInfo(ProcessingInfo info, boolean succeeded);

    /** Shows the name, size, format, duration and thumbnail of the input. */
    void showFileInfo(ProcessingInfo info);

    /** The output name line. */
    void setOutputName(String text);

    /** The quality line. */
    void setQualityText(String text);

    /** The ratio line. */
    void setRatioText(String text);

    /** The hint line. */
    void setHint(String text);

    /** The name of the file being worked on. */
    void setFileName(String text);

    /** The time line. */
    void setTimeText(String text);

    /** Updates the progress bar and the size and remaining readouts. */
    void updateProgress(long written, String size, long total, double scale, int offset,
            boolean showDetails);

    /** Hides the option controls when {@code hidden} is true, shows them otherwise. */
    void hideControls(boolean hidden);

    /** Switches the status line to the background message while the job runs in the background. */
    void setBackgroundMode(boolean inBackground);

    /** Stops watching the ad container for added children. */
    void detachChildListener();

    /** Hides the banner ad view of the activity. */
    void hideBanner();

    /** What the page shows right now. */
    String getStatus();

    /** Hides the items of the ad container once it gets a child. */
    void watchChildren();

    /** Hides the secondary info rows. */
    void hideInfoRows();

    /** Hides the top panel. */
    void hideTopPanel();
}
