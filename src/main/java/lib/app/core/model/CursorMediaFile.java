/*
 * Reads a video from the cursor's current row through MediaFileInfo's cursor constructor.
 */
package lib.app.core.model;

import android.database.Cursor;

/** A list row's video, read from the list's MediaStore cursor. */
public class CursorMediaFile extends MediaFileInfo {
    public CursorMediaFile(Cursor cursor) {
        super(cursor);
    }
}
