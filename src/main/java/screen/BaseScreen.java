package screen;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The views of one screen layout (root) and the listeners its clicks go to. */
public abstract class BaseScreen {
    public Object root;
    public final Set<Object> listeners = new CopyOnWriteArraySet<>();

    public final void registerListener(Object listener) {
        listeners.add(listener);
    }

    public final void unregisterListener(Object listener) {
        listeners.remove(listener);
    }
}
