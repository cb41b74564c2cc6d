/*
 * Each constant carries the ORDER BY text for a MediaStore query: newest first, name ignoring
 * case, or largest first.
 */
package com.valronia.video_compressor.constants;

/** Sort orders of the picker's lists, as MediaStore sort clauses. */
public enum OrderBy {
    DATE("date_added DESC"),
    NAME("_display_name COLLATE NOCASE ASC"),
    SIZE("_size DESC");

    public final String sortOrder;

    OrderBy(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
