/*
 * Runnable that runs one of two deferred actions, picked by caseId. The target is cast when run()
 * executes, so its type must match the case or the cast throws ClassCastException.
 */
package app.bubble;

import app.auth.SwitchedInvoker;

import app.videocompressor.ui.CompressorScreenView;
import app.videocompressor.ui.InputScreenActions;

public final class DeferredRunnable implements Runnable {
    public final int caseId;
    public final Object target;

    public DeferredRunnable(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void run() {
        int caseId = this.caseId;
        Object target = this.target;
        switch (caseId) {
            case 0:
                ((SwitchedInvoker) target).invoke();
                return;
            // Every non-zero caseId lands here. The target must be an InputScreenActions whose
            // screen binding root is a CompressorScreenView.
            default:
                // 8 is View.GONE
                ((CompressorScreenView) ((InputScreenActions) target).screen.binding.root).overlayView.setVisibility(8);
                return;
        }
    }
}
