/*
 * Holds a screen's listeners in a copy-on-write set: adding one twice keeps a single entry, and
 * iterating callers see a snapshot that concurrent registration does not change.
 */
package screen;

import dialog.DialogEvent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A view part that hands what the user does to its registered listeners (controllers, adapters).
 */
public abstract class BaseScreen<L> extends DialogEvent {
    public final Set<L> listeners = new CopyOnWriteArraySet<>();

    public final void registerListener(L listener) {
        listeners.add(listener);
    }

    public final void unregisterListener(L listener) {
        listeners.remove(listener);
    }
}
