package cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Abstract holder of static members only; INITIAL_INDEX is always 0.
 */
public abstract class CacheConstants {
    public static final int INITIAL_INDEX;

    static {
        INITIAL_INDEX = 0;
        // The map is created and not kept.
        new ConcurrentHashMap<>();
    }
}
