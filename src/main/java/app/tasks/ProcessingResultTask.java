/*
 * Carries the kind, the screen holder and the built info to the thread where run executes. run
 * reads the holder's activity to launch the processing screen and then close the current one.
 */
package app.tasks;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.videocompressor.ui.ProcessingModelHolder;

import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.screens.processingScreen.ProcessingScreenActivity;

/**
 * The legacy input screen's job, built off the main thread (ProcessingStarter), handed on there.
 * Kind 6: the job goes to the processing screen, which starts it, and the input screen closes; a
 * job that could not be built (no stream info) starts nothing.
 */
public final class ProcessingResultTask implements Runnable {
    public final int kind;
    public final ProcessingModelHolder screen;
    public final ProcessingInfo info;

    public ProcessingResultTask(int kind, ProcessingModelHolder screen, ProcessingInfo info) {
        this.kind = kind;
        this.screen = screen;
        this.info = info;
    }

    @Override
    public final void run() {
        // Any kind other than 6, or a null info, leaves the input screen open.
        if (this.kind != 6 || this.info == null) {
            return;
        }
        FragmentActivity activity = this.screen.activity;
        // The info travels as an intent extra under the processing screen's own key, which that
        // screen reads to start the job.
        activity.startActivity(new Intent(activity, ProcessingScreenActivity.class)
                .putExtra(ProcessingScreenActivity.PROCESSING_INFO_KEY, this.info));
        // Finishing after the start removes the input screen from the back stack, so pressing back
        // from processing does not return to it.
        activity.finish();
    }
}
