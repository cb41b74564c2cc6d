/*
 * Runnable that applies one int value to a target chosen by mode: a batch record's progress, a
 * binder's dispatcher, a list of runners to start or stop, a progress label and bar, or a
 * compression callback to cancel, plus three framework targets. Three constructors fix the mode.
 * The one taking a ListRecyclerView always uses 4, the list one always uses 2, and the general one
 * takes any mode. Every mode not listed, 7 and up or negative, cancels the compression callback.
 */
package app.async;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.foreground.SystemForegroundService;

import app.binding.ViewBinder;

import app.checks.Preconditions;

import app.videocompressor.ui.CompressionCallbackImpl;

import app.dispatch.ValueDispatcher;

import app.init.SuspendableRunner;

import app.progressui.ProgressBinding;
import app.progressui.ProgressHolder;

import app.runner.RunnableTask;

import app.widget.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SwitchRunnable implements Runnable {
    public final int mode;
    public final int value;
    public final Object target;

    public SwitchRunnable(int value, ListRecyclerView recyclerView) {
        this.mode = 4;
        this.value = value;
        this.target = recyclerView;
    }

    public SwitchRunnable(Object target, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    public SwitchRunnable(List list, int value, Throwable cause) {
        this.mode = 2;
        Preconditions.checkNotNull(list, "initCallbacks cannot be null");
        // The list is null-checked and then copied, so later changes to the caller's list do not
        // alter which runners this call reaches.
        this.target = new ArrayList(list);
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((BatchItemListener) this.target).record.updateProgress(this.value);
                return;
            case 1:
                // When the binder's target is null the value is dropped.
                ValueDispatcher dispatcher = (ValueDispatcher) ((ViewBinder) this.target).target;
                if (dispatcher != null) {
                    dispatcher.dispatchValue(this.value);
                }
                return;
            case 2:
                ArrayList items = (ArrayList) this.target;
                int size = items.size();
                int value = this.value;
                int i = 0;
                // A value of 1 stops every runner; any other value, 0 included, starts them. Both
                // loops go in list order.
                if (value != 1) {
                    while (i < size) {
                        ((SuspendableRunner) items.get(i)).onStart();
                        i++;
                    }
                } else {
                    while (i < size) {
                        ((SuspendableRunner) items.get(i)).onStop();
                        i++;
                    }
                }
                return;
            case 3:
                ((com.google.android.material.datepicker.k) this.target).B.m0(this.value);
                return;
            case 4:
                ((RecyclerView) this.target).m0(this.value);
                return;
            case 5:
                ProgressBinding binding = ((ProgressHolder) this.target).binding;
                TextView view = binding.percentText;
                Locale locale = Locale.US;
                int progress = this.value;
                // Value 42 shows "42%" and sets the bar to 42; the value is not clamped here.
                view.setText(progress + "%");
                binding.progressBar.setProgress(progress);
                return;
            case 6:
                ((SystemForegroundService) this.target).y.cancel(this.value);
                return;
            default:
                CompressionCallbackImpl target = (CompressionCallbackImpl) this.target;
                // Marks the callback cancelled and drops its pending result before posting a
                // RunnableTask in mode 11, built with this runnable, to the activity's UI thread.
                target.cancelled = true;
                target.pendingResult = null;
                target.activity.runOnUiThread(new RunnableTask(this, 11));
                return;
        }
    }
}
