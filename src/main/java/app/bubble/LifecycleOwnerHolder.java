package app.bubble;

import app.core2.DispatchAction2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Lifecycle$State;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import savedstate.SavedStateController;
import savedstate.SavedStateOwner;
import savedstate.SavedStateStore;

import savedstateimpl.SavedStateControllerImpl;

/**
 * Stands in as lifecycle, saved-state and view-model store owner for content hosted outside an
 * activity.
 */
public final class LifecycleOwnerHolder implements LifecycleOwner, SavedStateOwner, ViewModelStoreOwner {
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this, true);
    public final SavedStateController savedStateController;
    public final ViewModelStore viewModelStore;

    public LifecycleOwnerHolder() {
        SavedStateControllerImpl controllerImpl = new SavedStateControllerImpl(this, new DispatchAction2(this, 3));
        this.savedStateController = new SavedStateController(controllerImpl);
        this.viewModelStore = new ViewModelStore();
    }

    /**
     * Moves the lifecycle to DESTROYED, then clears the view model store.
     */
    public final void release() {
        this.lifecycleRegistry.i(Lifecycle$State.DESTROYED);
        this.viewModelStore.a();
    }

    @Override
    public final Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    @Override
    public final SavedStateStore getSavedStateRegistry() {
        return this.savedStateController.registry;
    }

    @Override
    public final ViewModelStore getViewModelStore() {
        return this.viewModelStore;
    }
}
