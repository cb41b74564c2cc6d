/*
 * Defines a navigation screen that carries a ProcessingModel. Its content builds an
 * AppComponentHolder from the screen key, the model and the number 3, then calls showEmptyState on
 * it.
 */
package app.compose.lambdas

import androidx.compose.runtime.Composable
import app.feature.media.AppComponentHolder
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import cafe.adriel.voyager.core.screen.Screen as AdResult

class ExportProcessingScreen(
    @JvmField val model: ProcessingModel
) : AdResult {

    /**
     * The key is a constant, so every instance reports the same key whatever its model. Equality
     * and hashing still go by the model alone.
     */
    override val key: String
        get() = "ExportProcessingScreen"

    @Composable
    override fun Content() {
        val content = AppComponentHolder(key, model, 3)
        content.showEmptyState()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExportProcessingScreen) return false
        if (model != other.model) return false
        return true
    }

    override fun hashCode(): Int {
        return model.hashCode()
    }

    override fun toString(): String {
        return "ExportProcessingScreen(model=$model)"
    }
}
