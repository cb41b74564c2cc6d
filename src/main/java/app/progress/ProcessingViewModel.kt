/*
 * A bare mutable holder with no logic; processingInfo stays null until something assigns it.
 */
package app.progress

import com.valronia.video_compressor.model.ProcessingInfo

/** The processing screen's state: the job it shows. */
class ProcessingViewModel {
    var processingInfo: ProcessingInfo? = null
}
