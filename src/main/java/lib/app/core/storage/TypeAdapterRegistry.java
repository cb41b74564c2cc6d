/*
 * Collects Gson type adapters on one public builder; callers register them before building their
 * Gson from it.
 */
package lib.app.core.storage;

import com.google.gson.GsonBuilder;

/** A Gson builder with the adapters the picker's file list needs. */
public class TypeAdapterRegistry {
    public final GsonBuilder builder = new GsonBuilder();

    public void registerAdapter(Class<?> type, Object adapter) {
        builder.registerTypeAdapter(type, adapter);
    }
}
