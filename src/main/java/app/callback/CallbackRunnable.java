/*
 * Runs one of three deferred actions on whatever thread runs it, picked by the kind fixed at
 * construction. The target is cast to the type that kind expects, so a mismatched target makes run
 * throw ClassCastException.
 */
package app.callback;

import app.processing3.BatchCompletionCallback;
import app.processing3.JobCallback;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Posted work picked by kind: 1 tells a batch callback that no saved batch was read, 2 tells a job
 * callback that its saved state was written, 6 records a caught exception for crash reporting.
 */
public final class CallbackRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public CallbackRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // The saved batch could not be read: the callback's load stops without a job.
                ((BatchCompletionCallback) target).onStop();
                return;
            case 2:
                ((JobCallback) target).onFinish();
                return;
            default:
                // Every kind other than 1 and 2 lands here, not only 6, and reports target to
                // Crashlytics as a Throwable.
                FirebaseCrashlytics.getInstance().recordException((Throwable) target);
        }
    }
}
