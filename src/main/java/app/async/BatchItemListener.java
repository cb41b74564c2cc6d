/*
 * Drives the batch screen around the shared BatchJob from AppComponentHolder. attach does one of
 * three things: it starts a batch behind a storage check, binds to a running
 * BatchProcessingService, or reads the batch saved on disk; every path redraws the view from
 * batchItems through showItems and showHeader. While bound, this object sits in service.listeners
 * and turns the service's step, progress, error and completion calls into row and header updates;
 * detach undoes both the registration and the binding. onComplete's end-of-batch work is guarded
 * by completed, which startBatch clears. showHeader sets LiveData with setValue, so it and every
 * callback that calls it must run on the main thread.
 */
package app.async;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.GsonBuilder;
import com.valronia.video_compressor.R;
import com.valronia.video_compressor.batch_processing.BatchItem;
import com.valronia.video_compressor.batch_processing.BatchJob;
import com.valronia.video_compressor.constants.AdConstants;
import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.processorFactory.ProcessStatus;
import com.valronia.video_compressor.services.BatchProcessingService;

import java.util.ArrayList;

import app.background.tasks.BatchListener;
import app.bridge.DelegatingAdapter;
import app.dispatch.DispatchRunnable;
import app.feature.media.AppComponentHolder;
import app.processing3.BatchCompletionCallback;
import app.processing3.BatchJobListener;
import app.processing3.FileIoManager;
import lib.app.core.dialogs.DialogHelper;
import lib.app.core.dialogs.DialogManager;

/**
 * The batch screen's presenter: it runs the batch through BatchProcessingService (bound while the
 * screen is open), keeps the list and the header in step with it, and shows a batch saved by an
 * earlier run when no service is running.
 */
public final class BatchItemListener implements ServiceConnection, BatchListener, BatchCompletionCallback {
    public final FragmentActivity activity;
    public final BatchScreenListener listener;
    public final BatchView view;
    /**
     * Worker threads, such as those of BatchProcessTask and BatchScreenListener, post their
     * results back to the main thread through this handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The status line of the header. */
    public final MutableLiveData<String> statusMessage = new MutableLiveData<>();

    /** The batch shown: the app's batch queue. */
    public BatchJob batchItems;
    /**
     * Set on connection and cleared on disconnect and detach. While it is null, isRunning falls
     * back to the static BatchProcessingService.isActive and removals go straight to the queue.
     */
    public BatchProcessingService service;
    public boolean bound;

    // The end of the batch: logged, counted and its ads, once each.
    public boolean finishedLogged;
    public boolean rateCounted;
    public boolean ratingDismissed;
    public boolean adShownThisRun;
    public boolean fullScreenAdShown;
    public boolean shouldShowAd;
    public boolean adLoading;
    /**
     * Makes onComplete do its work once per batch; startBatch resets it.
     */
    public boolean completed;

    // The end of a batch (StartupAction mode 0): its header, counts and state.
    public final RunRecord record;
    public final BatchJob settings;
    public boolean running;
    public boolean loaded;
    public boolean loading;
    /** The finished batch asks for a rating with its size summary (SizeSummaryTask). */
    public boolean launched;
    /** The finished batch wants its full-screen ad. */
    public boolean prompted;

    /** A start is waiting for the storage check. */
    public boolean checking;
    /** The storage check has answered. */
    public boolean pending;
    /** How often the low-space prompt showed. */
    public int promptCount;
    /** The low-space prompt and where it shows. */
    public final DialogHelper dialogFactory;
    public final DialogManager dialogManager;

    public BatchItemListener(FragmentActivity activity, BatchScreenListener listener, BatchView view) {
        this.activity = activity;
        this.listener = listener;
        this.view = view;
        this.batchItems = AppComponentHolder.getInstance().batchJob();
        this.settings = batchItems;
        this.record = new RunRecord(view);
        this.dialogFactory = new DialogHelper(activity);
        this.dialogManager = dialogFactory.getDialogManager();
    }

    /**
     * Shows the batch: starts it when asked, else follows the running one, else reads the one saved
     * by an earlier run.
     */
    public final void attach(boolean start) {
        // The observer is tied to the activity's lifecycle, so the text updates only while the
        // activity is started, and the observer is removed when the activity is destroyed.
        statusMessage.observe(activity, text -> view.statusText.setText(text));
        showItems();
        if (start) {
            requestStart();
        } else if (BatchProcessingService.isActive) {
            bind();
        } else {
            BatchJobListener reader = new BatchJobListener(new FileIoManager(0),
                    new DelegatingAdapter(new GsonBuilder()), AdConstants.batchFilePath(), false);
            // The saved batch is read off the main thread, with this object given as the receiver
            // of the result.
            FileIoManager.runInBackground(new DispatchRunnable(5, reader, this));
        }
    }

    public final void detach() {
        // Unregistering before unbinding stops service callbacks from reaching a screen that is
        // going away.
        if (service != null) service.listeners.remove(this);
        if (bound) {
            activity.unbindService(this);
            bound = false;
        }
        service = null;
    }

    public final boolean isRunning() {
        // For example, between bind and onServiceConnected the service is still null, so the
        // static isActive answers.
        return service != null ? service.running : BatchProcessingService.isActive;
    }

    /** Checks the free storage first, which then starts the batch. */
    public final void requestStart() {
        // Each of these returns here without effect: a repeat while the check is pending, a batch
        // already running, or a queue whose isProcessing is false.
        if (checking || isRunning() || !batchItems.isProcessing()) return;
        // This is set before the thread starts, so showHeader already treats the screen as running
        // and a repeated request stops at the guard above.
        checking = true;
        // The storage check (BatchProcessTask case 6) answers through DelayedAction mode 0.
        new Thread(new BatchProcessTask(this, 6)).start();
    }

    public final void startBatch() {
        completed = false;
        finishedLogged = false;
        new BatchProcessTask(this, 4).run();
        Intent intent = new Intent(activity, BatchProcessingService.class);
        // From API 26 a started service goes through startForegroundService, which obliges the
        // service to call startForeground shortly afterwards.
        if (Build.VERSION.SDK_INT >= 26) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
        // The service is started as well as bound, so it keeps running after detach unbinds it.
        bind();
        showHeader();
    }

    private void bind() {
        bound = activity.bindService(new Intent(activity, BatchProcessingService.class), this, Context.BIND_AUTO_CREATE);
    }

    public final void cancel() {
        if (service != null) service.cancelBatch();
    }

    /** One item leaves the batch and the list. */
    public final void removeItem(BatchItem item) {
        // While the service runs, the removal goes through it; otherwise the item is taken
        // straight off the queue.
        if (service != null && service.running) {
            service.removeItem(item);
        } else {
            batchItems.items().remove(item);
        }
        // The row of an in-progress item is not removed here; it stays until showItems rebuilds
        // the list from the queue.
        if (item.getProcessingInfo().getStatus() != ProcessStatus.ON_PROGRESS) {
            int index = view.presenter.items.indexOf(item);
            view.presenter.removeItemAt(index);
        }
        view.emptyView.setVisibility(view.presenter.items.isEmpty() ? View.VISIBLE : View.GONE);
        showHeader();
    }

    /** Finished items leave the queue, so the next batch starts from an empty list. */
    public final void clearFinished() {
        // Nothing is removed while a batch runs. The rows on screen are not redrawn here; they
        // change on the next showItems.
        if (isRunning()) return;
        ArrayList<BatchItem> finished = new ArrayList<>();
        // The loop walks a snapshot array, so removing finished items cannot disturb it. IN_QUEUE
        // and ON_PROGRESS items stay in the queue.
        for (Object value : batchItems.items().toArray()) {
            BatchItem item = (BatchItem) value;
            ProcessStatus status = item.getProcessingInfo().getStatus();
            if (status == ProcessStatus.SUCCESS || status == ProcessStatus.FAILED || status == ProcessStatus.CANCELLED) {
                finished.add(item);
            }
        }
        batchItems.items().removeAll(finished);
    }

    // --- the service ---

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((BatchProcessingService.LocalBinder) binder).getService();
        service.listeners.add(this);
        showItems();
        // A connection to an idle service, with no storage check pending and a queue whose
        // isProcessing is false, is handled at once as a finished batch; completed keeps that to a
        // single run.
        if (!service.running && !checking && !batchItems.isProcessing()) onComplete();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // bound stays true here, so a later detach still unbinds.
        service = null;
    }

    @Override
    public final void onStepChanged(int index) {
        view.presenter.isRunning = true;
        // A new item has started, so the shared progress value goes back to 0 before its row is
        // rebound.
        view.presenter.progressPercent = 0;
        view.presenter.notifyItemChanged(index);
        showHeader();
    }

    @Override
    public final void onProgress(int index, double percent) {
        // The percentage is truncated, so 57.9 becomes 57. At 100 or more the item's row is
        // rebound in full; below that, only the rows showing progress are refreshed.
        view.presenter.progressPercent = (int) percent;
        if (percent >= 100) {
            view.presenter.notifyItemChanged(index);
        } else {
            view.presenter.refreshProgressItems();
        }
        showHeader();
    }

    @Override
    public final void onError(int index) {
        view.presenter.notifyItemChanged(index);
        showHeader();
    }

    @Override
    public final void onComplete() {
        if (completed) return;
        completed = true;
        view.presenter.isRunning = false;
        showItems();
        // The counts, bug reports and rating prompt of a completed batch.
        new Thread(new BatchProcessTask(this, 5)).start();
        new Thread(new BatchProcessTask(this, 3)).start();
    }

    /** The batch saved by an earlier run. */
    @Override
    public final void onBatchLoaded(BatchJob job) {
        if (job == null) {
            onStop();
            return;
        }
        // No service runs, so items the earlier run left waiting or running were stopped with it.
        for (BatchItem item : job.items()) {
            ProcessingInfo info = item.getProcessingInfo();
            if (info.getStatus() == ProcessStatus.IN_QUEUE || info.getStatus() == ProcessStatus.ON_PROGRESS) {
                // For example, an item saved as IN_QUEUE is shown as FAILED with the
                // compression_from_background message.
                info.updateStatus(ProcessStatus.FAILED);
                info.setStatusMessage(activity.getString(R.string.compression_from_background));
            }
        }
        // The queue is refilled in place, so everything holding this BatchJob sees the loaded
        // items.
        batchItems.items().clear();
        batchItems.items().addAll(job.items());
        // The loaded batch then goes through the same end-of-batch work as a live one, unless
        // completed is already set.
        onComplete();
    }

    /** No saved batch could be read: the screen shows the queue as it is. */
    @Override
    public final void onStop() {
        showItems();
    }

    // --- the view ---

    /** Rebinds one row and saves the batch, after an action changed its item. */
    public final void refreshItem(BatchItem item) {
        int index = view.presenter.items.indexOf(item);
        if (index >= 0) view.presenter.notifyItemChanged(index);
        if (service != null) service.save();
    }

    /** The list as the batch left it. */
    public final void prepare() {
        showItems();
    }

    /** The finished batch's full-screen ad is wanted and loads for when the screen is left. */
    public final void refresh() {
        shouldShowAd = true;
        new BatchProcessTask(this, 8).run();
    }

    /** Rebuilds the list from the batch. */
    public final void showItems() {
        view.presenter.items.clear();
        view.presenter.items.addAll(batchItems.items());
        view.presenter.notifyDataSetChanged();
        view.emptyView.setVisibility(view.presenter.items.isEmpty() ? View.VISIBLE : View.GONE);
        showHeader();
    }

    /** Counts, overall progress, status and the buttons that fit. */
    public final void showHeader() {
        int total = 0;
        int done = 0;
        int failed = 0;
        int cancelled = 0;
        for (Object value : batchItems.items().toArray()) {
            ProcessingInfo info = ((BatchItem) value).getProcessingInfo();
            ProcessStatus status = info.getStatus();
            total++;
            if (status == ProcessStatus.SUCCESS) done++;
            if (status == ProcessStatus.FAILED || status == ProcessStatus.CANCELLED) failed++;
            // A cancelled item counts in failed by its status and in cancelled by its error
            // message, so the two counts overlap.
            if (BatchProcessingService.CANCELLED_MESSAGE.equals(info.getErrorMessage())) cancelled++;
        }
        boolean running = isRunning() || checking;
        if (running) {
            // Only the running case changes these two views; when nothing runs, they keep whatever
            // visibility they had.
            view.progressBar.setVisibility(View.VISIBLE);
            view.iconImage.setVisibility(View.GONE);
        }
        int finished = done + failed;
        int current = running && finished < total ? view.presenter.progressPercent : 0;
        view.countText.setText(activity.getString(R.string.batch_count, finished, total));
        // For example, 5 items with 2 SUCCESS, 1 FAILED and 2 IN_QUEUE, running at 40 percent,
        // give finished 3 and (300 + 40) / 5 = 68. The running text then shows item 4 of 5.
        view.progressBar.setProgress(total == 0 ? 0 : (finished * 100 + current) / total);
        if (total == 0) {
            // setValue requires the main thread. When nothing runs and some items are unfinished,
            // none of these branches applies and the previous status text stays.
            statusMessage.setValue("");
            view.subtitleText.setVisibility(View.GONE);
        } else if (running) {
            statusMessage.setValue(activity.getString(R.string.batch_running, Math.min(finished + 1, total), total));
        } else if (total > 0 && finished == total && cancelled > 0) {
            statusMessage.setValue(activity.getString(R.string.batch_cancelled, done, total - done));
        } else if (total > 0 && finished == total) {
            statusMessage.setValue(activity.getString(R.string.batch_finished, done, failed));
        }
        // While running, only the primary button shows. When idle, the confirm button shows, the
        // secondary one only if some item succeeded, and the action one only if some item is
        // unfinished.
        view.primaryButton.setVisibility(running ? View.VISIBLE : View.GONE);
        view.confirmButton.setVisibility(running ? View.GONE : View.VISIBLE);
        view.secondaryButton.setVisibility(!running && done > 0 ? View.VISIBLE : View.GONE);
        view.actionButton.setVisibility(!running && finished < total ? View.VISIBLE : View.GONE);
    }
}
