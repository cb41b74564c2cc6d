/*
 * Stand-in for FFmpegKit's MediaInformationSession (not served here): the result of one FFprobeKit run.
 */
package com.arthenica.ffmpegkit;

public class MediaInformationSession {
    private final MediaInformation mediaInformation;

    MediaInformationSession(MediaInformation mediaInformation) {
        this.mediaInformation = mediaInformation;
    }

    /** Null when ffprobe could not read the file. */
    public MediaInformation getMediaInformation() {
        return mediaInformation;
    }
}
