/*
 * Builds the text of a log message for one session's subscription and list-changed notification
 * steps, with the step chosen by kind.
 */
package app.dispatch2;

import app.sync.ComposeSkipper;

import actions.ClickAction;

public final class ListChangedLog implements ClickAction {
    public final int kind;
    public final ScanController session;

    public ListChangedLog(ScanController scanController, int i) {
        this.kind = i;
        this.session = scanController;
    }

    public final Object invoke() {
        String sessionId;
        String prefix;
        // Kinds 0 to 5 cover unsubscribing, unsubscribed, subscribing, already subscribed,
        // subscribed and adding the session; any other kind gives the sending message.
        switch (this.kind) {
            case 0:
                prefix = "Unsubscribing from list changed notifications for sessionId: ";
                sessionId = this.session.sessionId;
                break;
            case 1:
                prefix = "Unsubscribed from list changed notifications for sessionId: ";
                sessionId = this.session.sessionId;
                break;
            case 2:
                prefix = "Subscribing session for notifications sessionId: ";
                sessionId = this.session.sessionId;
                break;
            case 3:
                prefix = "Session already subscribed: ";
                sessionId = this.session.sessionId;
                break;
            case 4:
                prefix = "Subscribed session for notifications sessionId: ";
                sessionId = this.session.sessionId;
                break;
            case 5:
                prefix = "Adding session: ";
                sessionId = this.session.sessionId;
                break;
            default:
                prefix = "Sending list changed notification for sessionId: ";
                sessionId = this.session.sessionId;
                break;
        }
        // The prefix is joined directly to the session id, so each prefix carries its own trailing
        // space; kind 5 with id s1 gives "Adding session: s1".
        return ComposeSkipper.concatTwo(prefix, sessionId);
    }
}
