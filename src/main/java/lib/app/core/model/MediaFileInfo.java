/*
 * Builds picker videos either from separate values or from one MediaStore row, passing name, path,
 * duration text, content URI and size on to VideoFile in that order.
 */
package lib.app.core.model;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.valronia.video_compressor.model.VideoFile;

/** A video picked in the list or through the device's picker. */
public class MediaFileInfo extends VideoFile {
    public MediaFileInfo(String path, String name, String size, Uri uri, long duration) {
        // The size text must be a whole number, or Long.parseLong throws NumberFormatException;
        // the duration is passed on as text.
        super(name, path, String.valueOf(duration), uri, Long.parseLong(size));
    }

    /** The video at the cursor's row of a MediaStore video query. */
    public MediaFileInfo(Cursor cursor) {
        // Each getColumnIndexOrThrow call throws if the query's projection lacks that column; the
        // URI is built from the row's _ID.
        super(column(cursor, MediaStore.Video.Media.DISPLAY_NAME), column(cursor, MediaStore.Video.Media.DATA),
                column(cursor, MediaStore.Video.Media.DURATION),
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
    }

    /**
     * The row's value in the named column as a string.
     */
    static String column(Cursor cursor, String name) {
        return cursor.getString(cursor.getColumnIndexOrThrow(name));
    }
}
