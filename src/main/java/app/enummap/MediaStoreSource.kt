/*
 * Runs MediaStore queries for videos, audio or images through one shared load, which turns each
 * cursor row into a model with a per-type mapper. The mappers read columns by position, so they
 * depend on the order of the projection arrays, and column 0 must be the row id used to build each
 * item's content URI. Sort and name matching are done by the content provider; the folder filter
 * is applied in code after each model is built. Failures come back as an ErrorState instead of
 * being thrown.
 */
package app.enummap

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.picker.model.AudioModel
import app.picker.model.ImageModel
import app.picker.model.MediaFilter
import app.picker.model.MediaModel
import app.picker.model.VideoModel
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import common.ErrorState
import common.ListState
import common.ResultData
import mediapicker.MediaQueryDefaults

/**
 * The media picker's MediaStore queries: the videos, audio or images of [MediaFilter], in its sort, limited to
 * its folder (a parent path) and to names that contain [query] when they are given.
 */
class MediaStoreSource(val context: Context) {

    fun loadVideos(filter: MediaFilter, query: String?): ResultData<List<MediaModel>> =
        load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaQueryDefaults.defaultProjection, filter, query) { c, uri ->
            VideoModel(c.getString(1) ?: "", uri.toString(), c.getLong(2), c.getString(4), null, null, c.getLong(3))
        }

    fun loadAudio(filter: MediaFilter, query: String?): ResultData<List<MediaModel>> =
        load(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaQueryDefaults.defaultProjection, filter, query) { c, uri ->
            AudioModel(c.getLong(2), c.getString(1) ?: "", uri.toString(), c.getLong(3), c.getString(4))
        }

    fun loadImages(filter: MediaFilter, query: String?): ResultData<List<MediaModel>> =
        load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaQueryDefaults.imageProjection, filter, query) { c, uri ->
            ImageModel(c.getString(1) ?: "", uri.toString(), c.getLong(2), c.getString(3), null, null)
        }

    private fun load(
        collection: Uri, projection: Array<String>, filter: MediaFilter, query: String?,
        make: (android.database.Cursor, Uri) -> MediaModel,
    ): ResultData<List<MediaModel>> {
        // Maps the sort mode to the MediaStore column named in the ORDER BY clause.
        val column = when (filter.getSortMode()) {
            SortMode.BY_TITLE -> "_display_name"
            SortMode.BY_SIZE -> "_size"
            SortMode.BY_DATE_MODIFIED -> "date_modified"
        }
        val order = if (filter.getSortOrder() == SortOrder.ASC) "ASC" else "DESC"
        // A null or blank query gives no selection, so every row of the collection is returned.
        val selection = if (query.isNullOrBlank()) null else "_display_name LIKE ?"
        // Trimmed and wrapped for a substring match: "  cat " becomes "%cat%", bound through the ?
        // placeholder instead of being pasted into the SQL.
        val args = if (query.isNullOrBlank()) null else arrayOf("%" + query.trim() + "%")
        return try {
            val items = ArrayList<MediaModel>()
            // A null cursor yields an empty list; use closes the cursor even when a mapper throws.
            context.contentResolver.query(collection, projection, selection, args, "$column $order")?.use { c ->
                while (c.moveToNext()) {
                    // The content URI is the collection URI with the row id from column 0
                    // appended.
                    val media = make(c, ContentUris.withAppendedId(collection, c.getLong(0)))
                    // The folder match compares parentPath exactly; a null folder name keeps every
                    // row.
                    if (filter.getFolderName() == null || media.parentPath == filter.getFolderName()) items.add(media)
                }
            }
            ListState(items, null)
        } catch (e: Exception) {
            // Any exception from the query or a mapper becomes an ErrorState with code 5 and the
            // exception's message.
            ErrorState(5, e, e.message)
        }
    }
}
