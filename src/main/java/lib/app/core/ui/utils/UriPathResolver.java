/*
 * Resolves a picked Uri to a file path. A file-scheme Uri gives its own path without any query;
 * any other Uri is queried through the content resolver for the DATA column of its first row.
 */
package lib.app.core.ui.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The file path behind a picked Uri: a file Uri's own path, or MediaStore's DATA column. */
public final class UriPathResolver {
    private UriPathResolver() {
    }

    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // Null when the resolver returns no cursor or no rows; try-with-resources closes the
            // cursor either way.
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        }
        return null;
    }
}
