/*
 * Holds one ProcessingModel, which must be assigned before its first read, or the lateinit
 * property throws.
 */
package app.builder

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel

/**
 * Holds the model a video denoise process is built from; the process factory lays out its steps.
 */
class VideoDenoiseProcessBuilder {
    lateinit var model: ProcessingModel
}
