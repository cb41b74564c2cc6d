/*
 * Maps each container to its file suffix and the muxer name ffmpeg takes. Several suffixes share
 * one muxer, such as mpeg and mpg, or ts, mts and m2ts.
 */
package com.valronia.video_compressor.constants

/** Containers a job can read or write; extension is the file name suffix, formatName ffmpeg's -f name. */
enum class FileFormat(val extension: String, val formatName: String) {
    MP4("mp4", "mp4"),
    MKV("mkv", "matroska"),
    AVI("avi", "avi"),
    FLV("flv", "flv"),
    MOV("mov", "mov"),
    WEBM("webm", "webm"),
    M4V("m4v", "ipod"),
    WMV("wmv", "asf"),
    MPEG("mpeg", "mpeg"),
    MPG("mpg", "mpeg"),
    GP3("3gp", "3gp"),
    TS("ts", "mpegts"),
    MTS("mts", "mpegts"),
    M2TS("m2ts", "mpegts"),
    VOB("vob", "vob"),
    /**
     * ORIGINAL and UNKNOWN give ffmpeg no muxer name, and UNKNOWN has no suffix either.
     */
    ORIGINAL("original", ""),
    UNKNOWN("", "")
}
