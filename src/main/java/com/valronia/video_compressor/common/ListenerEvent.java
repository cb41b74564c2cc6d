/*
 * Three outcomes; a read has only a failure case.
 */
package com.valronia.video_compressor.common;

/** Outcomes of a file read or write. */
public enum ListenerEvent {
    WRITE_SUCCESS,
    WRITE_FAILED,
    READ_FAILED
}
