/*
 * Plain serializable holder of one media item's properties: duration in seconds, byte size, audio
 * presence, frame rate, codec, container, pixel format, dimensions and rotation.
 */
package com.valronia.video_compressor.model;

import java.io.Serializable;

public class MediaStats implements Serializable {
    public double durationSeconds;
    public long fileSize;
    public boolean hasAudio;
    public double frameRate;
    public String codec;
    public String container;
    public String pixelFormat;
    public int width;
    public int height;
    public int rotation;
}
