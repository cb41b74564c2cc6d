package com.valronia.video_compressor.batch_processing

import java.util.Collections

/** The files queued for batch compression. */
class BatchJob {
    private val items: MutableList<BatchItem> = Collections.synchronizedList(ArrayList())

    fun items(): MutableList<BatchItem> = items

    /** Items still waiting to be compressed. */
    fun queuedCount(): Int = items.size
}
