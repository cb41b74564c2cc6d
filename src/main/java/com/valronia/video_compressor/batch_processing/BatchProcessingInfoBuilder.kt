/*
 * Collects the parts through setters, and build then makes the item.
 */
package com.valronia.video_compressor.batch_processing

import com.valronia.video_compressor.model.MediaFile
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.processorFactory.ProcessorType

/** Builds a [BatchItem]. */
class BatchProcessingInfoBuilder {
    private var processingInfo: ProcessingInfo? = null
    private var mediaFile: MediaFile? = null
    /**
     * Used when setProcessorType is never called.
     */
    private var processorType = ProcessorType.VIDEO_COMPRESSOR

    fun setProcessingInfo(info: ProcessingInfo) { processingInfo = info }
    fun setMediaFile(file: MediaFile?) { mediaFile = file }
    fun setProcessorType(type: ProcessorType) { processorType = type }

    /**
     * Throws NullPointerException if setProcessingInfo was never called; repeated builds give new
     * items that share the same info.
     */
    fun build(): BatchItem = BatchItem(processingInfo!!, mediaFile, processorType)
}
