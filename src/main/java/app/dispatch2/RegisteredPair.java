/*
 * Immutable pairing of a callback with a session manager, with no behavior of its own.
 */
package app.dispatch2;

import actions.Callback;

public final class RegisteredPair {
    public final Callback callback;
    public final SessionManager sessionManager;

    public RegisteredPair(Callback callback, SessionManager sessionManager) {
        this.callback = callback;
        this.sessionManager = sessionManager;
    }
}
