package app.startup;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A component that is initialized at startup with the application context.
 *
 * @param <T> The type produced by {@link #create(Context)}.
 * Once created, it is stored in a map keyed by the initializer class.
 */
public interface Initializer<T> {

    /**
     * Initializes the component given the application {@link Context}.
     *
     * @param context The application context.
     */
    @NonNull
    T create(@NonNull Context context);

    /**
     * @return The initializers this one depends on; they are initialized before it.
     */
    @NonNull
    List<Class<? extends Initializer<?>>> dependencies();
}
