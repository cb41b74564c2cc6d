package results

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import settings.CompressionSettingsFragment

object ResultUtils {
    /** A re-denoise or volume update still going at start: its model goes to the noise reducer's result screen. */
    @JvmStatic
    fun resumeProcessing(model: ProcessingModel) {
        CompressionSettingsFragment.denoiseEvents?.dispatch(model)
    }
}
