package ui.purchase

import androidx.lifecycle.viewModelScope
import app.media2.MediaSortLambda
import app.coroutine.ActionCoroutine
import com.valronia.video_compressor.screens.purchaseScreenV2.viewModel.BillingPeriod
import com.valronia.video_compressor.screens.purchaseScreenV2.viewModel.PurchaseScreenV2UiState.Stage
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ViewModel : androidx.lifecycle.ViewModel() {
    /**
     * Starts loading with no product, an empty price, a weekly period and no trial.
     */
    val uiStateFlow = MutableStateFlow(
        UiState(
            stage = Stage.LOADING,
            product = null,
            formattedPrice = "",
            period = BillingPeriod.WEEK,
            trialDays = 0
        )
    )
    val uiState = uiStateFlow.asStateFlow()

    /**
     * Up to four extra events are buffered for slow collectors; beyond that tryEmit fails and emit
     * suspends.
     */
    val eventFlow = MutableSharedFlow<UiEvent>(extraBufferCapacity = 4)
    val events = eventFlow.asSharedFlow()

    var pendingCount: Int = 0
    var loadJob: Job? = null
    var isLoaded: Boolean = false
    var isBusy: Boolean = false

    init {
        loadJob?.cancel()
        // Loading starts on creation and is cancelled with viewModelScope.
        loadJob = viewModelScope.launch(block = ActionCoroutine(this, null, 4))
    }


    fun dispatchEvent(event: UiEvent) {
        // Each event is handled in its own coroutine in viewModelScope.
        viewModelScope.launch(block = MediaSortLambda(this, event, null, 1))
    }
}
