/*
 * Follow-up run after a batch (mode 0) or a single job (mode 2) ends: it resets or fills in the
 * screen, then flag and retry choose what comes next. flag is checked first, so when both are true
 * only the flag branch runs. The retry branch posts a UI-thread step, which is skipped entirely
 * for ad-free users. Mode 0 starts the next batch work on a new thread, while mode 2 records
 * success, stops the service and may prompt for a rating.
 */
package app.async;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.ads2.AdHelper;
import app.progress.PresenterRunnable;
import app.progress.ProcessingPresenter;
import app.progress.ProgressView;
import app.support2.FileUtils;
import app.tasks.CleanupTask;
import app.util.FormatUtils;

import com.valronia.video_compressor.constants.AdConstants2;
import com.valronia.video_compressor.constants.Directories;
import com.valronia.video_compressor.processorFactory.ProcessStatus;
import com.valronia.video_compressor.services.FFService;

import prefs.AssistantPrefs;

/**
 * Runs the follow-up after a batch or single job ends, chosen by mode; flag and retry pick the
 * next step.
 * Modes 0 (the batch screen's) and 2 (the single-job presenter's); mode 1 and the last (Firebase
 * database's connection, the legacy CompressionController) are in StartupAction.2.java until what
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
                // Marks the batch idle before its record view is reset and reloaded from settings.
                batch.running = false;
                batch.pending = false;
                RunRecord record = batch.record;
                record.reset();
                record.hideBadge();
                record.hideProgress();
                record.showAnimatedIcon();
                record.setCounter(batch.settings.getTotalCount());
                record.setCountText(batch.settings.getCountText());
                batch.prepare();
                // loaded and loading switch only after prepare returns.
                batch.loaded = true;
                batch.loading = false;
                Activity activity = batch.activity;
                FormatUtils.applyFlag(false, activity);
                // A true flag records the launch and starts BatchProcessTask in mode 3 on its own
                // thread; retry is looked at only when flag is false.
                if (flag) {
                    batch.launched = true;
                    Thread thread = new Thread(new BatchProcessTask(batch, 3));
                    thread.start();
                } else if (retry) {
                    batch.prompted = true;
                    // For ad-free users prompted is still set, but the refresh posted to the UI
                    // thread is skipped.
                    if (!AdConstants2.isAdFree()) {
                        activity.runOnUiThread(new OwnerRunnable(batch, 1));
                    }
                }
                return;
            }
            case 2: {
                ProcessingPresenter presenter = (ProcessingPresenter) target;
                FragmentActivity activity = presenter.activity;
                ProgressView view = presenter.view;
                view.hideInfoRows();
                view.showResult();
                if (!AdConstants2.isAdFree()) {
                    view.watchChildren();
                }
                view.setDetailText(activity.getString(2131951795));
                boolean adsEnabled = AdHelper.enabled;
                // The shown name joins the output directory constant with the job's output name,
                // while the thumbnail reads the full output path.
                view.setFileName(Directories.OUTPUT_DIR + presenter.processingInfo.getOutputName());
                view.loadThumbnail(presenter.processingInfo.getOutputPath());
                // Status and completed are both set before FFService is stopped through an Intent
                // for its class.
                presenter.processingInfo.setStatus(ProcessStatus.SUCCESS);
                presenter.completed = true;
                activity.stopService(new Intent(activity, FFService.class));
                if (flag) {
                    presenter.ratingShown = true;
                    // Nothing further happens when space is short, though ratingShown is already
                    // set.
                    if (FormatUtils.hasEnoughSpace(activity)) {
                        FragmentActivity activity2 = presenter.activity;
                        boolean saveToGallery = presenter.saveToGallery;
                        long duration = presenter.processingInfo.getDuration();
                        long size = FileUtils.fileLength(presenter.processingInfo.getOutputPath());
                        // Without gallery saving the rating prompt opens directly; otherwise a
                        // task runs on its own thread using the duration and size read here.
                        if (!saveToGallery) {
                            AssistantPrefs.requestRating(activity2, null);
                        } else {
                            Thread thread = new Thread(new CleanupTask(duration, size, activity2));
                            thread.start();
                        }
                    }
                } else if (retry) {
                    // adAlreadyShown is set even for ad-free users, for whom the presenter
                    // runnable is never posted.
                    presenter.adAlreadyShown = true;
                    if (!AdConstants2.isAdFree()) {
                        activity.runOnUiThread(new PresenterRunnable(presenter, 0));
                    }
                }
                return;
            }
        }
    }
}
