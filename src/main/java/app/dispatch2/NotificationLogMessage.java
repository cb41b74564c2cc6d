package app.dispatch2;

import protocol.JsonRpcNotification;

import actions.ClickAction;

/**
 * Kind 0 logs the whole notification as skipped; other kinds log only its method name.
 */
public final class NotificationLogMessage implements ClickAction {
    public final int kind;
    public final JsonRpcNotification notification;

    public NotificationLogMessage(JsonRpcNotification notification, int kind) {
        this.kind = kind;
        this.notification = notification;
    }

    public final Object invoke() {
        switch (kind) {
            case 0:
                return "Skipping notification: " + this.notification;
            default:
                return "Sending notification: " + this.notification.getMethod();
        }
    }
}
