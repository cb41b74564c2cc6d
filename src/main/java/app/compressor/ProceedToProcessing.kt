/*
 * UI event that hands a ProcessingInfo on to the processing step.
 */
package app.compressor

import com.valronia.video_compressor.model.ProcessingInfo

data class ProceedToProcessing(val processingInfo: ProcessingInfo) : UiEvent()
