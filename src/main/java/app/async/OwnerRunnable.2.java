/*
 * Builds and loads the cross-promo for a batch when run with mode 0, and leaves the new promo on
 * the owning BatchItemListener. The switch has no other case, so any other mode returns without
 * doing anything.
 */
package app.async;

import app.ads2.LanviTecViewModel;

/**
 * Runs one deferred step for a batch: mode 0 loads the cross-promo, other modes refresh.
 * Mode 0 of OwnerRunnable, whose refresh compiles in OwnerRunnable.java; it moves back there when
 * the screen's promo container compiles (LanviTecViewModel takes a ViewGroup, not the host activity).
 */
public final class OwnerRunnable implements Runnable {
    /**
     * Picks the branch of run; only 0 has a case in the switch.
     */
    public final int mode;
    public final BatchItemListener owner;

    public OwnerRunnable(BatchItemListener batchItemListener, int mode) {
        this.mode = mode;
        this.owner = batchItemListener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BatchItemListener owner;
                // The owner is read into a local once, and its activity is passed twice, with the
                // screen's host activity between them. The screen must be a BatchScreenListener,
                // or the cast throws ClassCastException before anything is stored on the owner.
                LanviTecViewModel promo = new LanviTecViewModel(
                        (owner = this.owner).activity,
                        ((BatchScreenListener) owner.screen).getHostActivity(),
                        owner.activity);
                // Stored before loading so the owner keeps the instance even when load throws.
                owner.lanviTec = promo;
                try {
                    promo.load();
                } catch (Exception exception) {
                    // A failed load is only printed, so run still returns normally and the thread
                    // running this Runnable never sees the exception.
                    exception.printStackTrace();
                }
                return;
        }
    }
}
