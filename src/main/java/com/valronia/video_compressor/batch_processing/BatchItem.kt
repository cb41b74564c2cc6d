/*
 * Wraps the three values given at construction, none of which can be replaced later.
 */
package com.valronia.video_compressor.batch_processing

import com.valronia.video_compressor.model.MediaFile
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.processorFactory.ProcessorType
import java.io.File

/** One file of a batch: its source, what to do with it and the job settings. */
class BatchItem(
    @JvmField val processingInfo: ProcessingInfo,
    @JvmField val mediaFile: MediaFile?,
    @JvmField val processorType: ProcessorType
) {
    /**
     * processingInfo(), getProcessingInfo() and getTask() all return the same object, so a status
     * change made through one is seen through the others.
     */
    fun processingInfo(): ProcessingInfo = processingInfo

    fun getProcessingInfo(): ProcessingInfo = processingInfo

    /** The job of this item, whose status the list reads. */
    fun getTask(): ProcessingInfo = processingInfo

    /**
     * Null when the item was built without a media file.
     */
    fun getMediaFile(): MediaFile? = mediaFile

    /** The output file; null while the job has no output path. */
    fun getOutputInfo(): File? = processingInfo.outputPath?.let { File(it) }
}
