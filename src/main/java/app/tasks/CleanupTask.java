/*
 * Of the three fields, run reads only the activity. It posts the rating request to that activity's
 * UI thread and passes null as the call's second argument. The activity is cast to
 * FragmentActivity inside the posted lambda, so any other activity throws ClassCastException
 * there.
 */
package app.tasks;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import prefs.AssistantPrefs;

/**
 * The rating step of a finished job whose output was also saved to the gallery (StartupAction 2),
 * started on its own thread with the output's duration and size: the rating prompt then shows on
 * the activity's thread, as it does without the gallery. Nothing in this tree sets the
 * presenter's saveToGallery, so the other branch is the one that runs.
 */
public final class CleanupTask implements Runnable {
    public final long duration;
    public final long size;
    public final Activity activity;

    public CleanupTask(long duration, long size, Activity activity) {
        this.duration = duration;
        this.size = size;
        this.activity = activity;
    }

    @Override
    public void run() {
        // runOnUiThread runs the lambda at once when already on the main thread and queues it
        // there otherwise, so the task can be run from any thread.
        activity.runOnUiThread(() -> AssistantPrefs.requestRating((FragmentActivity) activity, null));
    }
}
