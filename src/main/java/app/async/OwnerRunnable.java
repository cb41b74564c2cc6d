package app.async;

/**
 * Runs one deferred step for a batch: mode 0 loads the cross-promo, other modes refresh.
 * The refresh; mode 0 is in OwnerRunnable.2.java until the screen's promo container compiles.
 */
public final class OwnerRunnable implements Runnable {
    public final int mode;
    public final BatchItemListener owner;

    public OwnerRunnable(BatchItemListener batchItemListener, int mode) {
        this.mode = mode;
        this.owner = batchItemListener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default:
                this.owner.refresh();
                return;
        }
    }
}
