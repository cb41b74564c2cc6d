/*
 * Two entry points that pass a ProcessingModel on: one to the settings fragment's static event
 * dispatcher, the other to the tracked activity host's screen stack.
 */
package results

import app.compression.callbacks.DenoiseScreen
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import settings.CompressionSettingsFragment
import tracking.ActivityTracker

object ResultUtils {
    /** A re-denoise or volume update still going at start: its model goes to the noise reducer's result screen. */
    @JvmStatic
    fun resumeProcessing(model: ProcessingModel) {
        // Nothing happens when no dispatcher is set.
        CompressionSettingsFragment.denoiseEvents?.dispatch(model)
    }

    /** A finished process: its result model takes the processing screen's place with the result screen. */
    @JvmStatic
    fun report(model: ProcessingModel) {
        // Nothing happens without a tracked host. A result screen already on top is not replaced,
        // so a second report is dropped.
        val host = ActivityTracker.host ?: return
        if (host.lastItemOrNull is DenoiseScreen) return
        host.replace(DenoiseScreen(model))
    }
}
