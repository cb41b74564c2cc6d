/*
 * Defines the Voyager screen for processing one ProcessingModel: Content keeps one
 * ProcessingController per route and passes it to a remembered ComposeContent that draws the
 * screen. Equality and hashing use the model only.
 */
package app.dispatch3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.compose.lambdas.ComposeContent
import app.service.ProcessingController
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import cafe.adriel.voyager.core.screen.Screen as AdResult

class ProcessingScreenRoute(val model: ProcessingModel) : AdResult {
    override val key: String
        get() = "ProcessingScreen"

    @Composable
    override fun Content() {
        // remember(this) keeps the same controller across recompositions; a new route instance
        // gets a new controller.
        val controller = remember(this) { ProcessingController(key, model) }
        controller.ComposeContent()
        // The controller is assigned before showProcessingScreen runs.
        remember(controller) { ComposeContent(null, null, null, null, null, null, 12).also { it.controller = controller } }
            .showProcessingScreen()
    }

    override fun equals(other: Any?): Boolean {
        if (other is ProcessingScreenRoute && model == other.model) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return (model.hashCode() * 31) + false.hashCode()
    }

    override fun toString(): String {
        return "ProcessingScreen(model=" + model + ", isSignedUpFromMediaPickerScreen=false)"
    }
}
