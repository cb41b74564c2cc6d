/*
 * Runnable that applies a boolean to one of four targets chosen by mode: starting a batch
 * compression flow, a presenter's background mode, an overlay, or a player's flag. run casts the
 * target to the type its mode expects, so a mismatched pair fails with ClassCastException when
 * run.
 */
package app.async;

import androidx.fragment.app.FragmentActivity;

import app.bridge.DelegatingAdapter;

import app.compression.CompressionController;

import app.jobs.PendingJobEvent;

import app.overlay.ContextualActionHandler;

import app.player.FlagChangeEvent;
import app.player.PlayerCore;
import app.player.PlayerHolder;

import app.progress.ProcessingPresenter;

import app.sync.SyncTags;

public final class RunnableAction implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;

    public RunnableAction(Object target, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        boolean flag = this.flag;
        Object target = this.target;
        switch (mode) {
            case 0:
                BatchItemListener batch = (BatchItemListener) target;
                // With flag false mode 0 does nothing; with true it marks the batch ready and
                // started before the controller is shown.
                if (flag) {
                    batch.ready = true;
                    batch.started = true;
                    FragmentActivity manager = batch.activity;
                    CompressionController controller = new CompressionController(1, manager, false);
                    controller.show(false, new DelegatingAdapter(batch, 13));
                }
                return;
            case 1:
                ((ProcessingPresenter) target).view.setBackgroundMode(flag);
                return;
            case 2:
                ((ContextualActionHandler) target).updateOverlay(flag);
                return;
            default:
                PlayerHolder binding = ((PendingJobEvent) target).holder;
                String tag = SyncTags.TAG;
                PlayerCore player = binding.player;
                // Only a real change is stored and announced, so posting the same value twice
                // sends event 23 once.
                if (player.flagEnabled != flag) {
                    player.flagEnabled = flag;
                    player.listeners.sendEvent(23, new FlagChangeEvent(flag, 1));
                }
                return;
        }
    }
}
