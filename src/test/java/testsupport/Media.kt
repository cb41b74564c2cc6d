/*
 * Shared test support: the device's MediaStore (authority "media"), an in-memory SQLite table of files.
 *   Media.install()    registers it (once per test, after the Application exists); also fills MimeTypeMap
 *   Media.add(file)    makes a host file visible to MediaStore queries and returns its content uri
 *                      (content://media/external/video/media/ID...). The file is linked under external storage
 *                      (Movies/, Music/, Pictures/ or Download/ by type); size, duration, width and height come from
 *                      ffprobe, and MediaMetadataRetriever answers the same values for its path and uri.
 *   Media.mimeOf(name) the MIME type for a file name's extension
 *   Media.answerDeleteRequest(activity, allow)  the system's dialog of MediaStore.createDeleteRequest over activity:
 *                      the user allows it (the items are deleted, RESULT_OK) or denies it (RESULT_CANCELED)
 * The app may query (projection, selection, sort order, limit), open, insert (a new file under external
 * storage), update and delete rows, as on a device.
 */
package testsupport

import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.Intent
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboIntentSender
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMimeTypeMap
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.URLConnection
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/**
 * Maps file names to MIME types, media types, folders and collection uris, and holds the installed
 * provider. MediaProvider calls back into these helpers for every row it builds.
 */
object Media {
    /**
     * Lookup keys are lower-case extensions; install copies this table into MimeTypeMap, so the
     * app and the provider agree on each type.
     */
    private val TYPES = mapOf(
        "mp4" to "video/mp4", "m4v" to "video/mp4", "mkv" to "video/x-matroska", "webm" to "video/webm",
        "mov" to "video/quicktime", "avi" to "video/x-msvideo", "3gp" to "video/3gpp", "ts" to "video/mp2t",
        "flv" to "video/x-flv", "wmv" to "video/x-ms-wmv", "mp3" to "audio/mpeg", "m4a" to "audio/mp4",
        "aac" to "audio/aac", "wav" to "audio/x-wav", "ogg" to "audio/ogg", "opus" to "audio/opus",
        "flac" to "audio/flac", "amr" to "audio/amr", "jpg" to "image/jpeg", "jpeg" to "image/jpeg",
        "png" to "image/png", "gif" to "image/gif", "webp" to "image/webp", "heic" to "image/heic",
        "pdf" to "application/pdf", "txt" to "text/plain", "json" to "application/json", "zip" to "application/zip",
    )

    /**
     * Takes the text after the last dot: "Clip.MP4" gives "mp4" and "video/mp4". A name without a
     * dot gives "" and misses the table, so the JDK guess is tried, with
     * "application/octet-stream" as the last fallback.
     */
    fun mimeOf(name: String): String = TYPES[name.substringAfterLast('.', "").lowercase()]
        ?: URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream"

    /**
     * Set only by install; add reuses it, so every add in a test writes to the same table.
     */
    var provider: MediaProvider? = null
        private set

    fun install(): MediaProvider {
        TYPES.forEach { (ext, mime) -> org.robolectric.Shadows.shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(ext, mime) }
        // Registers the provider under the media authority, so resolver calls on MediaStore uris
        // reach MediaProvider. Each call creates a new provider with an empty table and replaces
        // the earlier reference.
        return Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY).also { provider = it }
    }

    /**
     * Installs on first use; the absolute path keeps the canonical-path comparisons in
     * MediaProvider consistent.
     */
    fun add(file: File): Uri = (provider ?: install()).add(file.absoluteFile)

    /** The action of the system's delete dialog that createDeleteRequest's intent sender opens. */
    const val DELETE_REQUEST = "testsupport.media.DELETE_REQUEST"

    /** Answers the delete dialog last opened over [activity], as the user; false when none is open. */
    fun answerDeleteRequest(activity: Activity, allow: Boolean): Boolean {
        // Robolectric records the last intent sender started for a result; with none recorded
        // there is no dialog to answer.
        val request = shadowOf(activity).lastIntentSenderRequest ?: return false
        // The pending intent built by MediaProvider.call carries the dialog intent; any other kind
        // of sender is not a delete dialog.
        val dialog = shadowOf((request.intentSender as? RoboIntentSender ?: return false).pendingIntent).savedIntent
        if (dialog.action != DELETE_REQUEST) return false
        val items = dialog.clipData!!
        // Allowing deletes each row through the resolver, which also removes its file and notifies
        // observers, before the result is delivered.
        if (allow) for (i in 0 until items.itemCount) activity.contentResolver.delete(items.getItemAt(i).uri, null, null)
        // The result reaches the activity under the request code it started with, as the system's
        // reply would.
        shadowOf(activity).internalCallDispatchActivityResult(null, request.requestCode, if (allow) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
        return true
    }

    /**
     * Only the part before the slash counts: "video/mp4" gives MEDIA_TYPE_VIDEO, and
     * "application/pdf" gives MEDIA_TYPE_NONE.
     */
    internal fun mediaType(mime: String) = when (mime.substringBefore('/')) {
        "video" -> MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
        "audio" -> MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
        "image" -> MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
        else -> MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
    }

    /**
     * The external-storage folder where add links files and insert creates them, per media type.
     */
    internal fun folder(type: Int) = when (type) {
        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> Environment.DIRECTORY_MOVIES
        MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO -> Environment.DIRECTORY_MUSIC
        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> Environment.DIRECTORY_PICTURES
        else -> Environment.DIRECTORY_DOWNLOADS
    }

    /**
     * The collection uri that returned row uris and getType are built from; non-media rows belong
     * to the external files collection.
     */
    internal fun collection(type: Int): Uri = when (type) {
        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        else -> MediaStore.Files.getContentUri("external")
    }

    /** duration (ms), width, height, rotation, bitrate and which tracks the file has, from ffprobe ({} if it can't) */
    internal fun probe(file: File): Map<String, String> {
        // Holds only what ffprobe reported, so callers test for a key before using it.
        val out = HashMap<String, String>()
        try {
            val p = ProcessBuilder("ffprobe", "-v", "error", "-print_format", "json", "-show_format", "-show_streams",
                file.path).redirectError(ProcessBuilder.Redirect.DISCARD).start()
            // Standard output is read to its end before waiting, so the process cannot block on a
            // full pipe.
            val json = JSONObject(p.inputStream.bufferedReader().readText())
            // The output is already complete here; the wait only bounds how long the process is
            // given to exit.
            p.waitFor(30, TimeUnit.SECONDS)
            json.optJSONObject("format")?.let { f ->
                f.optString("duration").toDoubleOrNull()?.let { out["duration"] = (it * 1000).toLong().toString() }
                f.optString("bit_rate").takeIf { it.isNotEmpty() }?.let { out["bitrate"] = it }
            }
            val streams = json.optJSONArray("streams")
            // A missing streams array gives zero iterations, so the non-null assertion below only
            // runs when the array exists.
            for (i in 0 until (streams?.length() ?: 0)) {
                val s = streams!!.getJSONObject(i)
                when (s.optString("codec_type")) {
                    "audio" -> out["audio"] = "yes"
                    "video" -> if ("width" !in out) {
                        out["width"] = s.optInt("width").toString()
                        out["height"] = s.optInt("height").toString()
                        val side = s.optJSONArray("side_data_list")
                        // Rotation comes from side data first, then from the "rotate" tag, and is
                        // 0 when neither is present.
                        val rotation = (0 until (side?.length() ?: 0)).map { side!!.getJSONObject(it) }
                            .firstOrNull { it.has("rotation") }?.optInt("rotation") ?: s.optJSONObject("tags")?.optString("rotate")?.toIntOrNull() ?: 0
                        // Normalised to 0..359: -90 gives ((-90 % 360) + 360) % 360 = 270, and 450
                        // gives 90.
                        out["orientation"] = ((rotation % 360 + 360) % 360).toString()
                    }
                }
            }
        } catch (e: Exception) {
            // not a media file, or no ffprobe: the row keeps name, size and type only
        }
        // Whatever was put before a failure stays in the map, so a partial probe still fills those
        // columns.
        return out
    }
}

/**
 * Serves MediaStore uris from one in-memory "files" table shared by all collections, which are
 * told apart by media_type. add, query, insert, update and delete are synchronized on the
 * provider, and the table is created on first use.
 */
class MediaProvider : ContentProvider() {
    /**
     * Captures a column name and a single-quoted pattern in which '' stands for a quote: "title
     * REGEXP 'a''b'" yields column "title" and, after unescaping, pattern "a'b".
     */
    private val REGEXP = Regex("(\\w+) REGEXP '((?:[^']|'')*)'", RegexOption.IGNORE_CASE)
    /**
     * Gives the table's column order and types; query also checks projection names against these
     * keys to decide which columns read as NULL.
     */
    private val columns = linkedMapOf(
        "_id" to "INTEGER PRIMARY KEY AUTOINCREMENT", "_data" to "TEXT", "_display_name" to "TEXT", "_size" to "INTEGER",
        "mime_type" to "TEXT", "media_type" to "INTEGER", "title" to "TEXT", "duration" to "INTEGER", "width" to "INTEGER",
        "height" to "INTEGER", "resolution" to "TEXT", "orientation" to "INTEGER", "bitrate" to "INTEGER",
        "relative_path" to "TEXT", "bucket_id" to "INTEGER", "bucket_display_name" to "TEXT", "date_added" to "INTEGER",
        "date_modified" to "INTEGER", "datetaken" to "INTEGER", "is_pending" to "INTEGER DEFAULT 0",
        "is_trashed" to "INTEGER DEFAULT 0", "is_favorite" to "INTEGER DEFAULT 0", "volume_name" to "TEXT DEFAULT 'external_primary'",
        "owner_package_name" to "TEXT", "album" to "TEXT", "artist" to "TEXT",
    )
    /**
     * A null path creates an in-memory database that lives only as long as this provider instance.
     */
    private val db: SQLiteDatabase by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE files (" + columns.entries.joinToString { "${it.key} ${it.value}" } + ")")
        }
    }

    /**
     * Accepting creation costs nothing here, because the table is built lazily on first access.
     */
    override fun onCreate() = true

    @Synchronized
    fun add(file: File): Uri {
        // Adding the same host file again returns its first uri instead of a second row.
        existing(file)?.let { return it }
        val mime = Media.mimeOf(file.name)
        val type = Media.mediaType(mime)
        // The link is named after the host file in its type's folder: "clip.mp4" goes to
        // Movies/clip.mp4 under external storage.
        var link = File(Environment.getExternalStorageDirectory(), Media.folder(type) + "/" + file.name)
        var n = 1
        // A different file already at that name moves the link to "clip (1).mp4", then "clip
        // (2).mp4", and so on. An entry that already resolves to this host file is kept.
        while (link.exists() && link.canonicalFile != file.canonicalFile) link = File(link.parentFile, "${file.nameWithoutExtension} (${n++}).${file.extension}")
        link.parentFile?.mkdirs()
        // A symbolic link lets _data read the host file's bytes without copying them; an existing
        // link is reused.
        if (!link.exists()) Files.createSymbolicLink(link.toPath(), file.toPath())
        val p = Media.probe(file)
        val values = row(link, mime, type).apply {
            // MediaStore date columns hold seconds, while datetaken holds milliseconds.
            put("date_added", file.lastModified() / 1000)
            put("date_modified", file.lastModified() / 1000)
            put("datetaken", file.lastModified())
            // Only values ffprobe found are stored; the other columns stay NULL.
            for (k in listOf("duration", "width", "height", "orientation", "bitrate")) p[k]?.let { put(k, it) }
            // Resolution is written as width x height, for example "1920x1080".
            if ("width" in p) put("resolution", "${p["width"]}x${p["height"]}")
        }
        val uri = ContentUris.withAppendedId(Media.collection(type), db.insert("files", null, values))
        val keys = mapOf(
            MediaMetadataRetriever.METADATA_KEY_DURATION to p["duration"], MediaMetadataRetriever.METADATA_KEY_MIMETYPE to mime,
            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to p["width"], MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to p["height"],
            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION to p["orientation"], MediaMetadataRetriever.METADATA_KEY_BITRATE to p["bitrate"],
            MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO to ("yes".takeIf { "width" in p }),
            MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO to p["audio"],
        )
        // The same metadata is registered for the host path, the link path and the content uri, so
        // the retriever answers whichever one the app passes.
        val sources = listOf(DataSource.toDataSource(file.path), DataSource.toDataSource(link.path),
            DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri))
        for (s in sources) for ((k, v) in keys) if (v != null) ShadowMediaMetadataRetriever.addMetadata(s, k, v)
        return uri
    }

    /**
     * Scans every row; canonicalFile resolves the stored link to its target, so a row matches the
     * host file it points to.
     */
    private fun existing(file: File): Uri? = db.rawQuery("SELECT _id, media_type, _data FROM files", null).use { c ->
        while (c.moveToNext()) if (File(c.getString(2)).canonicalFile == file.canonicalFile) return ContentUris.withAppendedId(Media.collection(c.getInt(1)), c.getLong(0))
        null
    }

    /**
     * These fields are derived from the path alone. length follows the link to the host file's
     * size, and is 0 for a file insert has just created.
     */
    private fun row(file: File, mime: String, type: Int) = ContentValues().apply {
        val root = Environment.getExternalStorageDirectory()
        val dir = file.parentFile!!
        put("_data", file.path)
        put("_display_name", file.name)
        put("title", file.nameWithoutExtension)
        put("_size", file.length())
        put("mime_type", mime)
        put("media_type", type)
        // relative_path keeps a trailing slash, as in "Movies/".
        put("relative_path", dir.relativeTo(root).path + "/")
        put("bucket_display_name", dir.name)
        // Hashing the lower-cased folder path gives all files in one folder the same bucket_id.
        put("bucket_id", dir.path.lowercase().hashCode())
    }

    /** media_type of the collection the uri names (null: all files), and the row id it names */
    private fun parse(uri: Uri): Pair<Int?, Long?> {
        val s = uri.pathSegments
        val type = when (s.getOrNull(1)) {
            "video" -> MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
            "audio" -> MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
            "images" -> MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            else -> null
        }
        return type to (if (type != null) s.getOrNull(3) else s.getOrNull(2))?.toLongOrNull()
    }

    /**
     * The caller's selection is wrapped in parentheses so its OR cannot escape the AND: a video
     * uri with id 5 and "a=1 OR b=2" gives "media_type = 3 AND _id = 5 AND (a=1 OR b=2)". With
     * nothing to filter on, "1" matches every row.
     */
    private fun where(uri: Uri, selection: String?): String {
        val (type, id) = parse(uri)
        return listOfNotNull(type?.let { "media_type = $it" }, id?.let { "_id = $it" }, selection?.takeIf { it.isNotBlank() }?.let { "($it)" })
            .joinToString(" AND ").ifEmpty { "1" }
    }

    /**
     * Packs the older-style arguments into a Bundle, so every query runs through the Bundle
     * overload.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor? =
        query(uri, projection, Bundle().apply {
            putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
            putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, args)
            putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder)
        }, null)

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?,
                       cancellationSignal: CancellationSignal?): Cursor? = query(uri, projection, selection, args, sortOrder)

    @Synchronized
    override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?): Cursor? {
        val a = queryArgs ?: Bundle.EMPTY
        // The direction applies only to QUERY_ARG_SORT_COLUMNS; a raw SQL sort order takes
        // precedence over both.
        val desc = a.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION) == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
        val sort = a.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER)
            ?: a.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS)?.joinToString { if (desc) "$it DESC" else it }
        // A raw SQL limit is used first; otherwise limit 20 with offset 40 gives "40,20". A limit
        // of -1 or an absent limit means no LIMIT clause.
        val limit = a.getString(ContentResolver.QUERY_ARG_SQL_LIMIT) ?: a.getInt(ContentResolver.QUERY_ARG_LIMIT, -1)
            .takeIf { it >= 0 }?.let { "${a.getInt(ContentResolver.QUERY_ARG_OFFSET, 0)},$it" }
        // a column this table lacks reads as NULL, as an unset column does on a device
        val proj = projection?.map { if (it.matches(Regex("\\w+")) && it !in columns) "NULL AS $it" else it }?.toTypedArray()
        val qb = SQLiteQueryBuilder().apply { tables = "files" }
        val selection = a.getString(ContentResolver.QUERY_ARG_SQL_SELECTION)
        // MediaStore evaluates "column REGEXP 'pattern'" (a match anywhere in the value); this table has no
        // REGEXP function, so each such term is read as true in SQL and applied to the rows afterwards
        val regexps = REGEXP.findAll(selection ?: "").map { it.groupValues[1] to Regex(it.groupValues[2].replace("''", "'")) }.toList()
        if (regexps.isNotEmpty()) {
            // Each REGEXP term is replaced by 1, so SQL applies the remaining conditions. Every
            // column is fetched so the filter below can read the REGEXP columns.
            val all = qb.query(db, null, where(uri, REGEXP.replace(selection!!, "1")), a.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null, sort, limit)
            // The output uses the name after " AS ", so "NULL AS foo" becomes column foo.
            val names = proj?.map { it.substringAfterLast(" AS ") }?.toTypedArray() ?: all.columnNames
            val out = MatrixCursor(names)
            all.use {
                while (it.moveToNext()) {
                    // A NULL value is matched as an empty string, and every REGEXP term must match
                    // for the row to be kept.
                    if (regexps.all { (col, re) -> re.containsMatchIn(it.getString(it.getColumnIndexOrThrow(col)) ?: "") }) {
                        // Columns absent from the table come out null; integers are kept as Long,
                        // and everything else is read as a string.
                        out.addRow(names.map { n -> it.getColumnIndex(n).takeIf { i -> i >= 0 }?.let { i -> if (it.getType(i) == Cursor.FIELD_TYPE_INTEGER) it.getLong(i) else it.getString(i) } })
                    }
                }
            }
            // The notification uri lets observers of this uri reload when notifyChange fires for
            // it.
            return out.apply { setNotificationUri(context!!.contentResolver, uri) }
        }
        return qb.query(db, proj, where(uri, selection),
            a.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null, sort, limit)
            .apply { setNotificationUri(context!!.contentResolver, uri) }
    }

    override fun getType(uri: Uri): String? {
        val (type, id) = parse(uri)
        // A collection uri gives a directory type from its second segment: video gives
        // "vnd.android.cursor.dir/video", and the files collection gives ".../file".
        if (id == null) return "vnd.android.cursor.dir/" + (type?.let { Media.collection(it).pathSegments[1] } ?: "file")
        // A row uri yields the row's stored MIME type, or null when no row has that id.
        return db.rawQuery("SELECT mime_type FROM files WHERE _id = ?", arrayOf(id.toString())).use { if (it.moveToFirst()) it.getString(0) else null }
    }

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // Works on a copy, so the caller's values stay as they were.
        val v = ContentValues(values ?: ContentValues())
        val name = v.getAsString("_display_name") ?: "file"
        val mime = v.getAsString("mime_type") ?: Media.mimeOf(name)
        // A collection named in the uri decides the type ahead of the MIME type.
        val type = parse(uri).first ?: Media.mediaType(mime)
        // _data wins; otherwise relative_path is joined directly to the name, so it must end in a
        // slash, with the type's folder as the default.
        val file = v.getAsString("_data")?.let { File(it) } ?: File(Environment.getExternalStorageDirectory(),
            (v.getAsString("relative_path") ?: (Media.folder(type) + "/")) + name)
        file.parentFile?.mkdirs()
        // An empty file is created so a later open finds it; an existing file is left untouched.
        file.createNewFile()
        val now = System.currentTimeMillis()
        val row = row(file, mime, type).apply {
            put("owner_package_name", context!!.packageName)
            put("date_added", now / 1000)
            put("date_modified", now / 1000)
            // The caller's values go in last, so they override the derived fields.
            putAll(v)
        }
        val id = db.insert("files", null, row)
        context!!.contentResolver.notifyChange(uri, null)
        // The returned uri follows the row's type, so an insert into the files collection with a
        // video MIME type yields a video uri.
        return ContentUris.withAppendedId(Media.collection(type), id)
    }

    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int =
        db.update("files", values, where(uri, selection), args).also { if (it > 0) context!!.contentResolver.notifyChange(uri, null) }

    @Synchronized
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        // Files are removed before their rows, using the same where clause, so exactly the matched
        // rows lose their files.
        db.query("files", arrayOf("_data"), where(uri, selection), args, null, null, null).use { c ->
            while (c.moveToNext()) File(c.getString(0)).delete() // a linked host file loses only its link
        }
        return db.delete("files", where(uri, selection), args).also { if (it > 0) context!!.contentResolver.notifyChange(uri, null) }
    }

    /** MediaStore.createDeleteRequest: the intent sender of the system's dialog that asks the user to delete the items. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // Any other method returns null.
        if (method != "create_delete_request") return null
        @Suppress("DEPRECATION")
        val items = extras!!.getParcelable<ClipData>("clip_data")
        val dialog = Intent(Media.DELETE_REQUEST).apply { clipData = items }
        // The immutable pending intent wraps the dialog intent; answerDeleteRequest reads it back
        // from the started sender.
        return Bundle().apply { putParcelable("result", PendingIntent.getActivity(context, 0, dialog, PendingIntent.FLAG_IMMUTABLE)) }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // The path is found through query, so the uri's collection and id must match a row;
        // otherwise FileNotFoundException is thrown.
        val path = query(uri, arrayOf("_data"), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
            ?: throw java.io.FileNotFoundException("no media row for $uri")
        // parseMode turns modes such as "r" or "rw" into the flags open takes; a linked row opens
        // the host file through its link.
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }
}
