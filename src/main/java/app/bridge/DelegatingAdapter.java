/*
 * Wraps an object used as a GsonBuilder behind synchronized methods, so adapter registration and
 * serialization on one holder never run at the same time.
 */
package app.bridge;

import com.google.gson.GsonBuilder;

/** Holds an object that is used through this holder, such as the Gson builder of the saved job. */
public final class DelegatingAdapter {
    /**
     * Must be a GsonBuilder for either method, or the cast throws ClassCastException.
     */
    public final Object delegate;

    public DelegatingAdapter(Object delegate) {
        this.delegate = delegate;
    }

    /** Registers a type adapter on the held Gson builder. */
    public final synchronized void addTypeAdapter(Class<?> type, Object adapter) {
        ((GsonBuilder) delegate).registerTypeAdapter(type, adapter);
    }

    /** The object as JSON, by a Gson made from the held builder. */
    public final synchronized String toJson2(Object value) {
        // A fresh Gson is built on each call, so every adapter registered before the call applies.
        return ((GsonBuilder) delegate).create().toJson(value);
    }
}
