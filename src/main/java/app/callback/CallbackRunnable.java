package app.callback;

import app.processing3.JobCallback;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Posted work picked by kind: 2 tells a job callback that its saved state was written, 6 records a
 * caught exception for crash reporting.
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
            case 2:
                ((JobCallback) target).onFinish();
                return;
            default:
                FirebaseCrashlytics.getInstance().recordException((Throwable) target);
        }
    }
}
