/*
 * Process-wide holder for a session id and tag, created lazily under a lock, with both fields null
 * until a caller assigns them.
 */
package app.analytics;

public final class SessionStore {

    public static SessionStore instance;
    public static final Object lock = new Object();
    public String sessionId;
    public String sessionTag;

    public static SessionStore getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new SessionStore();
                instance.sessionId = null;
                instance.sessionTag = null;
            }
            return instance;
        }
    }
}
