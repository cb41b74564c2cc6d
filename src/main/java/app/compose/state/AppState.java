package app.compose.state;

import android.content.Context;

import androidx.compose.runtime.d_2;

import g0.Y_2;

import java.util.ArrayList;

// Internal-use class used to keep track of different states
public abstract class AppState {
    /**
     * Starts null; readers must allow for that until a context is assigned.
     */
    public static Context appContext = null;
    public static final ArrayList selectedItems = new ArrayList<>();
    public static final ArrayList recentItems = new ArrayList<>();
    public static final Object lock;
    public static final SpecProvider defaultSpec = SpecProvider.INSTANCE;
    /**
     * Field initializers run in textual order, so this state exists before the static block runs.
     */
    public static final Y_2 sharedState = d_2.k(Boolean.TRUE);

    static {
        // two further states are created but not kept
        Boolean initialValue = Boolean.FALSE;
        d_2.k(initialValue);
        d_2.k(initialValue);
        // lock has no initializer, so it must be assigned exactly once here.
        lock = new Object();
    }
}
