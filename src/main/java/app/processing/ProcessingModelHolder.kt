/*
 * Exposes the parts of a processing view model that the code ending a run needs: it can clear the
 * running flag and reveal the result view from within the model's own scope.
 */
package app.processing

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The processing screen's view model as BalanceUpdateCoroutine ends a run on it: the tool's model,
 * the running flag, the flag that lets the result view show, and the scope that sets them.
 */
interface ProcessingModelHolder {
    val processingModel: ProcessingModel
    /**
     * Mutable so that the code ending a run can set it back to false.
     */
    var isProcessing: Boolean
    /**
     * A StateFlow, so the result view appears as soon as a collector observes the value becoming
     * true.
     */
    val showResultView: MutableStateFlow<Boolean>
    val viewModelScope: CoroutineScope
}
