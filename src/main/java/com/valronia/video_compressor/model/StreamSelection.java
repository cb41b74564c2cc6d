/*
 * Describes one input stream by its label, specifier key, codec and default flag, all fixed at
 * construction; only selected can change after that.
 */
package com.valronia.video_compressor.model;

import java.io.Serializable;

/**
 * One input stream a job may keep: name is the label, key the ffmpeg stream specifier ("0:1") or a
 * special key ("_none", "_all", "_default"), codecName the stream's codec.
 */
public final class StreamSelection implements Serializable {
    public final String name;
    public final String key;
    public final String codecName;
    public final boolean isDefault;
    public boolean selected;

    public StreamSelection(String name, String key, String codecName, boolean isDefault, boolean selected) {
        this.name = name;
        this.key = key;
        this.codecName = codecName;
        this.isDefault = isDefault;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /** The stream specifier as ffmpeg's -map takes it. */
    public String getIndex() {
        // Returns key as it is, so a special key such as "_all" comes back unchanged too.
        return key;
    }
}
