/*
 * Kinds of processor; video compression is the only one listed.
 */
package com.valronia.video_compressor.processorFactory;

public enum ProcessorType {
    VIDEO_COMPRESSOR
}
