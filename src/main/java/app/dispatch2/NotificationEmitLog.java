/*
 * Builds the text of a log message tracing a notification through emitting and sending, or saying
 * why a resource update was skipped.
 */
package app.dispatch2;

import protocol.JsonRpcNotification;
import protocol.ResourceUpdate;

import actions.ClickAction;

public final class NotificationEmitLog implements ClickAction {
    public final int kind;
    public final long timestamp;
    public final JsonRpcNotification notification;

    /**
     * Fixes kind 3, the skip message, which casts the notification to ResourceUpdate; any other
     * notification type fails with ClassCastException when invoked.
     */
    public NotificationEmitLog(long j, JsonRpcNotification jsonRpcNotification) {
        this.kind = 3;
        this.notification = jsonRpcNotification;
        this.timestamp = j;
    }

    public final Object invoke() {
        // Kinds 0 to 2 print the timestamp and the whole notification; any other kind prints the
        // resource uri and the subscription timestamp.
        switch (this.kind) {
            case 0:
                return "Emitting notification " + this.timestamp + ": " + this.notification;
            case 1:
                return "Actually emitting notification " + this.timestamp + ": " + this.notification;
            case 2:
                return "Notification emitted " + this.timestamp + ": " + this.notification;
            default:
                return "Skipping resource updated notification for resource " + ((ResourceUpdate) this.notification).params.uri + " as it is older than subscription timestamp " + this.timestamp;
        }
    }

    public NotificationEmitLog(long j, JsonRpcNotification jsonRpcNotification, int i) {
        this.kind = i;
        this.timestamp = j;
        this.notification = jsonRpcNotification;
    }
}
