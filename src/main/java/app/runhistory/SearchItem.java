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

    /**
     * Both start empty with each item; the index keeps its keys in insertion order.
     */
    public final ArrayList entries = new ArrayList();
    public final LinkedHashMap index = new LinkedHashMap();
}
