/*
 * Implements ProcessingListener so that a processing start calls ScreenNavigator.showScreen(),
 * while cancellation and info-ready events do nothing and return Unit.
 */
package app.profile

import app.navigation.ScreenNavigator
import app.processing.callbacks.ProcessingListener
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel

class ActivityHolder : ProcessingListener {
    override fun onStarted() {
        ScreenNavigator.showScreen()
    }

    override fun onCancelled() = Unit

    override fun onInfoReady(noiseReductionModel: OutputAudioProcessingInfoModel) = Unit
}
