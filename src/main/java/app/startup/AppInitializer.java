/*
 * Reads a metadata Bundle, treats each key whose value equals a string resource as a class name,
 * and collects the ones that implement Initializer. It then initializes each of them depth first,
 * so an initializer's dependencies are created before its own create runs. Results are cached per
 * class in mInitialized, and a set of classes on the current path detects cycles. A single
 * process-wide instance is created on demand with double-checked locking.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.startup.StartupException;

import androidx.tracing.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Discovers {@link Initializer}s listed in a metadata bundle and initializes them
 * together with their dependencies.
 */
public final class AppInitializer {

    /**
     * Guards only the creation of sInstance, not the maps.
     */
    public static final Object sLock = new Object();

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    public static volatile AppInitializer sInstance;

    /**
     * Every create call receives this application context, not the context passed to getInstance.
     */
    public final Context mContext;
    /**
     * Keeps classes from every discoverAndInitialize call, so later passes walk over earlier ones
     * again.
     */
    public final HashSet<Class<? extends Initializer>> mDiscovered;
    /**
     * A key present here means create has already succeeded; its result is returned without
     * creating it again.
     */
    public final HashMap<Class<?>, Object> mInitialized;

    public AppInitializer(@NonNull Context context) {
        mContext = context.getApplicationContext();
        mDiscovered = new HashSet<>();
        mInitialized = new HashMap<>();
    }

    /**
     * Returns an instance of {@link AppInitializer}.
     *
     * @param context The context.
     */
    @NonNull
    public static AppInitializer getInstance(@NonNull Context context) {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads from both constructing it. The context of any later call is ignored.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Discovers {@link Initializer}s and initializes them.
     */
    public final void discoverAndInitialize(@Nullable Bundle metadata) {
        // Metadata value that marks a key as an initializer class name
        String providerValue = mContext.getString(2131951678);
        // A null bundle discovers nothing and initializes nothing.
        if (metadata != null) {
            try {
                // One set is shared through the whole recursion, so a class seen again on the same
                // path is caught as a cycle.
                HashSet<Class<? extends Initializer>> initializing = new HashSet<>();
                Set<String> keys = metadata.keySet();
                for (String key : keys) {
                    String value = metadata.getString(key, null);
                    // equals returns false for a null value, so keys with no string value are
                    // skipped.
                    if (providerValue.equals(value)) {
                        // A missing class is caught below and rethrown as StartupException during
                        // discovery, before any initializer has run.
                        Class<?> clazz = Class.forName(key);
                        // Classes that do not implement Initializer are skipped silently.
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            Class<? extends Initializer> component =
                                    (Class<? extends Initializer>) clazz;
                            mDiscovered.add(component);
                        }
                    }
                }
                // Each initializer that was already created returns its cached result at once.
                for (Class<? extends Initializer> component : mDiscovered) {
                    doInitialize(component, initializing);
                }
            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }

    /**
     * Initialize {@link Initializer} and all of its dependencies.
     *
     * @param component Class which implements {@link Initializer}
     * @param initializing Classes currently being initialized, used to detect cycles.
     */
    @NonNull
    public final Object doInitialize(
            @NonNull Class<? extends Initializer> component,
            @NonNull HashSet<Class<? extends Initializer>> initializing) {

        boolean traceEnabled = Trace.isEnabled();
        try {
            if (traceEnabled) {
                Trace.beginSection(component.getSimpleName());
            }
            // Example: A depends on B and B depends on A. A and B are added, then B's dependency A
            // is found here, and the IllegalStateException is wrapped by each enclosing call's
            // catch.
            if (initializing.contains(component)) {
                String message = String.format(
                        "Cannot initialize %s. Cycle detected.", component.getName()
                );
                throw new IllegalStateException(message);
            }
            Object result;
            if (!mInitialized.containsKey(component)) {
                // Added before the dependencies are walked and removed only after create succeeds,
                // so a failure leaves the class marked.
                initializing.add(component);
                try {
                    // Needs an accessible no-argument constructor; reflection failures are wrapped
                    // as StartupException.
                    Object instance = component.getDeclaredConstructor().newInstance();
                    Initializer<?> initializer = (Initializer<?>) instance;
                    List<Class<? extends Initializer<?>>> dependencies =
                            initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer<?>> clazz : dependencies) {
                            // The check avoids a recursive call for dependencies that are already
                            // created; doInitialize would return the cached value anyway.
                            if (!mInitialized.containsKey(clazz)) {
                                doInitialize((Class<? extends Initializer>) clazz, initializing);
                            }
                        }
                    }
                    // Runs only after all dependencies exist, so create can use their results.
                    result = initializer.create(mContext);
                    initializing.remove(component);
                    // Stored only on success. A failed component has no entry, so a later call
                    // tries it again.
                    mInitialized.put(component, result);
                } catch (Throwable throwable) {
                    // Each level wraps the error again, so a failure deep in a dependency chain
                    // reaches the caller nested once per level.
                    throw new StartupException(throwable);
                }
            } else {
                result = mInitialized.get(component);
            }
            return result;
        } finally {
            // Runs on every exit path, including when an exception is thrown.
            Trace.endSection();
        }
    }
}
