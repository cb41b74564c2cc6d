package viewmodel;

import androidx.lifecycle.W_2;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import callback.Callback;

/**
 * loadingState is the same object as loading, so a value set through either is seen by observers
 * of both.
 */
public final class LoadingViewModel extends W_2 {

    public Callback x;

    // flag whether loading is in progress
    public final MutableStateFlow<Boolean> loading = StateFlowKt.MutableStateFlow(false);

    // the same flag, exposed to observers
    public final MutableStateFlow<Boolean> loadingState = loading;
}
