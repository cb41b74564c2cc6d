package app.runhistory;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class SearchItem {
    public boolean enabled;
    public boolean flagged;
    public long start;
    public long end;
    public int width;
    public int height;
    public String mimeType;
    public String path;
    public String label;
    public String hash;
    public String title;
    /** UTF-8 bytes of the kept entries and of the anchors kept apart when old entries were dropped. */
    public long entryBytes;
    public long anchorBytes;
    /** Entries dropped from the front, so a kept entry's absolute index is this plus its position. */
    public int droppedEntries;

    /**
     * Both start empty with each item; the index keeps its keys in insertion order.
     */
    public final ArrayList<String> entries = new ArrayList<>();
    public final LinkedHashMap<String, String> index = new LinkedHashMap<>();
}
