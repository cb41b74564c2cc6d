package lib.app.core.events;

import java.util.ArrayList;
import java.util.List;

/** Keeps the screens that registered for app events. */
public class AppEventRegistry {
    private static final AppEventRegistry INSTANCE = new AppEventRegistry();
    private final List<Object> listeners = new ArrayList<>();

    public static AppEventRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Object listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }
}
