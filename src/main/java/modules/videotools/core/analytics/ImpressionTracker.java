/*
 * One process-wide instance, created by the first getInstance; the synchronized getter stops two
 * threads from creating two. The fields are plain public state with no synchronization.
 */
package modules.videotools.core.analytics;

/** Where the current paywall impression came from, and whether a paywall is showing. */
public class ImpressionTracker {
    private static ImpressionTracker instance;
    public String impression;
    public boolean active;

    public static synchronized ImpressionTracker getInstance() {
        if (instance == null) {
            instance = new ImpressionTracker();
        }
        return instance;
    }
}
