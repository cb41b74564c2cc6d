/*
 * Runs one follow-up call chosen by mode, passing the stored flag and retry through unchanged.
 * Mode 1 treats target as a PersistentConnectionImpl and passes it to PersistentConnectionImpl.d.
 * Every other mode treats target as a ProcessRequest and passes its controller to
 * CompressionController.onFinished. All fields are final and copied into locals once, so a posted
 * instance always runs the same step with the same values.
 */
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
 * Mode 1 and the last of StartupAction, whose modes 0 (the batch screen's) and 2 (the single-job
 * presenter's) compile in StartupAction.java; each moves back there when what it calls compiles.
 */
public final class StartupAction implements Runnable {
    public final int mode;
    /**
     * Cast in run according to mode: to a PersistentConnectionImpl for mode 1 and to a
     * ProcessRequest otherwise. A wrong type throws ClassCastException only when run executes, not
     * when the action is built.
     */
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
            default:
                // The default branch covers every mode other than 1. For these modes the request's
                // controller must be a CompressionController, or the cast throws.
                CompressionController.onFinished((CompressionController) ((ProcessRequest) target).controller, flag, retry);
                return;
        }
    }
}
