/*
 * Eleven audio formats whose type is the lowercase file extension, e.g. MP3 carries "mp3".
 */
package com.draranor.mediaPicker.data.enums

enum class AudioFormat(val type: String) {
    FLAC("flac"),
    OGG("ogg"),
    AAC("aac"),
    MP3("mp3"),
    MP2("mp2"),
    WMA("wma"),
    AMR("amr"),
    WAV("wav"),
    M4A("m4a"),
    OPUS("opus"),
    AC3("ac3");
}
