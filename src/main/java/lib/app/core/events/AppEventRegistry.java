/*
 * A single shared registry of weak references to listeners, so a registered screen can still be
 * collected. register removes entries whose referent is gone and adds nothing when an equal
 * listener is already held.
 */
package lib.app.core.events;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/** Keeps the screens that registered for app events. */
public class AppEventRegistry {
    private static final AppEventRegistry INSTANCE = new AppEventRegistry();
    private final List<Object> listeners = new ArrayList<>();

    public static AppEventRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Object listener) {
        for (Iterator<Object> it = listeners.iterator(); it.hasNext(); ) {
            // Every element is a WeakReference, since register adds nothing else.
            Object ref = ((WeakReference<?>) it.next()).get();
            if (ref == null) it.remove();
            else if (Objects.equals(listener, ref)) return;
        }
        listeners.add(new WeakReference<>(listener));
    }
}
