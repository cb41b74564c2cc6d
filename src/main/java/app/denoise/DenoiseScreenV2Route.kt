package app.denoise

import androidx.compose.runtime.Composable

import app.preview.AudioPreviewScreen

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel

import cafe.adriel.voyager.core.screen.Screen as AdResult

/**
 * Navigation destination that shows the denoise screen for a [ProcessingModel]
 * by rendering an [AudioPreviewScreen].
 */
data class DenoiseScreenV2Route(val model: ProcessingModel) : AdResult {
    /**
     * The key is fixed, so every instance shares one key whatever model it carries.
     */
    override val key: String
        get() = "DenoiseScreenWithV2"

    @Composable
    override fun Content() {
        // The key is passed as the route, so the preview screen sees the same fixed key for every
        // model.
        AudioPreviewScreen(route = key, processingModel = model).content()
    }

    override fun toString(): String = "DenoiseScreenWithV2(model=$model)"
}
