/*
 * Credits offline balance for de-noise runs or refreshes purchases for other model types, then, in
 * the view model's scope, clears the processing flag and shows the result view.
 */
package app.processing

import app.assistant.config.AppMap as AppConfig
import appprefs.PrefsHolder as ScreenConfigHelpers
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import app.config2.BalanceHolder
import kotlinx.coroutines.launch

fun BalanceUpdateCoroutine(viewModel: ProcessingModelHolder) {
    when ((viewModel.processingModel as ProcessingModel).modelType) {
        ModelType.DE_NOISE_WITH_V2 -> {
            // give users offline balance for de-noise
            val offlineBalance = if (AppConfig.cachedAppMapJson != null) 1L else 5L
            // Adds 60 with a cached app map, or 300 without, to the stored value, which counts as
            // 0 if unset or if preferences are null.
            val updatedBalance = (ScreenConfigHelpers.preferences?.getLong("offline_balance", 0L) ?: 0L) + offlineBalance * 60
            ScreenConfigHelpers.editor?.putLong("offline_balance", updatedBalance)?.apply()
        }

        else -> BalanceHolder.refreshPurchases()
    }
    viewModel.viewModelScope.launch {
        viewModel.isProcessing = false
        viewModel.showResultView.value = true
    }
}
