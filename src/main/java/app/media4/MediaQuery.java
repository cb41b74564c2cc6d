/*
 * Contract exposing a media source's URI, path, media type, file extensions and MIME types.
 */
package app.media4;

import android.net.Uri;

import com.draranor.mediaPicker.data.enums.MediaType;

public interface MediaQuery {
   Uri getUri();

   String[] getExtensions();

   MediaType getMediaType();

   String[] getMimeTypes();

   String getPath();
}
