/*
 * Runnable that stores whether the user is subscribed as the Crashlytics custom key
 * IS_SUBSCRIBED_USER and drops any Exception that the call throws.
 */
package app.analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class SubscriptionKeyTask implements Runnable {
    public final boolean subscribed;

    public SubscriptionKeyTask(final boolean subscribed) {
        super();
        this.subscribed = subscribed;
    }

    @Override
    public void run() {
        try {
            FirebaseCrashlytics.getInstance().setCustomKey("IS_SUBSCRIBED_USER", subscribed);
        } catch (Exception ignore) {

        }
    }
}
