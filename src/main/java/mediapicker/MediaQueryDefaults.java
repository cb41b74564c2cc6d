/*
 * Holds the defaults for media queries: sort by modification date, newest first, and the column
 * name lists each kind of media query requests.
 */
package mediapicker;

import com.draranor.mediaPicker.data.enums.QuerySortMode;
import com.draranor.mediaPicker.data.enums.SortOrder;

/**
 * Default sort mode/order and column projections for media queries.
 */
public abstract class MediaQueryDefaults {
    public static final QuerySortMode defaultSortMode = QuerySortMode.BY_DATE_MODIFIED;
    public static final SortOrder defaultSortOrder = SortOrder.DESC;
    public static final String[] defaultProjection = {"_id", "_display_name", "_size", "duration", "_data", "date_added", "date_modified", "mime_type"};
    /**
     * Holds the same eight columns as defaultProjection.
     */
    public static final String[] extendedProjection = {"_id", "_display_name", "_size", "duration", "_data", "date_added", "date_modified", "mime_type"};
    /**
     * For images, the duration column is left out.
     */
    public static final String[] imageProjection = {"_id", "_display_name", "_size", "_data", "date_added", "date_modified", "mime_type"};
    /**
     * For audio, the _data column is left out, while duration is kept.
     */
    public static final String[] audioProjection = {"_id", "_display_name", "_size", "duration", "date_added", "date_modified", "mime_type"};
}
