/*
 * Subclasses keep a tag in kind and share a copy-on-write set. Iterating over the set never sees
 * concurrent changes, and adding the same listener twice keeps a single entry.
 */
package app.sync.stream;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** A set of listeners that can be added and removed from any thread. */
public abstract class BaseListenerManager {
    public final Set<Object> listeners = new CopyOnWriteArraySet<>();
    public final int kind;

    public BaseListenerManager(int kind) {
        this.kind = kind;
    }

    public final void addListener(Object listener) {
        listeners.add(listener);
    }

    public final void removeListener(Object listener) {
        listeners.remove(listener);
    }
}
