/*
 * Stand-in for FFmpegKit's MediaInformation (not served here): ffprobe's JSON (format, streams, chapters).
 */
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

/**
 * Only the whole JSON is offered; FFmpegKit's class also gives the parsed format, duration and
 * streams.
 */
public class MediaInformation {
    private final JSONObject allProperties;

    MediaInformation(JSONObject allProperties) {
        this.allProperties = allProperties;
    }

    public JSONObject getAllProperties() {
        return allProperties;
    }
}
