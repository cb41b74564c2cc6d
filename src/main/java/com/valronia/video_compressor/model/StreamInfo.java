/*
 * Serializable description of one file entry. Its path, MIME type, folder name and audio flag are
 * fixed at construction, while the selected flag can change.
 */
package com.valronia.video_compressor.model;

import java.io.Serializable;

public final class StreamInfo implements Serializable {

    public final String path;
    public final boolean audio;
    public boolean selected;
    public final String mimeType;
    public final String folderName;

    /**
     * Arguments come in the order path, MIME type, folder name, audio flag, selected flag.
     */
    public StreamInfo(String str, String str2, String str3, boolean z, boolean z2) {
        this.path = str;
        this.audio = z;
        this.selected = z2;
        this.mimeType = str2;
        this.folderName = str3;
    }
}
