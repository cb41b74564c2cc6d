/*
 * Puts a BatchView's header and row list into their end-of-batch state, one widget per call. The
 * calls share no state except total, so setCounter must run before setCountText; until it does,
 * the count line shows a total of 0.
 */
package app.async;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.valronia.video_compressor.R;

/**
 * The batch screen's header as the end of a batch leaves it (StartupAction mode 0): the rows leave
 * their running state, the Cancel button and the overall bar go, the done icon plays and the count
 * line gives the batch's totals.
 */
public final class RunRecord {
    private final BatchView view;
    /**
     * Kept between calls only for setCountText; 0 until setCounter runs.
     */
    private int total;

    public RunRecord(BatchView view) {
        this.view = view;
    }

    /** No row is running any more. */
    public final void reset() {
        view.presenter.isRunning = false;
        view.presenter.progressPercent = 0;
        // notifyDataSetChanged rebinds every row, so the cleared running flag and zero percent
        // reach all visible rows at once.
        view.presenter.notifyDataSetChanged();
    }

    /** The running batch's Cancel button goes. */
    public final void hideBadge() {
        view.primaryButton.setVisibility(View.GONE);
    }

    public final void hideProgress() {
        view.progressBar.setVisibility(View.GONE);
    }

    public final void showAnimatedIcon() {
        // The icon's drawable must implement Animatable for the start call below, or the cast
        // throws; the icon is made visible before it starts playing.
        view.iconImage.setVisibility(View.VISIBLE);
        ((Animatable) view.iconImage.getDrawable()).start();
    }

    public final void setCounter(int total) {
        this.total = total;
    }

    /** The count line: how many of the counter's items are done. */
    public final void setCountText(int count) {
        // Fills the batch_count string with count first and total second; for example
        // setCounter(5) followed by setCountText(3) shows the text for 3 of 5.
        view.countText.setText(view.countText.getContext().getString(R.string.batch_count, count, total));
    }
}
