/*
 * An empty ProcessCallback for callers that need one but have no follow-up.
 */
package callbacks;

/** A process callback with nothing left to do. */
public final class OutputCollector implements ProcessCallback {
    @Override
    public void onProcessFinished() {
    }
}
