package app.async;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.compression.CompressionController;
import app.prefs.AssistantPrefs;
import app.processing5.ProcessRequest;
import app.progress.PresenterRunnable;
import app.progress.ProcessingPresenter;
import app.progress.ProgressView;
import app.tasks.CleanupTask;
import app.util.FileUtils;
import app.util.FormatUtils;

import com.google.firebase.database.connection.PersistentConnectionImpl;
import com.valronia.video_compressor.constants.AdConstants;
import com.valronia.video_compressor.constants.AdConstants2;
import com.valronia.video_compressor.constants.Directories;
import com.valronia.video_compressor.processorFactory.ProcessStatus;
import com.valronia.video_compressor.services.FFService;

/**
 * Runs the follow-up after a batch or single job ends, chosen by mode; flag and retry pick the
 * next step.
 * Modes 1, 2 and the last of StartupAction, whose mode 0 (the batch screen's) compiles in
 * StartupAction.java; each moves back there when what it calls compiles.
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
            case 1:
                PersistentConnectionImpl.d((PersistentConnectionImpl) target, flag, retry);
                return;
            case 2: {
                ProcessingPresenter presenter = (ProcessingPresenter) target;
                FragmentActivity activity = presenter.activity;
                ProgressView view = presenter.view;
                view.hideTip();
                view.showResult();
                if (!AdConstants2.isAdFree()) {
                    view.watchChildren();
                }
                // The result view is filled in before the status becomes SUCCESS and the
                // processing service is stopped.
                view.setDetailText(activity.getString(2131951795));
                boolean adsEnabled = AdConstants.adsEnabled;
                view.setFileName(Directories.OUTPUT_DIR + presenter.model.getOutputName());
                view.loadThumbnail(presenter.model.getOutputPath());
                // The model is marked SUCCESS and completed is set before the service stops,
                // whatever flag and retry are.
                presenter.model.setStatus(ProcessStatus.SUCCESS);
                presenter.completed = true;
                activity.stopService(new Intent(activity, FFService.class));
                if (flag) {
                    presenter.finishedFlag = true;
                    // Nothing further happens when space is short, though finishedFlag is already
                    // set.
                    if (FormatUtils.hasEnoughSpace(activity)) {
                        FragmentActivity activity2 = presenter.activity;
                        boolean saveToGallery = presenter.saveToGallery;
                        long duration = presenter.model.getDuration();
                        long size = FileUtils.sizeOf(presenter.model.getOutputPath());
                        // Without gallery saving the output opens directly; otherwise a cleanup
                        // task runs on its own thread using the duration and size read here.
                        if (!saveToGallery) {
                            AssistantPrefs.openOutput(activity2, null);
                        } else {
                            Thread thread = new Thread(new CleanupTask(duration, size, activity2));
                            thread.start();
                        }
                    }
                } else if (retry) {
                    presenter.promptShown = true;
                    if (!AdConstants2.isAdFree()) {
                        activity.runOnUiThread(new PresenterRunnable(presenter, 0));
                    }
                }
                return;
            }
            default:
                CompressionController.onFinished((CompressionController) ((ProcessRequest) target).controller, flag, retry);
                return;
        }
    }
}
