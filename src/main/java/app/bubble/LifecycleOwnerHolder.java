/*
 * Bundles a LifecycleRegistry, a SavedStateRegistryController and a ViewModelStore into one
 * object. That object acts as LifecycleOwner, SavedStateRegistryOwner and ViewModelStoreOwner.
 * Callers drive the lifecycle through lifecycleRegistry and call release() once the hosted content
 * is gone.
 */
package app.bubble;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

public final class LifecycleOwnerHolder implements LifecycleOwner, SavedStateRegistryOwner, ViewModelStoreOwner {
    /**
     * Initialized at its declaration, before the constructor body creates the saved-state
     * controller from this same owner.
     */
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public final SavedStateRegistryController savedStateController;
    public final ViewModelStore viewModelStore;

    public LifecycleOwnerHolder() {
        this.savedStateController = SavedStateRegistryController.create(this);
        this.viewModelStore = new ViewModelStore();
    }

    public final void release() {
        // The lifecycle moves to DESTROYED before the store is cleared, so lifecycle observers are
        // notified first. Clearing the store then clears each ViewModel it holds.
        this.lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        this.viewModelStore.clear();
    }

    @Override
    public final Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    @Override
    public final SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateController.getSavedStateRegistry();
    }

    @Override
    public final ViewModelStore getViewModelStore() {
        return this.viewModelStore;
    }
}
