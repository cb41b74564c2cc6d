package app.reflect.annotations;

/**
 * Holds the shared {@link AccessorMethods}.
 */
public final class AccessorCache {

    public static final AccessorCache INSTANCE = new AccessorCache();
    /**
     * Static and mutable, so one value is shared by every user; it is null until some caller
     * assigns it.
     */
    public static AccessorMethods accessors;

}
