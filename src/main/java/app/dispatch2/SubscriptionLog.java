/*
 * Builds the text of a log message for one session subscribing to, or unsubscribing from, update
 * notifications for a resource.
 */
package app.dispatch2;

import app.util4.BundleFactory;

import actions.ClickAction;

public final class SubscriptionLog implements ClickAction {
    public final int kind;
    public final String resourceUri;
    public final ScanController session;

    public SubscriptionLog(String str, ScanController scanController, int i) {
        this.kind = i;
        this.resourceUri = str;
        this.session = scanController;
    }

    public final Object invoke() {
        String sessionId;
        String prefix;
        // Kinds 0 to 2 are subscribing, subscribed and unsubscribing; any other kind is
        // unsubscribed.
        switch (this.kind) {
            case 0:
                prefix = "Subscribing to resource ";
                sessionId = this.session.sessionId;
                break;
            case 1:
                prefix = "Subscribed to resource ";
                sessionId = this.session.sessionId;
                break;
            case 2:
                prefix = "Unsubscribing from resource ";
                sessionId = this.session.sessionId;
                break;
            default:
                prefix = "Unsubscribed from resource ";
                sessionId = this.session.sessionId;
                break;
        }
        // For kind 1, uri file:a and session s1 give "Subscribed to resource file:a update
        // notifications for sessionId: s1".
        return BundleFactory.concatFour(prefix, this.resourceUri, " update notifications for sessionId: ", sessionId);
    }
}
