package app.async;

import android.app.Activity;

import app.util.FormatUtils;

import com.valronia.video_compressor.constants.AdConstants2;

/**
 * Runs the follow-up after a batch or single job ends, chosen by mode; flag and retry pick the
 * next step.
 * Mode 0 (the batch screen's); modes 1, 2 and the last (Firebase database's connection, the
 * single-job presenter, the legacy CompressionController) are in StartupAction.2.java until what
 * they call compiles.
 */
public final class StartupAction implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;
    public final boolean retry;

    public StartupAction(int mode, Object target, boolean flag, boolean retry) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
        this.retry = retry;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        boolean retry = this.retry;
        boolean flag = this.flag;
        Object target = this.target;
        switch (mode) {
            case 0: {
                BatchItemListener batch = (BatchItemListener) target;
                // Clears the running and pending state and resets the record UI before any
                // follow-up starts.
                batch.running = false;
                batch.pending = false;
                RunRecord record = batch.record;
                record.reset();
                record.hideBadge();
                record.hideProgress();
                record.showAnimatedIcon();
                // The counter and its text are refreshed from settings after the reset, so the
                // record shows current totals.
                record.setCounter(batch.settings.getTotalCount());
                record.setCountText(batch.settings.getCountText());
                batch.prepare();
                batch.loaded = true;
                batch.loading = false;
                Activity activity = batch.activity;
                FormatUtils.applyFlag(false, activity);
                // flag takes priority: the batch process task starts, and retry is looked at only
                // when flag is false.
                if (flag) {
                    batch.launched = true;
                    Thread thread = new Thread(new BatchProcessTask(batch, 3));
                    thread.start();
                } else if (retry) {
                    batch.prompted = true;
                    // The prompt is posted to the UI thread only for users who are not ad-free;
                    // prompted is set either way.
                    if (!AdConstants2.isAdFree()) {
                        activity.runOnUiThread(new OwnerRunnable(batch, 1));
                    }
                }
                return;
            }
        }
    }
}
