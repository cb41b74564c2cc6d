/*
 * Reports user feedback to the analytics API: the selected items become one comma-separated
 * string, and mode 1 picks the separation model while any other mode picks de-noise with V3.
 */
package app.processing

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import network.analytics.AnalyticsApi

suspend fun ModelSelectionTask(
    feedbackId: Int,
    reportId: Int,
    selectedItems: ArrayList<String>,
    mode: Int
) {
    val selectedOptions = selectedItems.joinToString(", ")
    val modelType = when (mode) {
        1 -> ModelType.SEPARATION_MODEL
        else -> ModelType.DE_NOISE_WITH_V3
    }
    AnalyticsApi.sendFeedback(
        feedbackId = feedbackId,
        reportId = reportId,
        selectedOptions = selectedOptions,
        modelType = modelType
    )
}
