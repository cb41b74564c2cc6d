package com.valronia.video_compressor.processorFactory;

/** Where a job stands, as its screens and the saved state show it. */
public enum ProcessStatus {
    IN_QUEUE,
    ON_PROGRESS,
    SUCCESS,
    FAILED,
    CANCELLED
}
