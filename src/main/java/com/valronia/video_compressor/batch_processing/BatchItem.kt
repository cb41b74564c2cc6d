package com.valronia.video_compressor.batch_processing

import com.valronia.video_compressor.model.MediaFile
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.processorFactory.ProcessorType

/** One file of a batch: its source, what to do with it and the job settings. */
class BatchItem(
    @JvmField val processingInfo: ProcessingInfo,
    @JvmField val mediaFile: MediaFile?,
    @JvmField val processorType: ProcessorType
) {
    fun processingInfo(): ProcessingInfo = processingInfo
}
