/*
 * Keeps the batch's items in one synchronized list that is handed out live, and derives the counts
 * and the running state from each item's status.
 */
package com.valronia.video_compressor.batch_processing

import com.valronia.video_compressor.processorFactory.ProcessStatus
import java.util.Collections

/** The files queued for batch compression; saved as JSON while a batch runs. */
class BatchJob {
    /**
     * Each single call on the list, such as add or size, is synchronized.
     */
    private val items: MutableList<BatchItem> = Collections.synchronizedList(ArrayList())

    /** Set for a batch the assistant started; the batch screen reads only its own (unset) kind. */
    @JvmField
    var fromAssistant = false

    /**
     * Both accessors return the list itself, not a copy, and callers add and remove items through
     * it.
     */
    fun items(): MutableList<BatchItem> = items

    fun getItems(): MutableList<BatchItem> = items

    /** Items still waiting to be compressed. */
    fun queuedCount(): Int = items.size

    fun itemCount(): Int = items.size

    fun hasFlag(): Boolean = fromAssistant

    fun getTotalCount(): Int = items.size

    /** Items that ended: compressed, failed or cancelled. */
    fun getCountText(): Int = items.count {
        // Example: items with SUCCESS, CANCELLED and IN_QUEUE give 2.
        it.processingInfo.status == ProcessStatus.SUCCESS || it.processingInfo.status == ProcessStatus.FAILED ||
            it.processingInfo.status == ProcessStatus.CANCELLED
    }

    /** Some item is still waiting or being compressed. */
    fun isProcessing(): Boolean = items.any {
        // False for an empty batch.
        it.processingInfo.status == ProcessStatus.IN_QUEUE || it.processingInfo.status == ProcessStatus.ON_PROGRESS
    }
}
