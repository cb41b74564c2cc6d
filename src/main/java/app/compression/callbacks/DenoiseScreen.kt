/*
 * Declares a Voyager screen that renders a DenoiseScreenState built for one processing model.
 */
package app.compression.callbacks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import denoise.DenoiseScreenState
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.ScreenKey
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel

data class DenoiseScreen(private val model: ProcessingModel) :
    Screen {
        override val key: ScreenKey
            get() {
                return "DenoiseScreen"
            }

        @Composable
        override fun Content() {

           // remember keyed on this screen keeps one state while the screen stays the same.
           remember(this) { DenoiseScreenState(key, model) }.Render()

        }
    }
