package app.reactive;

import org.reactivestreams.Subscription;

import java.io.Serializable;

/**
 * No equals override, so wrappers compare by identity.
 */
public final class SubscriptionNotification implements Serializable {
    public final Subscription subscription;

    public SubscriptionNotification(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public final String toString() {
        return "NotificationLite.Subscription[" + this.subscription + "]";
    }
}
