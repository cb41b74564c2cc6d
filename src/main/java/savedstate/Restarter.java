/*
 * Tracks the attach state for a saved-state owner and hooks an observer into its lifecycle. attach
 * must run once while the lifecycle is still INITIALIZED.
 */
package savedstate;

import app.compose.AttachObserver;

import app.core2.DispatchAction2;

import app.state.StateOwner;

import app.processing4.ProcessFactory;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.util.LinkedHashMap;

public final class Restarter {

    public final StateOwner owner;
    public final ProcessFactory store = new ProcessFactory(2);
    public final DispatchAction2 callback;
    public final java.util.LinkedHashMap entries;
    public boolean active;
    public boolean attached;
    public boolean restored;
    public Bundle savedBundle;

    public Restarter(StateOwner owner, DispatchAction2 callback) {
        this.owner = owner;
        this.callback = callback;
        entries = new LinkedHashMap<>();
        active = true;
    }

    /**
     * Both checks run before any side effect, so a rejected call neither invokes callback nor adds
     * an observer. Only after the callback and the AttachObserver registration is attached set, so
     * a second call throws.
     */
    public final void attach() {
        if (owner.getLifecycle().getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        if (attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        callback.invoke();
        owner.getLifecycle().addObserver(new AttachObserver(this, 1));
        attached = true;
    }
}
