/*
 * run checks the presenter's activity first and hands it to the shared loader's full-screen ad
 * only if the activity can still show windows.
 */
package app.progress;

import app.ads2.AdLoader2;

/**
 * One step of the processing screen on its thread, picked by mode; mode 0 (the only one the code
 * creates, StartupAction 2 for a user who is not ad-free) shows the finished job's full-screen ad,
 * or asks for one to load when none is ready.
 */
public final class PresenterRunnable implements Runnable {
    public final ProcessingPresenter presenter;
    public final int mode;

    public PresenterRunnable(ProcessingPresenter presenter, int mode) {
        this.presenter = presenter;
        this.mode = mode;
    }

    @Override
    public void run() {
        // When isAlive says no, this step does nothing.
        if (ProcessingPresenter.isAlive(presenter.activity)) {
            AdLoader2.instance.getFullScreenAd().show(presenter.activity);
        }
    }
}
