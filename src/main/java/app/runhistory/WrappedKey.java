/*
 * BatchItemListener that wraps a single InvalidationTracker as its key.
 */
package app.runhistory;

import app.cache.InvalidationTracker;

public final class WrappedKey implements BatchItemListener {

    public final InvalidationTracker key;

    public WrappedKey(InvalidationTracker invalidationTracker) {
        this.key = invalidationTracker;
    }
}
