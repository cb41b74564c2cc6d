/*
 * Turns the batch screen's button and row actions into calls on presenter, or handles them itself
 * with files, dialogs, shares and crash reports. presenter and view are public fields assigned
 * after construction, and every action that uses presenter needs it set first. Row actions log an
 * analytics event through EventLogger before acting. Deleting an original runs on a new thread and
 * posts its result through presenter.handler, while ActionGuard marks the synchronous delete in
 * onItemRemove.
 */
package app.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valronia.video_compressor.R;
import com.valronia.video_compressor.batch_processing.BatchItem;
import com.valronia.video_compressor.constants.AdConstants2;
import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.processorFactory.ProcessStatus;
import com.valronia.video_compressor.screens.common.Event;
import com.valronia.video_compressor.screens.main.MainActivity;
import com.valronia.video_compressor.services.BatchProcessingService;

import java.io.File;

import app.analytics.EventLogger;
import utils.FormatUtils;

/**
 * The batch screen's controller: it hears the screen's buttons and the rows' actions and acts on
 * the batch through its presenter.
 */
public final class BatchScreenListener {

    /** Screen actions that leave or change the batch wait while a row action (a delete) runs. */
    public static final class ActionGuard {
        /**
         * True only during the file deletion in onItemRemove, which sets and clears it on the
         * calling thread.
         */
        public boolean busy;

        public final boolean isBlocked() {
            return busy;
        }
    }

    public final FragmentActivity activity;
    public final ActionGuard actionGuard = new ActionGuard();
    public BatchItemListener presenter;
    public BatchView view;

    public BatchScreenListener(FragmentActivity activity) {
        this.activity = activity;
    }

    public final Activity getHostActivity() {
        return activity;
    }

    public final void start() {
        // Starting goes through the presenter's storage check rather than starting the service
        // directly.
        presenter.requestStart();
    }

    public final void clear() {
        presenter.clearFinished();
    }

    public final void cancel() {
        presenter.cancel();
    }

    /** The OK button: done with the batch, the screen is left as by back. */
    public final void finish() {
        goBack();
    }

    /**
     * Leaves the screen. A running batch goes on in the background; a finished one is taken off the
     * queue.
     */
    public final void goBack() {
        // BatchProcessTask's last step shows the full-screen ad a finished batch wants, then leaves.
        if (presenter.isRunning()) {
            // A running batch stays in the queue and carries on in the service; only case 9 runs.
            new BatchProcessTask(presenter, 9).run();
            return;
        }
        // Finished items are removed before leaving, so the next visit starts without them.
        presenter.clearFinished();
        new BatchProcessTask(presenter, 9).run();
    }

    /** Back to the home screen, this screen closed. */
    public final void onBatchComplete(Activity host) {
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front, closes the
        // activities above it, and delivers the extra to that instance rather than creating a new
        // one.
        Intent home = new Intent(host, MainActivity.class)
                .putExtra("go_to_home_after_process", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        host.startActivity(home);
        host.finish();
    }

    /** The report button of a failed row: the failures go to crash reporting with their ffmpeg log. */
    public final void onCancelAll() {
        EventLogger.logEvent(activity, "report_issue");
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        for (Object value : presenter.batchItems.items().toArray()) {
            ProcessingInfo info = ((BatchItem) value).getProcessingInfo();
            // Items stopped by the user carry CANCELLED_MESSAGE and are skipped, so only other
            // failures are reported.
            if (info.getStatus() == ProcessStatus.FAILED && !BatchProcessingService.CANCELLED_MESSAGE.equals(info.getErrorMessage())) {
                crashlytics.log("batch item failed: " + info.getFileName() + ": " + info.getErrorMessage());
                // One exception is recorded per failed item; a null error detail is recorded as
                // the text "null".
                crashlytics.recordException(new Exception(String.valueOf(info.getErrorDetail())));
            }
        }
        // The toast shows even when no item qualified and nothing was recorded.
        Toast.makeText(activity, R.string.report_sent, Toast.LENGTH_SHORT).show();
    }

    public final void onItemPlay(BatchItem item) {
        EventLogger.logEvent(activity, "play");
        FormatUtils.playVideo(activity, item.getProcessingInfo().getOutputPath());
    }

    public final void onItemShare(BatchItem item) {
        EventLogger.logEvent(activity, "share");
        String path = item.getProcessingInfo().getOutputPath();
        // A missing output path, or a file deleted since, ends here with a toast.
        if (path == null || !new File(path).exists()) {
            Toast.makeText(activity, R.string.file_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        // The read grant lets the chosen app open the URI from FormatUtils.uriFromPath.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("video/*")
                .putExtra(Intent.EXTRA_STREAM, FormatUtils.uriFromPath(activity, path))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)));
    }

    /** The row's cancel button: the item leaves the batch (a running one is stopped). */
    public final void onItemDelete(BatchItem item) {
        EventLogger.logEvent(activity, "remove_item");
        presenter.removeItem(item);
    }

    /** The row's delete action: the compressed file is deleted and the row goes. */
    public final void onItemRemove(BatchItem item) {
        EventLogger.logEvent(activity, "delete");
        String path = item.getProcessingInfo().getOutputPath();
        actionGuard.busy = true;
        // A file that is already gone counts as deleted, so its row is removed; a null path counts
        // as a failure and the row stays.
        boolean deleted = path != null && (!new File(path).exists() || new File(path).delete());
        actionGuard.busy = false;
        if (!deleted) {
            Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.removeItem(item);
        Toast.makeText(activity, R.string.file_deleted, Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletes the item's original to free its space: the row shows "deleting" meanwhile and
     * "deleted" after; a failure says so and lets the user try again.
     */
    public final void onDeleteOriginal(BatchItem item) {
        ProcessingInfo info = item.getProcessingInfo();
        // Only succeeded items whose free-storage status is 0 qualify. The status is 2 while the
        // delete runs and 1 after it succeeds, so repeated taps and finished deletes return here.
        if (info.getStatus() != ProcessStatus.SUCCESS || info.getFreeStorageStatus() != 0) return;
        EventLogger.logEvent(activity, "delete_original");
        info.setFreeStorageStatus(2);
        presenter.refreshItem(item);
        String source = info.getOriginalPath();
        new Thread(() -> {
            boolean deleted;
            try {
                deleted = source != null && (source.startsWith("content://")
                        ? activity.getContentResolver().delete(Uri.parse(source), null, null) > 0
                        : new File(source).delete());
            } catch (Exception e) {
                // The system may refuse to delete a file another app owns.
                deleted = false;
            }
            // The lambda below needs an effectively final copy, since deleted is assigned in two
            // places.
            boolean done = deleted;
            presenter.handler.post(() -> {
                // On failure the status returns to 0, so the guard above lets the user try again.
                info.setFreeStorageStatus(done ? 1 : 0);
                presenter.refreshItem(item);
                if (!done) {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.delete_original)
                            .setMessage(R.string.delete_original_failed)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            });
        }).start();
    }

    /** Where the compressed file was saved. */
    public final void onItemLocate(BatchItem item) {
        EventLogger.logEvent(activity, "location");
        new AlertDialog.Builder(activity)
                .setTitle(R.string.storage_location)
                .setMessage(item.getProcessingInfo().getOutputPath())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The original and the compressed file side by side: their sizes, and each can be played. */
    public final void onCompareOutput(BatchItem item) {
        EventLogger.logEvent(activity, "compare");
        ProcessingInfo info = item.getProcessingInfo();
        String original = info.getInputSizeText();
        String output = info.getOutputSizeText();
        String message = activity.getString(R.string.compare_original, original == null ? "-" : original) + "\n"
                + activity.getString(R.string.compare_compressed, output == null ? "-" : output, info.getCompressionPercentage());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.compare)
                .setMessage(message)
                .setNegativeButton(R.string.play_original, (dialog, which) -> FormatUtils.playVideo(activity, info.getOriginalPath()))
                .setPositiveButton(R.string.play_compressed, (dialog, which) -> FormatUtils.playVideo(activity, info.getOutputPath()))
                .show();
    }

    /** A row's ad slot: a banner for users who see ads. */
    public final void showMenu(LinearLayout options) {
        // Ad-free users get no banner. A container that already has children is left alone, so a
        // second call adds no second banner.
        if (AdConstants2.isAdFree() || options.getChildCount() > 0) return;
        AdView banner = new AdView(activity);
        banner.setAdSize(AdSize.BANNER);
        options.addView(banner);
        banner.loadAd(new AdRequest.Builder().build());
    }
}
