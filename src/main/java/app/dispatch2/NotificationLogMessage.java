/*
 * Builds the text of a log message for skipping or sending a notification.
 */
package app.dispatch2;

import io.modelcontextprotocol.kotlin.sdk.types.JSONRPCNotification;

import kotlin.jvm.functions.Function0;

public final class NotificationLogMessage implements Function0 {
    public final int kind;
    public final JSONRPCNotification notification;

    public NotificationLogMessage(JSONRPCNotification notification, int kind) {
        this.kind = kind;
        this.notification = notification;
    }

    public final Object invoke() {
        // Kind 0 prints the whole notification; any other kind prints only its method, which needs
        // a non-null notification.
        switch (kind) {
            case 0:
                return "Skipping notification: " + this.notification;
            default:
                return "Sending notification: " + this.notification.getMethod();
        }
    }
}
