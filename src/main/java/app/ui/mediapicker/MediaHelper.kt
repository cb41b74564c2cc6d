/*
 * MediaHelper gathers helpers for a media picker. Its instance side logs through java.util.logging
 * levels, supplies the image query (content URI, projection, selection and its arguments), creates
 * and starts MediaCodec instances, checks SSL socket classes, logs profile-install results and
 * opens the Room billing database; `variant` changes the behaviour of some of these methods. Its
 * companion turns a content URI into a MediaItem by way of getFilePathFromUri, which tries
 * resolveDocumentPath, then queryDataPath, and falls back to copyUriToCache. The companion also
 * works out which runtime permissions are still missing and deletes URIs while notifying
 * deleteListener. It also runs a binary search over a newline-separated byte record, and
 * scheduleTimeout and awaitTimeout share the static queue and signal held on Gh.f_2.
 */
package app.ui.mediapicker

import Gh.B_2
import Md.X1_2
import Md.c0_2
import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.database.Cursor
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Trace
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.Surface
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.app.ActivityCompat
import androidx.room.Room
import callback.DeleteCallback
import com.draranor.billing.db.BillingDb
import com.draranor.mediaPicker.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ComparisonType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PermissionTypes
import com.valronia.video_compressor.screens.main.MainActivity
import lifecycle.ActivityTracker
import media.FileNameUtils
import media.MediaExtensions
import model.MediaItem
import picker.MediaQueryProvider
import mediapicker.MediaQueryDefaults
import theme.Dimens
import util.SdkVersion
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import javax.net.ssl.SSLSocket

/**
 * `variant` is the only per-instance value the shown methods read. 20 sends logging to standard
 * output instead of Android Log, 5 makes c return a list instead of a thread pool, and every other
 * value takes the default branches.
 */
open class MediaHelper(val variant: Int) : Bh.l, C5.a_2, D2.n_2, F3.b_2, L1.A_2, MediaQueryProvider, X1_2,
        O2.g_2 {

    /**
     * Delegates with variant 2, so objects built this way log through Android Log and get a thread
     * pool from c.
     */
    constructor(source: Hg.l) : this(2) {
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    /**
     * With variant 20 every level, OFF included, is printed to standard output. Otherwise OFF is
     * dropped and any other level is mapped by toAndroidLevel and written under the "EventBus"
     * tag, so Level.WARNING (900) becomes Log.WARN.
     */
    fun logMessage(level: Level, message: String?) {

        when (variant) {
            20 -> println("[$level] $message")
            else -> {
                if (level != Level.OFF) {
                    Log.println(level.toAndroidLevel(), "EventBus", message!!)
                }
            }
        }

    }

    /**
     * Follows the same routing as logMessage. The Android branch joins the message and the stack
     * trace text with a newline into one log entry, while variant 20 prints the trace after the
     * message line.
     */
    fun logThrowable(level: Level, message: String?, throwable: Throwable) {
        when (variant) {
            20 -> {
                println("[$level] $message")
                throwable.printStackTrace(System.out)
            }
            else -> {
                if (level != Level.OFF) {
                    Log.println(level.toAndroidLevel(), "EventBus",
                            message + "\n" + Log.getStackTraceString(throwable))
                }
            }
        }
    }

    /**
     * LaunchedEffect keyed on Unit runs its block once when this composable enters composition, so
     * the permission dialog is not launched again on recomposition; both branches behave the same.
     */
    @Composable
    fun LaunchPermissionRequest(permissionLauncher: ActivityResultLauncher<Array<String>>, permissions: Array<String>) {
        when (variant) {
            6 -> LaunchedEffect(Unit) {
                permissionLauncher.launch(permissions)
            }
            else -> LaunchedEffect(Unit) {
                permissionLauncher.launch(permissions)
            }
        }
    }

    /**
     * Returns true only when the socket's runtime class name starts with the given Conscrypt
     * package prefix. Any other socket implementation yields false.
     */
    override fun a(sslSocket: SSLSocket): Boolean {
        val socketName = sslSocket.javaClass.name
        return socketName.startsWith("com.google.android.gms.org.conscrypt.")
    }

    /**
     * This provider always reports photos, which matches the image content URI, projection and
     * image-extension filters below.
     */
    override fun getMediaType(): MediaType {
        return MediaType.PHOTO
    }

    /**
     * Variant 5 returns an empty ArrayList. Every other variant returns a cached thread pool whose
     * thread factory comes from c0_2.e with the "grpc-okhttp-%d" pattern, so f can only shut down
     * objects from the non-5 branch.
     */
    override fun c(): Any {
        when (variant) {
            5 -> {
                return ArrayList<String>()
            }
            else -> return Executors.newCachedThreadPool(c0_2.e("grpc-okhttp-%d"))
        }
    }

    override fun getProjection(): Array<String> {
        return MediaQueryDefaults.projection
    }

    /**
     * Returns its argument unchanged, so the read duration is used as is.
     */
    override fun e(readBytesDurationMillis: Long): Long {
        return readBytesDurationMillis
    }

    /**
     * The cast throws ClassCastException if given the list that variant 5 returns from c.
     */
    override fun f(`object`: Any) {
        (`object` as ExecutorService).shutdown()
    }

    /**
     * Creates the codec by name, configures it with the format, surface and crypto taken from
     * codecInfo, starts it, and wraps it together with codecInfo.A through X.k. If configure or
     * start throws an IOException or a RuntimeException, the codec is released before rethrowing
     * so it is not left allocated.
     */
    @Throws(IOException::class)
    override fun g(codecInfo: Ba.f_2): D2.o_2 {
        var codec: MediaCodec? = null
        try {
            codec = createCodec(codecInfo)
            Trace.beginSection("configureCodec")
            val surface = codecInfo.y as Surface?
            val crypto = codecInfo.z_3 as MediaCrypto?
            val flags = if (surface == null && (codecInfo.n as D2.q_2).h
                    && Build.VERSION.SDK_INT >= 35)
                8
            else 0

            codec.configure(
                codecInfo.w as MediaFormat, surface, crypto, flags
            )
            // Each Trace.beginSection is closed before the next section opens, so configuration
            // and start show up as separate trace slices.
            Trace.endSection()
            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()
            return X.k(codec, codecInfo.A as ae.c_2)
        } catch (e: IOException) {
            if (codec != null) {
                codec.release()
            }
            throw e
        } catch (e: RuntimeException) {
            if (codec != null) {
                codec.release()
            }
            throw e
        }
    }

    /**
     * Builds one LIKE pattern per image extension, so "png" becomes "%image/png". An empty
     * extension list yields an empty array.
     */
    override fun getSelectionArgs(): Array<String> {
        val imageExtensions = MediaExtensions.imageExtensions
        return imageExtensions.map { "%image/$it" }.toTypedArray()

    }

    /**
     * Climbs the superclass chain from the socket's class until it reaches a class whose simple
     * name is "OpenSSLSocketImpl". If the chain ends at a null superclass, it throws
     * AssertionError naming the starting class.
     */
    @Throws(NoSuchMethodException::class)
    override fun i(sslSocket: SSLSocket): Bh.n_2 {

        val possibleClass = sslSocket.javaClass
        var possibleClassMutable: Class<*> = possibleClass
        while (possibleClassMutable.simpleName != "OpenSSLSocketImpl") {
            possibleClassMutable = possibleClassMutable.superclass
                    ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type $possibleClass")
        }
        return Bh.e_2(possibleClassMutable)
    }

    /**
     * ORs together one suffix test per extension on the _data column. For jpg and png this gives
     * "_data LIKE '%jpg' OR _data LIKE '%png'", and an empty extension list gives an empty string.
     */
    override fun getSelection(): String {
        return MediaExtensions.imageExtensions.joinToString(" OR ") { extension ->
            MediaStore.MediaColumns.DATA + " LIKE '%$extension'"
        }
    }

    override fun k() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Maps a profile-install result code to its label. Codes without a label, such as 9, log an
     * empty message.
     */
    override fun l(i: Int, o1: Any?) {
        val message = when (i) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 are logged as errors, with o1 cast to Throwable (a non-Throwable
        // o1 would throw ClassCastException). All other codes go to debug and o1 is ignored.
        if (i == 6
                || i == 7
                || i == 8
        ) {
            Log.e("ProfileInstaller", message, o1 as Throwable?)
        } else {
            Log.d("ProfileInstaller", message)
        }
    }

    /**
     * From API 29 the URI is built for the named external volume; older releases use the fixed
     * EXTERNAL_CONTENT_URI constant.
     */
    override fun getContentUri(): Uri {

        return if (Build.VERSION.SDK_INT >= 29) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
    }

    /**
     * Both scroll callbacks are no-ops, so scroll limits and progress are ignored.
     */
    override fun onScrollLimit(inputDeviceId: Int, source: Int, axis: Int, isStart: Boolean) {}

    override fun onScrollProgress(inputDeviceId: Int, source: Int, axis: Int, deltaInPixels: Int) {}

    /**
     * Returns the shared BillingDb.instance if it is set. Otherwise it builds one under a lock on
     * this MediaHelper, using the application context so no Activity is held by the database.
     */
    fun getDatabase(context: Context): BillingDb {
        BillingDb.instance?.let { return it }
        synchronized(this) {
            val applicationContext = context.applicationContext
            // fallbackToDestructiveMigration makes Room drop and recreate the tables when the
            // schema version changes without a migration, so stored billing rows are lost in that
            // case.
            BillingDb.instance = Room.databaseBuilder(applicationContext, BillingDb::class.java, "billing.db")
                    .fallbackToDestructiveMigration()
                    .build()
            return BillingDb.instance!!
        }
    }


    companion object {
        /**
         * Set by callers outside this class; deleteUris calls it after each successful deletion.
         */
        @JvmField
        var deleteListener: DeleteCallback? = null

        /**
         * Collects, in input order, the permissions for each requested type that the current
         * activity has not been granted. When ActivityTracker reports no activity, every candidate
         * counts as missing. Repeated or overlapping types can add the same permission twice;
         * below API 33, VIDEO and AUDIO both add WRITE_EXTERNAL_STORAGE.
         */
        @JvmStatic
        fun getMissingPermissions(permissionTypes: ArrayList<PermissionTypes>): Array<String> {
            var permissionsToRequest = arrayOf<String>()
            permissionTypes.forEach { permissionType ->
                val permissions = when (permissionType) {
                    PermissionTypes.VIDEO_PERMISSION -> {
                        // On API 34 and later, partial media access needs
                        // READ_MEDIA_VISUAL_USER_SELECTED next to READ_MEDIA_VIDEO. So an
                        // ungranted VIDEO request there yields both strings.
                        if (SdkVersion.matches(34, ComparisonType.GREATER_OR_EQUAL)) {
                            arrayOf(
                                    Manifest.permission.READ_MEDIA_VIDEO,
                                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                            )
                        } else if (SdkVersion.matches(33, ComparisonType.GREATER_OR_EQUAL)) {
                            arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
                        } else {
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        }
                    }

                    PermissionTypes.RECORD_PERMISSION -> {
                        arrayOf(Manifest.permission.RECORD_AUDIO)
                    }

                    PermissionTypes.AUDIO_PERMISSION -> {
                        if (ComparisonType.GREATER_OR_EQUAL.sdkMatches(Build.VERSION.SDK_INT, 33)) {
                            arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
                        } else {
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        }
                    }

                    // Below API 33 the notification type contributes nothing, because
                    // POST_NOTIFICATIONS is only a runtime permission from API 33.
                    PermissionTypes.NOTIFICATION_PERMISSION -> {
                        if (Build.VERSION.SDK_INT >= 33) {
                            arrayOf(Manifest.permission.POST_NOTIFICATIONS)
                        } else {
                            arrayOf<String>()
                        }
                    }
                }
                // The current activity is fetched again for every permission, so a change of
                // foreground activity during the loop is picked up.
                permissions.forEach { permission ->
                    val activity = ActivityTracker.getCurrentActivity()
                    val hasPermission = activity != null &&
                            ActivityCompat.checkSelfPermission(activity, permission) ==
                                    PackageManager.PERMISSION_GRANTED
                    if (!hasPermission) {
                        permissionsToRequest += permission
                    }
                }
            }
            return permissionsToRequest
        }

        /**
         * Compares the two SDK levels according to the receiver. For example, GREATER_OR_EQUAL
         * with (32, 33) is false, so AUDIO falls back to WRITE_EXTERNAL_STORAGE.
         */
        fun ComparisonType.sdkMatches(sdkInt: Int, otherSdkInt: Int): Boolean {
            return when (this) {
                ComparisonType.LESS -> sdkInt < otherSdkInt
                ComparisonType.LESS_OR_EQUAL -> sdkInt <= otherSdkInt
                ComparisonType.EQUAL -> sdkInt == otherSdkInt
                ComparisonType.GREATER -> sdkInt > otherSdkInt
                ComparisonType.GREATER_OR_EQUAL -> sdkInt >= otherSdkInt
            }
        }


        /**
         * Reads the first row for the URI, classifies it by MIME type, resolves a file path, reads
         * the duration for non-photos and builds a MediaItem. It returns null for a null URI, a
         * failed or empty query, an unrecognised MIME type, or a type not in mediaTypesToReturn.
         */
        @JvmStatic
        fun getMediaInfo(
                context: Context,
                uri: Uri?,
                mediaTypesToReturn: ArrayList<MediaType>?
        ): MediaItem? {
            if (uri == null) return null

            var cursor: Cursor? = null
            // A query exception is only printed. The cursor then stays null, and the method falls
            // through to the final return null.
            try {
                cursor = context.contentResolver.query(uri, null, null, null, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            cursor?.use {
                if (!it.moveToFirst()) return null

                val mimeType = context.contentResolver.getType(uri)
                // Classification uses the resolver's MIME type prefix and then filters against
                // mediaTypesToReturn. A "video/mp4" URI with a list holding only PHOTO returns
                // null, and a null list also returns null because contains does not yield true.
                val finalMediaType = when {
                    mimeType?.startsWith("audio/") == true -> MediaType.AUDIO
                    mimeType?.startsWith("video/") == true -> MediaType.VIDEO
                    mimeType?.startsWith("image/") == true -> MediaType.PHOTO
                    else -> null
                }?.let { mediaType ->
                    if (mediaTypesToReturn?.contains(mediaType) != true) null else mediaType
                } ?: return null


                // A missing DISPLAY_NAME column gives an empty title, which is also the name
                // passed on to any cache copy.
                val titleColumn = it.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                val title =
                        (if (titleColumn != -1)
                            it.getString(titleColumn)
                        else
                            null)
                        ?: ""

                val fileSizeColumn = it.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                val fileSize =
                        if (fileSizeColumn != -1)
                            it.getString(fileSizeColumn)
                        else
                            null
                // A size that is absent or not numeric becomes null here and is stored as 0 in the
                // MediaItem.
                val fileSizeLong = fileSize?.toLongOrNull()
                // Resolving the path can copy the whole content into the cache when no direct file
                // path is found, so this call may do I/O proportional to the file size.
                val mediaPath = getFilePathFromUri(context, uri, title)

                // Photos get duration 0 without touching the file. For audio and video, the
                // duration is read from the resolved path, and a null path or a failed read ends
                // up as 0 in the item.
                val duration: Long? = when (finalMediaType) {
                    MediaType.PHOTO -> {
                        0L
                    }

                    else -> {
                        mediaPath?.let {
                            val retriever = MediaMetadataRetriever()

                            try {
                                retriever.setDataSource(it)
                                // The duration key comes back as a millisecond string; a
                                // non-numeric value throws inside the try and yields null.
                                retriever.extractMetadata(
                                        MediaMetadataRetriever.METADATA_KEY_DURATION
                                )?.toLong()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            } finally {
                                // Release failures are swallowed so they cannot replace the
                                // duration already computed.
                                try {
                                    retriever.release()
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                }

                val modificationTimeColumn =
                        it.getColumnIndex("last_modified")
                val modificationTime =
                        if (modificationTimeColumn != -1)
                            it.getString(modificationTimeColumn)
                        else
                            null
                val modificationTimeLong = modificationTime?.toLongOrNull()

                val creationTimeColumn =
                        it.getColumnIndex("last_modified")
                val creationTime =
                        if (creationTimeColumn != -1)
                            it.getString(creationTimeColumn)
                        else
                            null
                val creationTimeLong =
                        if (creationTime != null) creationTime.toLongOrNull() else
                            null


                val mediaItem = MediaItem(
                        trackId = null,
                        title = title,
                        uri = uri.toString(),
                        sizeInBytes = fileSizeLong ?: 0L,
                        path = mediaPath,
                        durationInMillis = duration ?: 0L,
                        mediaType = finalMediaType,
                        lastModifiedTimeInMillis = modificationTimeLong,
                        creationTimeInMillis = creationTimeLong,
                )

                return mediaItem
            }
            return null
        }

        /**
         * Each URI is first deleted through the given resolver, and the listener gets
         * pendingDeletes. If that step throws, including from the listener, the URI is retried
         * with DocumentsContract.deleteDocument on the activity's resolver.
         */
        @JvmStatic
        fun deleteUris(
                contentResolver: ContentResolver,
                currentActivity: Activity, uris: ArrayList<Uri>
        ) {
            uris.forEach { uri ->
                try {
                    contentResolver.delete(uri, null, null)
                    deleteListener?.onDeleted(pendingDeletes)
                } catch (_: Exception) {
                    // When this second delete fails too, the file is still there, so the listener
                    // is not told of a deletion for this URI.
                    try {
                        // A false result or an exception skips only this URI; the remaining URIs
                        // are still processed.
                        if (!DocumentsContract.deleteDocument(currentActivity.contentResolver, uri)) return@forEach
                    } catch (_: Exception) {
                        return@forEach
                    }
                    try {
                        deleteListener?.onDeleted(pendingDeletes)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // If notifying with pendingDeletes throws, the listener is called once
                        // more with null. An exception from that second call is not caught here
                        // and stops the loop.
                        deleteListener?.onDeleted(null)
                    }
                }
            }
        }

        @JvmStatic
        fun fullWidthModifier(): s0.r {
            return androidx.compose.foundation.layout.a_2.m(
                    androidx.compose.foundation.layout.c_2.e(s0.o_2.e, 1.0f), 0.0f, Dimens.spacing, 1
            )
        }

        /**
         * Splits the document ID at ':' into a type and a relative path, then resolves by provider
         * authority, falling back to copyUriToCache when the ID cannot be used. For example,
         * "primary:DCIM/a.jpg" from external storage becomes the external storage directory plus
         * "/DCIM/a.jpg".
         */
        @JvmStatic
        @Throws(IOException::class)
        fun resolveDocumentPath(context: Context, uri: Uri, fileName: String?): String? {
            var documentId: String
            try {
                documentId = DocumentsContract.getDocumentId(uri)
            } catch (e: Exception) {
                return copyUriToCache(context, uri, fileName)
            }

            // An ID with no colon leaves relPath null. For external storage that returns null; for
            // media documents it falls back to a copy.
            val parts = documentId.split(":")
            val type = parts.getOrNull(0) ?: return copyUriToCache(context, uri, fileName)
            val relPath = parts.getOrNull(1)

            // Non-primary volumes map to /storage/<type>/<relPath>, so "1234-ABCD:Music/x.mp3"
            // becomes "/storage/1234-ABCD/Music/x.mp3". In this branch a path that does not exist
            // returns null rather than a copy.
            if (uri.authority == "com.android.externalstorage.documents") {
                if (relPath == null) return null
                val path = if (type.lowercase() == "primary") {
                    Environment.getExternalStorageDirectory().toString() + "/" + relPath
                } else {
                    "/storage/$type/$relPath"
                }
                if (File(path).exists()) {
                    return path
                }
                return null
            } else if (uri.authority == "com.android.providers.downloads.documents") {
                // Only an all-numeric ID can be appended to the public downloads URI. Any other ID
                // makes toLong throw, which routes to a cache copy.
                val contentUri = try {
                    ContentUris.withAppendedId(
                            Uri.parse(
                                    "content://downloads/public_downloads"
                            ), documentId.toLong()
                    )
                } catch (e: Exception) {
                    return copyUriToCache(context, uri, fileName)
                }
                val path =
                        queryDataPath(context, contentUri, null, null)
                                ?: return copyUriToCache(
                                        context, uri, fileName
                                )
                return path
            } else if (uri.authority == "com.android.providers.media.documents") {
                // The type prefix picks the MediaStore table, and the part after the colon is
                // matched against _ID. So "image:42" queries Images with _ID = 42, and an unknown
                // type searches the generic external Files table.
                val contentUris = when (type) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    else -> MediaStore.Files.getContentUri("external")
                }
                val relpath = parts.getOrNull(1)
                        ?: return copyUriToCache(context, uri, fileName)
                val selection = MediaStore.Images.Media._ID + "=?"
                val selectionArgs = arrayOf(relpath)
                return queryDataPath(
                        context,
                        contentUris,
                        selection, selectionArgs
                ) ?: copyUriToCache(
                        context, uri, fileName
                )
            }
            return copyUriToCache(context, uri, fileName)
        }

        @JvmStatic
        fun fileToOkioPath(file: File): B_2 = file.toString().toOkioPath()

        @JvmStatic
        fun String.toOkioPath(): B_2 {
            val buffer = Gh.j_2()
            buffer.r0(this)
            return Hh.c_2.d(buffer, false)
        }

        /**
         * Copies the URI's content into a file at the path returned by Bh.g_2.B, built from the
         * base name and extension parts of passedMediaName, and returns that file's absolute path.
         * A null input stream, an empty path or any exception gives null.
         */
        @JvmStatic
        fun copyUriToCache(
                context: Context, uri: Uri,
                passedMediaName: String?
        ): String? {
            try {
                val inputStream = context.contentResolver.openInputStream(uri)
                        ?: return null

                inputStream.use { input ->
                    val path = Bh.g_2.B(
                            context,
                            FileNameUtils.getNamePart(passedMediaName, true),
                            FileNameUtils.getNamePart(passedMediaName, false)
                    )
                    if (path.isNullOrEmpty()) return null
                    val file = File(path)
                    val outputStream = FileOutputStream(file)
                    // Both the input and the output streams are closed here.
                    outputStream.use { output ->
                        input.copyTo(output)
                    }
                    return file.absolutePath
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * The codec name comes from codecInfo.n. createByCodecName throws IOException when the
         * codec cannot be created, and that exception propagates to g, where no codec exists yet
         * to release.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(codecInfo: Ba.f_2): MediaCodec {
            val name = (codecInfo.n as D2.q_2).a_3
            Trace.beginSection("createCodec:$name")
            val codec = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return codec
        }

        // Binary search over newline-separated entries, matching the labels starting at the given index.
        @JvmStatic
        fun findMatchingRule(segmentedRecord: Gh.m_2, rules: Array<Gh.m_2>, rule: Int): String? {
            var low = 0
            var high = segmentedRecord.d()
            while (low < high) {
                // Walk back to the newline before the midpoint to find the entry start.
                var mid = (low + high) / 2
                // mid can fall to -1 when no newline precedes it, which makes the entry start at
                // 0.
                while (mid > -1 && segmentedRecord.i(mid) != '\n'.code.toByte()) {
                    mid--
                }
                val entryStart = mid + 1
                var entryLengthCounter = 1
                // The length scan starts at 1, so the byte at the entry start is never tested as a
                // newline.
                while (segmentedRecord.i(entryStart + entryLengthCounter) != '\n'.code.toByte()) {
                    entryLengthCounter++
                }
                val entryEnd = entryStart + entryLengthCounter
                val entryLength = entryEnd - entryStart

                var labelIndex = rule
                var labelByteIndex = 0
                var entryByteIndex = 0
                var expectDot = false
                var compareResult: Int
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        labelByte = '.'.code
                        expectDot = false
                    } else {
                        // Masking with 0xff compares bytes as unsigned, so bytes of 0x80 and above
                        // sort after ASCII rather than before it.
                        labelByte = rules[labelIndex].i(labelByteIndex).toInt() and 0xff
                    }
                    val entryByte = segmentedRecord.i(entryStart + entryByteIndex).toInt() and 0xff
                    compareResult = labelByte - entryByte
                    if (compareResult != 0) {
                        break
                    }

                    entryByteIndex++
                    labelByteIndex++

                    if (entryByteIndex == entryLength) {
                        break
                    }

                    if (rules[labelIndex].d() == labelByteIndex) {
                        if (labelIndex == rules.size - 1) {
                            // When the last label runs out while the entry still has bytes, the
                            // key is a prefix of the entry. The counts below then show fewer label
                            // bytes, so high moves down.
                            break
                        }
                        // Continue with the next label, separated by a dot.
                        labelIndex++
                        labelByteIndex = -1
                        expectDot = true
                    }
                }

                if (compareResult >= 0) {
                    if (compareResult > 0) {
                        low = entryEnd + 1
                        continue
                    }
                    // The label bytes left are summed without counting the dots between later
                    // labels. For example, with 3 entry bytes and 5 label bytes left, low moves
                    // past the entry; with equal counts the entry is returned as UTF-8.
                    val entryBytesLeft = entryLength - entryByteIndex
                    var labelBytesLeft = rules[labelIndex].d() - labelByteIndex
                    for (index in labelIndex + 1 until rules.size) {
                        labelBytesLeft += rules[index].d()
                    }
                    if (labelBytesLeft >= entryBytesLeft) {
                        if (labelBytesLeft <= entryBytesLeft) {
                            return segmentedRecord.q(entryStart, entryEnd)
                                    .p(Charsets.UTF_8)
                        }
                        low = entryEnd + 1
                        continue
                    }
                }
                high = mid
            }
            return null
        }

        // Starts the watchdog thread if needed and inserts the node into the timeout queue.
        @JvmStatic
        fun scheduleTimeout(node: Gh.f_2, timeoutNanos: Long, hasDeadline: Boolean) {
            if (Gh.f_2.i == null) {
                Gh.f_2.i = Gh.f_2()
                val thread = Gh.c_2("Okio Watchdog")
                thread.isDaemon = true
                thread.start()
            }
            val now = System.nanoTime()
            // With both a timeout and a deadline, the earlier of the two wins: at now=1000,
            // timeoutNanos=500 and c()=1200, min(500, 200) gives g=1200. A zero timeout with no
            // deadline throws AssertionError.
            if (timeoutNanos != 0L && hasDeadline) {
                node.g = minOf(timeoutNanos, node.c() - now) + now
            } else if (timeoutNanos != 0L) {
                node.g = now + timeoutNanos
            } else {
                if (!hasDeadline) {
                    throw AssertionError()
                }
                node.g = node.c()
            }
            // Slot 0 of the array is not used, since awaitTimeout reads the head at index 1. When
            // the new count reaches the array length, the array is doubled first, so count 8 with
            // length 8 becomes length 16.
            val queue = Gh.f_2.h
            val size = queue.n + 1
            queue.n = size
            @Suppress("UNCHECKED_CAST")
            val heap = queue.w as Array<Gh.f_2?>
            if (size == heap.size) {
                val grown = arrayOfNulls<Gh.f_2>(size * 2)
                heap.copyInto(grown)
                queue.w = grown
            }
            queue.k(size, node)
            // Only when node.f equals 1 after the insert is the shared condition k signalled.
            if (node.f == 1) {
                Gh.f_2.k.signal()
            }
        }

        // Returns the timed-out node, the head node after an idle period, or null if the caller should retry.
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): Gh.f_2? {
            val queue = Gh.f_2.h
            @Suppress("UNCHECKED_CAST")
            val node = (queue.w as Array<Gh.f_2?>)[1]
            if (node == null) {
                val startNanos = System.nanoTime()
                Gh.f_2.k.await(Gh.f_2.l_2, TimeUnit.MILLISECONDS)
                @Suppress("UNCHECKED_CAST")
                return if ((queue.w as Array<Gh.f_2?>)[1] == null && System.nanoTime() - startNanos >= Gh.f_2.m) {
                    Gh.f_2.i
                } else {
                    null
                }
            }
            val waitNanos = node.g - System.nanoTime()
            // A positive wait means the head has not reached node.g yet, so it sleeps at most that
            // long and returns null, making the caller look at the queue again.
            if (waitNanos > 0L) {
                Gh.f_2.k.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }
            // The head is removed with queue.n and marked with e=2 before being returned.
            queue.n(node)
            node.e = 2
            return node
        }

        @JvmStatic
        fun Level.toAndroidLevel(): Int {
            val i = intValue()
            return when {
                i < 800 -> when {
                    i < 500 -> Log.VERBOSE
                    else -> Log.DEBUG
                }

                i < 900 -> Log.INFO
                i < 1000 -> Log.WARN
                else -> Log.ERROR
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun queryDataPath(
                context: Context, uri: Uri, selection: String?,
                selectionArgs: Array<String>?
        ): String? {
            // Only the _data column is requested, and only the first row is read. A null cursor or
            // an empty result gives null, and getColumnIndexOrThrow throws
            // IllegalArgumentException if the provider lacks that column.
            val column = MediaStore.Images.Media.DATA
            val projection = arrayOf(column)
            context.contentResolver.query(uri, projection, selection, selectionArgs, null)
                    ?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val columnIndex = cursor.getColumnIndexOrThrow(column)
                            return cursor.getString(columnIndex)
                        }
                    }
            return null
        }

        /**
         * Picks a path strategy by URI kind: document URIs go to resolveDocumentPath, content URIs
         * use the last path segment for the photos authority or else _data and then a copy, file
         * URIs return their path, and anything else is copied. Any exception also ends in a copy.
         * A null from resolveDocumentPath itself is returned without copying.
         */
        @JvmStatic
        fun getFilePathFromUri(
                context: Context, uri: Uri,
                fileName: String?
        ): String? {
            try {
                if (DocumentsContract.isDocumentUri(context, uri)) {
                    return resolveDocumentPath(context, uri, fileName)
                } else if (uri.scheme.equals("content", ignoreCase = true)) {
                    if (uri.authority == "com.google.android.apps.photos.content") {
                        return uri.lastPathSegment
                    }
                    val path = queryDataPath(context, uri, null, null)
                            ?: return copyUriToCache(context, uri, fileName)
                    return path
                } else if (uri.scheme.equals("file", ignoreCase = true)) {
                    return uri.path
                } else {
                    return copyUriToCache(context, uri, fileName)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return copyUriToCache(context, uri, fileName)
        }

        @JvmField
        var pendingDeletes: ArrayList<Uri>? = null

        @JvmStatic
        fun getMissingMediaPermissions(permissionTypes: ArrayList<com.draranor.mediaPicker.data.enums.PermissionTypes>): Array<String> =
                permissionTypes.fold(emptyArray<String>()) { requestedPermissions, permissionType ->
                    requestedPermissions + when (permissionType) {
                        com.draranor.mediaPicker.data.enums.PermissionTypes.PHOTO_PERMISSION -> if (Build.VERSION.SDK_INT >= 33) {
                            arrayOf(
                                    Manifest.permission.READ_MEDIA_IMAGES
                            )
                        } else {
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }

                        com.draranor.mediaPicker.data.enums.PermissionTypes.VIDEO_PERMISSION -> if (com.bumptech.glide.f_2.o(34, com.draranor.mediaPicker.data.enums.ComparisonType.GREATER_OR_EQUAL)) {
                            arrayOf(
                                    Manifest.permission.READ_MEDIA_VIDEO,
                                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                            )
                        } else if (com.bumptech.glide.f_2.o(33, com.draranor.mediaPicker.data.enums.ComparisonType.GREATER_OR_EQUAL)) {
                            arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
                        } else {
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }

                        com.draranor.mediaPicker.data.enums.PermissionTypes.AUDIO_PERMISSION -> if (Build.VERSION.SDK_INT >= 33) {
                            arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
                        } else {
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }

                        com.draranor.mediaPicker.data.enums.PermissionTypes.CAMERA_PERMISSION -> arrayOf(Manifest.permission.CAMERA)
                    }
                }.filter { permission ->
                    var activity: MainActivity? = null
                    // The MainActivity comes from HomePickerHolder.pickerFlags. When it is null,
                    // finishing or destroyed, activity stays null and every permission is reported
                    // as missing.
                    var context: Context? = com.bumptech.glide.HomePickerHolder.pickerFlags?.n as MainActivity?
                    if (context != null) {
                        while (context !is Activity && context is ContextWrapper) {
                            context = context.baseContext
                        }
                        val currentActivity = context as Activity
                        if (!currentActivity.isFinishing && !currentActivity.isDestroyed) {
                            activity = com.bumptech.glide.HomePickerHolder.pickerFlags?.n as MainActivity?
                        }
                    }
                    val hasPermission = activity?.let {
                        ActivityCompat.checkSelfPermission(
                                it, permission
                        ) == PackageManager.PERMISSION_GRANTED
                    } ?: false

                    !hasPermission
                }.toTypedArray()


    }
}
