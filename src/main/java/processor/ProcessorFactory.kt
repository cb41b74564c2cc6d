/*
 * Maps each processor type to a fresh listener. Callers hand the step's params to it through
 * onParams and keep it so they can call cancel later.
 */
package processor

import app.processing.callbacks.ParamsListener
import app.processing5.NoiseReductionController
import app.processing5.ProcessRequest
import app.processing5.ProcessingSession
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType

/**
 * Gives the processor that runs one step of a process; each call makes a new one.
 */
class ProcessorFactory {

    /**
     * The else branch returns null for any type not listed, including enum values added later, so
     * callers must handle null.
     */
    fun getProcessor(processorType: ProcessorType): ParamsListener? {
        return when (processorType) {
            ProcessorType.INITIALIZATION -> InitializationProcessor()
            ProcessorType.AUDIO_CONVERTER -> AudioConverterProcessor()
            ProcessorType.AUDIO_EXTRACTOR -> AudioExtractorProcessor()
            ProcessorType.VIDEO_CONVERTER -> VideoConverterProcessor()
            ProcessorType.AV_MERGER -> AudioVideoMergerProcessor()
            // Mode 0 uploads the input and fetches the denoised result, mode 1 asks the server to
            // denoise the last upload again with another model.
            ProcessorType.DENOISE -> NoiseReductionController(0)
            ProcessorType.RE_DENOISE -> NoiseReductionController(1)
            ProcessorType.SEPARATION -> ProcessingSession()
            // On-device RNNoise on raw audio
            ProcessorType.DENOISE_WITH_V1 -> ProcessRequest()
            else -> null
        }
    }
}
