/*
 * Immutable pair of a name and an integer index, both set once in the constructor.
 */
package com.valronia.video_compressor.model;

public final class NamedIndex {
    public final String name;
    public final int index;

    public NamedIndex(String str, int i) {
        this.name = str;
        this.index = i;
    }
}
