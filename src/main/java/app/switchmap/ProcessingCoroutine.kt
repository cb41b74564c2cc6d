/*
 * Sends processing settings as feedback, joining segments with ", " so ["a","b"] becomes "a, b".
 */
package app.switchmap

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import network.analytics.AnalyticsApi
import viewmodel.Holder3

suspend fun processingCoroutine(
    sampleRate: Int,
    targetLUFS: Int,
    segments: ArrayList<String>,
    viewModel: Holder3,
) {

    val s= segments.joinToString(", ")

    AnalyticsApi.sendFeedback(
        sampleRate,
        targetLUFS,
        s,
        (viewModel.processingModel as ProcessingModel).modelType
    )
}
