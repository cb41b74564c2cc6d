package app.assistant.config

import activities.ActivityTracker
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaCodecInfo
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.util.SizeF
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.LayoutDirection
import androidx.media3.common.ParserException
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil.DecoderQueryException
import binary.BinaryClass
import bundles.BundleHelper
import codec.DecoderEntry
import codec.DecoderLookup
import com.bumptech.glide.d_2
import com.google.common.collect.ImmutableList
import com.google.firebase.analytics.FirebaseAnalytics
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import dbutil.StatementUtils
import descriptors.PropertyInfo
import executor.AppExecutor
import exif.ExifData
import finder.ClassFinder
import fonts.FontResolver
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.Serializable
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance
import layout.LayoutElement
import media.FormatBuilder
import media.MimeTypeUtil
import metadata.MetadataTable
import multipart.FormPart
import multipart.HeaderListBuilder
import names.ClassIdentifier
import names.QualifiedName
import plugin.PluginDefinition
import render.RenderTarget
import review.InAppReviewManager
import schema.ColumnSchema
import schema.ForeignKeySchema
import schema.IndexSchema
import schema.TableSchema
import sqlite.SqlConnection
import state.ContentState
import strings.StringConcat
import support.SupportUtils
import textlayout.LayoutCache
import textstyle.StyleResolver
import textstyle.StyleSpec
import typeinfo.TypeDescriptor
import ui.ViewModifier
import units.DisplayScale
import units.FixedDisplayScale
import upload.UploadBody
import values.LazyValue
import versions.MetadataVersionInfo

/**
 * Shared static helpers, plus abstract hooks implemented by subclasses.
 */
abstract class AppConfig {
    abstract fun accepts(element: LayoutElement): Boolean

    abstract fun resolve(element: LayoutElement): Any?

    abstract fun applyTransform(target: RenderTarget, x: Float, y: Float)

    companion object {

        // @Volatile makes a value written on one thread visible to reads on other threads; the
        // field stays null until something assigns it.
        @JvmField
        @Volatile
        var appExecutor: AppExecutor? = null

        // shouldRequestInAppReview runs its count and remote-config checks only while this is
        // non-null; while it is null that method returns true.
        @JvmField
        var inAppReviewManager: InAppReviewManager? = null

        /**
         * Scale factor applied by [scaleToPixels].
         */
        @JvmField
        var density: Float = 1.0f

        // Builds a fixed scale of 1 with a font scale of 1, in the same argument order that
        // getOrCreateLayoutCache uses when it copies a caller's scale.
        @JvmStatic
        fun unitSize() = FixedDisplayScale(1.0f, 1.0f)

        /**
         * Returns the pixels for the given scale value
         */
        @JvmStatic
        fun scaleToPixels(sp: Float): Int {
            // Rounds up, so with density 2.0 an input of 1.3 gives 2.6 and then 3 pixels, and any
            // positive input yields at least 1. Zero short-circuits to 0.
            return if (sp == 0f) 0 else Math.ceil((density * sp).toDouble()).toInt()
        }

        // Exposes a ContentState to content through localContent; the state comes from
        // rememberState, seeded with an empty composable, so content reads it with
        // localContent.current.
        @Composable
        @JvmStatic
        fun DisplayComposable(
            modifier: ViewModifier,
            localContent: ProvidableCompositionLocal<ContentState>,
            content: @Composable () -> Unit
        ) {
            val placeholder: @Composable () -> Unit = {}
            val state = remember { mutableStateOf<Any?>(null) }
            val contentState = rememberState(placeholder)
            // Only content runs inside the provider, so only content and its descendants see
            // contentState; composables outside this call get the local's default.
            CompositionLocalProvider(localContent provides contentState) {
                content()
            }
        }

        /**
         * Builds a descriptor for the first type argument of this descriptor's Kotlin type.
         */
        @JvmStatic
        fun TypeDescriptor.typeToKClass(): TypeDescriptor {
            // Each !! throws when the descriptor has no Kotlin type or the first argument has no
            // type, and a type with no arguments throws on index 0. The cast on the next line
            // throws when the classifier is not a KClass, for example a type parameter.
            val argumentType = kotlinType!!.arguments[0].type!!
            val kClass = argumentType.classifier as KClass<*>
            return TypeDescriptor(kClass, argumentType)
        }

        @Composable
        @JvmStatic
        fun rememberState(content: @Composable () -> Unit): ContentState {
            // Keyed on content, so the same ContentState survives recomposition until a different
            // content lambda is passed, which creates a new one.
            val contentState = remember(content) { ContentState(content) }
            // The effect is keyed on contentState, so it restarts only when the remembered state
            // is replaced; its dispose block does nothing.
            DisposableEffect(contentState) {
                onDispose { }
            }
            return contentState
        }

        @JvmStatic
        fun <T> LazyValue<T>.invokeFunction(p: KProperty<*>): T {
            // The property argument is ignored; the result comes only from the lazy value's
            // invoke().
            return invoke()
        }

        @JvmStatic
        fun PropertyInfo.hasNoGetter(): Boolean {
            return getter == null
        }

        // Returns null when findClass finds nothing; otherwise the found entry's binaryClass is
        // cast, which throws when it is not a BinaryClass.
        @JvmStatic
        fun ClassFinder.findClassData(
            classId: ClassIdentifier,
            metadataVersion: MetadataVersionInfo
        ): BinaryClass? {
            val result = findClass(classId, metadataVersion)
            if (result != null) {
                return result.binaryClass as BinaryClass
            }
            return null
        }

        @JvmStatic
        fun createConfiguration(
            name: String?,
            createConfiguration: () -> Any?,
            body: ((Any?) -> Unit)?
        ): PluginDefinition {
            // Passes all three arguments through unchanged; name and body may be null.
            return PluginDefinition(name, createConfiguration, body)
        }

        /**
         * Reads the columns, foreign keys and indices of [tableName] through PRAGMA queries.
         * Indices are null when they cannot be read.
         */
        @JvmStatic
        fun readTableInfo(connection: SqlConnection, tableName: String): TableSchema {
            // Each column row becomes one map entry keyed by its name, so a repeated name keeps
            // the last row read.
            val columns: Map<String, ColumnSchema> =
                connection.prepare("PRAGMA table_info(`$tableName`)").use { statement ->
                    if (!statement.step()) {
                        // A table with no rows from table_info, such as one that does not exist,
                        // yields an empty map rather than an error.
                        emptyMap()
                    } else {
                        // Column positions are looked up once, after the first step, and reused
                        // for every row.
                        val nameIndex = StatementUtils.columnIndexOf(statement, "name")
                        val typeIndex = StatementUtils.columnIndexOf(statement, "type")
                        val notNullIndex = StatementUtils.columnIndexOf(statement, "notnull")
                        val pkIndex = StatementUtils.columnIndexOf(statement, "pk")
                        val defaultValueIndex = StatementUtils.columnIndexOf(statement, "dflt_value")
                        buildMap {
                            // do-while because the first row was already stepped onto by the
                            // emptiness check; a plain while would skip it.
                            do {
                                val name = statement.getText(nameIndex)
                                val type = statement.getText(typeIndex)
                                val notNull = statement.getLong(notNullIndex) != 0L
                                // In SQLite's table_info, pk is 0 for columns outside the primary
                                // key and otherwise the column's 1-based position in it.
                                val primaryKeyPosition = statement.getLong(pkIndex).toInt()
                                val defaultValue =
                                    if (statement.isNull(defaultValueIndex)) null else statement.getText(defaultValueIndex)
                                put(name, ColumnSchema(primaryKeyPosition, name, type, defaultValue, notNull, 2))
                            } while (statement.step())
                        }
                    }
                }

            // foreign_key_list returns one row per column of each key, sharing an id and counting
            // seq from 0, so a two-column key gives rows with seq 0 and 1.
            val foreignKeys: Set<ForeignKeySchema> =
                connection.prepare("PRAGMA foreign_key_list(`$tableName`)").use { statement ->
                    val idIndex = StatementUtils.columnIndexOf(statement, "id")
                    val seqIndex = StatementUtils.columnIndexOf(statement, "seq")
                    val tableIndex = StatementUtils.columnIndexOf(statement, "table")
                    val onDeleteIndex = StatementUtils.columnIndexOf(statement, "on_delete")
                    val onUpdateIndex = StatementUtils.columnIndexOf(statement, "on_update")
                    // This helper reads through the statement's rows, so the statement must be
                    // reset before the loop below can walk them again.
                    val orderedColumns = SupportUtils.readForeignKeyColumns(statement)
                    statement.reset()
                    buildSet {
                        while (statement.step()) {
                            // Only the first row of each foreign key starts a new entry.
                            if (statement.getLong(seqIndex) != 0L) {
                                continue
                            }
                            val id = statement.getLong(idIndex).toInt()
                            val myColumns = ArrayList<String>()
                            val refColumns = ArrayList<String>()
                            // Gathers the from/to column pairs of this key id from the rows read
                            // earlier, keeping the order in which they come from orderedColumns.
                            for (column in orderedColumns.filter { it.id == id }) {
                                myColumns.add(column.from)
                                refColumns.add(column.to)
                            }
                            add(
                                ForeignKeySchema(
                                    statement.getText(tableIndex),
                                    statement.getText(onDeleteIndex),
                                    statement.getText(onUpdateIndex),
                                    myColumns,
                                    refColumns
                                )
                            )
                        }
                    }
                }

            val indices: Set<IndexSchema>? =
                connection.prepare("PRAGMA index_list(`$tableName`)").use { statement ->
                    val nameIndex = StatementUtils.columnIndexOf(statement, "name")
                    val originIndex = StatementUtils.columnIndexOf(statement, "origin")
                    val uniqueIndex = StatementUtils.columnIndexOf(statement, "unique")
                    if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                        return@use null
                    }
                    buildSet {
                        while (statement.step()) {
                            // In SQLite, origin "c" marks indices made by CREATE INDEX, so indices
                            // from UNIQUE or PRIMARY KEY constraints are left out.
                            if ("c" != statement.getText(originIndex)) {
                                continue
                            }
                            // A single unreadable index discards the whole set: the null ends the
                            // use block and indices becomes null.
                            val index = SupportUtils.readIndex(
                                connection,
                                statement.getText(nameIndex),
                                statement.getLong(uniqueIndex) == 1L
                            ) ?: return@use null
                            add(index)
                        }
                    }
                }

            return TableSchema(tableName, columns, foreignKeys, indices)
        }

        /**
         * Returns [cache] or the last created cache when either matches the given arguments,
         * otherwise creates a new cache and remembers it as the last one.
         */
        @JvmStatic
        fun getOrCreateLayoutCache(
            cache: LayoutCache?,
            direction: LayoutDirection,
            style: StyleSpec,
            displayScale: DisplayScale,
            fontResolver: FontResolver
        ): LayoutCache {
            // A cache matches only when direction, resolved style, numeric scale and the same
            // fontResolver instance all agree; fontScale is not compared.
            if (cache != null && direction == cache.direction &&
                StyleResolver.resolve(style, direction) == cache.style &&
                displayScale.scale == cache.displayScale.scale && fontResolver === cache.fontResolver
            ) {
                return cache
            }
            // The second candidate is the process-wide last cache, so alternating callers that
            // pass no cache can still reuse one.
            val last = LayoutCache.last
            if (last != null && direction == last.direction &&
                StyleResolver.resolve(style, direction) == last.style &&
                displayScale.scale == last.displayScale.scale && fontResolver === last.fontResolver
            ) {
                return last
            }
            // The style is resolved for the direction before storing, matching how the checks
            // above compare against the cache's stored style.
            val resolvedStyle = StyleResolver.resolve(style, direction)
            val scale = displayScale.scale
            val fontScale = displayScale.fontScale
            // Copies the scale values into a fixed scale, so the new cache does not hold the
            // caller's DisplayScale object.
            val newScale = FixedDisplayScale(scale, fontScale)
            val newCache = LayoutCache(direction, resolvedStyle, newScale, fontResolver)
            // Replacing last means only the most recently created cache can be reused through the
            // second check.
            LayoutCache.last = newCache
            return newCache
        }

        @JvmStatic
        fun shouldRequestInAppReview(): Boolean {
            // With no review manager the method skips every check and answers true.
            var shouldRequest = true
            if (inAppReviewManager != null) {
                // Retrieve the current in-app review request count from SharedPreferences
                val inAppReviewRequest = d_2.y?.getInt("inAppReviewRequest", 0) ?: 0

                // Retrieve the threshold for requesting an in-app review (for NR and VMS)
                val inAppReviewRequestThreshold =
                    RemoteConfig.getInstance().config?.getLong("in_app_review_request_threshold_for_nr_vms")?.toInt() ?: 3

                // Check if in-app review is enabled for NR and VMS
                val result =
                    RemoteConfig.getInstance().config?.getBoolean("is_in_app_review_enabled_for_nr_vms") ?: false

                // Update the in-app review request count
                val updatedRequest = inAppReviewRequest % inAppReviewRequestThreshold

                // Asks only when the stored count is a nonzero multiple of the threshold and the
                // remote flag is on. With a threshold of 3, a count of 6 gives remainder 0 and
                // returns true; a count of 4 gives 1 and returns false.
                if (updatedRequest != 0 || inAppReviewRequest == 0 || !result) {
                    shouldRequest = false
                }

                // Save the updated in-app review request count back to SharedPreferences
                d_2.z?.putInt("inAppReviewRequest", updatedRequest)?.apply()
            }
            // The stored count becomes the remainder, so 6 is saved as 0 and 4 as 1; nothing in
            // this method raises the count.
            return shouldRequest
        }

        /**
         * Returns a new [QualifiedName] with [prefix] and the following dot removed from its start,
         * or the root name when this name equals [prefix]. If this name does not start with [prefix]
         * followed by a dot, or if [prefix] is the root, returns this.
         */
        @JvmStatic
        fun QualifiedName.stripPrefix(prefix: QualifiedName): QualifiedName {
            val name = unsafeName
            val prefixName = prefix.unsafeName
            // The prefix test applies only when the names differ and the prefix is not the root.
            if (this != prefix && !prefixName.isRoot()) {
                val nameString = name.value
                val prefixString = prefixName.value
                // Checking the character after the prefix for a dot keeps partial segments from
                // matching: a.bc with prefix a.b returns this unchanged, while a.b.c passes.
                if (!nameString.startsWith(prefixString, false) || nameString[prefixString.length] != '.') {
                    return this
                }
            }
            if (!prefixName.isRoot()) {
                if (this == prefix) {
                    // An exact match strips everything, so the root name is returned.
                    return QualifiedName.ROOT
                }
                // Drops the prefix and its dot, so a.b.c with prefix a.b becomes c.
                val tail = name.value.substring(prefixName.value.length + 1)
                return QualifiedName(tail)
            }
            return this
        }

        // The when covers all three variances, so no else branch is needed.
        @JvmStatic
        fun toTypeVariance(variance: Variance): TypeVariance {
            return when (variance) {
                Variance.INVARIANT -> TypeVariance.INV
                Variance.IN_VARIANCE -> TypeVariance.IN
                Variance.OUT_VARIANCE -> TypeVariance.OUT
            }
        }

        /**
         * Logs a formatted debug message under the "TRuntime." tag prefix.
         */
        @JvmStatic
        fun logDebug(name: String, msg: String, arg: Any?) {
            // Log.isLoggable is checked first, so the message is formatted only when debug logging
            // is on for this tag.
            val tag = "TRuntime.$name"
            if (Log.isLoggable(tag, Log.DEBUG)) {
                Log.d(tag, String.format(msg, arg))
            }
        }

        /**
         * Locates the 'meta' table of the font buffer and returns the root table of its
         * 'Emji'/'emji' entry.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readMp4Metadata(buffer: MappedByteBuffer): MetadataTable {
            // Working on a duplicate gives an independent position, so the caller's buffer
            // position is unchanged by the reads below.
            val originalBuffer = buffer.duplicate()
            originalBuffer.order(ByteOrder.BIG_ENDIAN)

            // Skip the version.
            (originalBuffer as Buffer).position(originalBuffer.position() + 4)
            // The table count is read as an unsigned 16-bit value, and more than 100 tables is
            // rejected before the directory is walked.
            val tableCount = originalBuffer.short.toInt() and 0xFFFF
            if (tableCount > 100) {
                throw IOException("Cannot read metadata.")
            }

            // Skip searchRange, entrySelector and rangeShift.
            (originalBuffer as Buffer).position(originalBuffer.position() + 6)

            // -1 marks no match; offsets below are masked to unsigned values, so a real offset can
            // never equal -1.
            var metaOffset: Long = -1
            for (i in 0 until tableCount) {
                val tag = originalBuffer.int
                // Skip the checksum.
                (originalBuffer as Buffer).position(originalBuffer.position() + 4)
                // Masking keeps the offset unsigned: the bytes FF FF FF FF become 4294967295
                // instead of -1.
                val offset = originalBuffer.int.toLong() and 0xFFFFFFFFL
                // Skip the length.
                (originalBuffer as Buffer).position(originalBuffer.position() + 4)
                // 'meta'
                if (1835365473 == tag) {
                    metaOffset = offset
                    break
                }
            }

            if (metaOffset != -1L) {
                // Moving by the difference from the current position lands at the absolute
                // metaOffset.
                val skip = (metaOffset - originalBuffer.position()).toInt()
                (originalBuffer as Buffer).position(originalBuffer.position() + skip)
                (originalBuffer as Buffer).position(originalBuffer.position() + 12)
                // After skipping 12 bytes of header, the count of 12-byte map entries (tag,
                // offset, length) follows.
                val mapCount = originalBuffer.int.toLong() and 0xFFFFFFFFL
                var i = 0
                while (i < mapCount) {
                    val tag = originalBuffer.int
                    val dataOffset = originalBuffer.int.toLong() and 0xFFFFFFFFL
                    originalBuffer.int // data length
                    // 'Emji' or 'emji'
                    if (1164798569 != tag && 1701669481 != tag) {
                        i++
                        continue
                    }
                    (originalBuffer as Buffer).position((dataOffset + metaOffset).toInt())
                    val table = MetadataTable()
                    // The data found through the map is read little-endian, unlike the big-endian
                    // directory before it.
                    originalBuffer.order(ByteOrder.LITTLE_ENDIAN)
                    // The first int is a root offset relative to the current position, so the
                    // table starts at position plus that offset.
                    val rootOffset = originalBuffer.getInt(originalBuffer.position())
                    val tablePosition = originalBuffer.position() + rootOffset
                    table.buffer = originalBuffer
                    table.position = tablePosition
                    // The int stored at the table position is subtracted to find the vtable start;
                    // the vtable's first short is its size.
                    val vtableStart = tablePosition - originalBuffer.getInt(tablePosition)
                    table.vtableStart = vtableStart
                    table.vtableSize = (table.buffer as ByteBuffer).getShort(vtableStart).toInt()
                    return table
                }
            }
            // Reached when no table carries the tag checked above or no map entry carries either
            // accepted tag.
            throw IOException("Cannot read metadata.")
        }

        /**
         * Check if `[toIndex]` is within or equal to bounds of a collection with `[size]` elements.
         * Throws [IndexOutOfBoundsException] otherwise.
         */
        @JvmStatic
        fun checkRange(toIndex: Int, size: Int) {
            // Only the upper bound is checked, and toIndex equal to size passes, as an exclusive
            // end index would; negative values are not rejected.
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        /**
         * Builds the "input_audio" form-data part, with an optional file name.
         */
        @JvmStatic
        fun createFormDataPart(filename: String?, body: UploadBody?): FormPart {
            // Produces form-data; name="input_audio", adding ; filename= and the quoted name only
            // when filename is non-null; the quoting is done by appendQuotedString.
            val disposition = StringBuilder("form-data; name=")
            SupportUtils.appendQuotedString("input_audio", disposition)
            if (filename != null) {
                disposition.append("; filename=")
                SupportUtils.appendQuotedString(filename, disposition)
            }
            val dispositionValue = disposition.toString()
            val headersBuilder = HeaderListBuilder()
            headersBuilder.add("Content-Disposition", dispositionValue)
            val headers = headersBuilder.build()
            // The part must carry neither Content-Type nor Content-Length among its headers; these
            // checks throw IllegalArgumentException if either appears. body may be null and is
            // passed through unchanged.
            if (headers.get("Content-Type") != null) {
                throw IllegalArgumentException("Unexpected header: Content-Type")
            }
            if (headers.get("Content-Length") != null) {
                throw IllegalArgumentException("Unexpected header: Content-Length")
            }
            return FormPart(headers, body)
        }

        // Decodes the first bytesLength bytes of data, downsampling by powers of two so the larger
        // side is near maxWidthOrHeight, then rotates by the EXIF orientation.
        @JvmStatic
        @Throws(IOException::class)
        fun decodeScaledBitmap(
            bytesLength: Int,
            data: ByteArray,
            maxWidthOrHeight: Int
        ): Bitmap {
            // Inspect the size of the image before decoding the entire image.
            var decodeOptions: BitmapFactory.Options? = null
            var bitmap: Bitmap?
            if (maxWidthOrHeight != CUSTOM_IMAGE_REQUEST_SIZE_VALUE_DO_NOT_SCALE) {
                decodeOptions = BitmapFactory.Options()
                // The first pass reads only the dimensions into outWidth and outHeight without
                // allocating pixels.
                decodeOptions.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(data, 0, bytesLength, decodeOptions)
                var actualWidthOrHeight = decodeOptions.outWidth.coerceAtLeast(decodeOptions.outHeight)
                decodeOptions.inJustDecodeBounds = false

                // Halve the sample size until the larger side fits.
                decodeOptions.inSampleSize = 1
                // For a 4000x3000 image with a maximum of 1000, the sample size goes 2 then 4
                // while the side goes 2000 then 1000, and decoding yields about 1000x750.
                while (actualWidthOrHeight > maxWidthOrHeight) {
                    decodeOptions.inSampleSize *= 2
                    actualWidthOrHeight /= 2
                }
            }

            // decodeOptions is null when scaling is off, so the image decodes at full size.
            bitmap = BitmapFactory.decodeByteArray(data, 0, bytesLength, decodeOptions)
            decodeOptions?.inSampleSize = 1
            // A null bitmap means the bytes could not be decoded; that becomes a ParserException.
            if (bitmap == null) {
                throw ParserException.a(
                    IllegalStateException(),
                    "Could not decode image data"
                )
            }
            // The EXIF tags are read from the whole data array, not just the first bytesLength
            // bytes.
            val exifData = ByteArrayInputStream(data).use { inputStream ->
                ExifData(inputStream)
            }
            // Orientation values map to clockwise degrees; 6 gives 90, and any value outside 3 to
            // 8 gives no rotation.
            val rotationDegrees = when (exifData.orientation) {
                3, 4 -> 180
                5, 8 -> 270
                6, 7 -> 90
                else -> 0
            }
            if (rotationDegrees != 0) {
                val matrix = Matrix()
                matrix.postRotate(rotationDegrees.toFloat())
                // A rotated copy replaces the bitmap; at 90 or 270 degrees its width and height
                // swap, so 1000x750 becomes 750x1000.
                bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    false
                )
            }
            return bitmap
        }

        @JvmStatic
        fun createRequest(urlString: String): urls.ParsedUrl {
            // The string is parsed into the builder by takeFrom, and build produces the result.
            val builder = urls.UrlBuilder()
            urls.UrlParsing.takeFrom(builder, urlString)
            return builder.build()
        }

        /**
         * Returns the allocated byte size of [bitmap], estimating it from its dimensions and
         * config when the allocation size cannot be read.
         */
        @JvmStatic
        fun getBitmapByteSize(bitmap: Bitmap): Int {
            // A recycled bitmap fails here with IllegalStateException before its size is read.
            check(!bitmap.isRecycled) {
                "Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.width + " x " +
                    bitmap.height + "] + " + bitmap.config
            }
            return try {
                bitmap.allocationByteCount
            } catch (e: Exception) {
                // The fallback estimates bytes as pixels times bytes per pixel: a 100x50 ARGB_8888
                // bitmap gives 5000 times 4, or 20000. Configs not listed, including a null
                // config, count as 4.
                val width = bitmap.width
                val pixels = bitmap.height * width
                val config = bitmap.config
                pixels * (if (config == Bitmap.Config.ALPHA_8) 1
                else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) 2
                else if (config == Bitmap.Config.RGBA_F16) 8
                else 4)
            }
        }

        /**
         * Logs an error message under the "TRuntime." tag prefix.
         */
        @JvmStatic
        fun logError(name: String, msg: String, error: Exception) {
            // As with logDebug, the tag is "TRuntime." plus name, and nothing is logged unless
            // error logging is enabled for that tag.
            val tag = "TRuntime.$name"
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, msg, error)
            }
        }

        // Passing this value as maxWidthOrHeight skips the bounds pass and decodes at full size.
        private const val CUSTOM_IMAGE_REQUEST_SIZE_VALUE_DO_NOT_SCALE = -1;

        /**
         * Returns 2 when an AVC decoder covers 1280x720 at 60 fps, 1 when the first decoder that
         * reports performance points does not, and 0 otherwise.
         */
        @JvmStatic
        fun getAvcPerformanceLevel(hdrModesSupported: Boolean): Int {
            try {
                val formatBuilder = FormatBuilder()
                formatBuilder.sampleMimeType = MimeTypeUtil.normalize("video/avc")
                val format = androidx.media3.common.b_2(formatBuilder)
                val mimeType = format.n
                if (mimeType != null) {
                    // hdrModesSupported is passed through as the second argument of each decoder
                    // lookup.
                    val decoders = DecoderLookup.findDecoders(mimeType, hdrModesSupported, false)
                    // Decoders for the alternative MIME type, when one exists, are appended after
                    // the primary ones, so primary decoders are checked first.
                    val alternativeMimeType = DecoderLookup.alternativeMimeType(format)
                    val alternativeDecoders: List<DecoderEntry> =
                        if (alternativeMimeType == null) ImmutableList.of()
                        else DecoderLookup.findDecoders(alternativeMimeType, hdrModesSupported, false)
                    val allDecoders = ImmutableList.builder<DecoderEntry>()
                        .addAll(decoders)
                        .addAll(alternativeDecoders)
                        .build()
                    // Decoders without capabilities, without video capabilities, or with no
                    // performance points are skipped; the first decoder that lists any points
                    // decides the result.
                    for (i in 0 until allDecoders.size) {
                        if (allDecoders[i].capabilities != null) {
                            val videoCapabilities = allDecoders[i].capabilities.videoCapabilities
                            if (videoCapabilities != null) {
                                val supportedPerformancePoints = videoCapabilities.supportedPerformancePoints
                                if (supportedPerformancePoints != null && supportedPerformancePoints.isNotEmpty()) {
                                    // The target is 1280x720 at 60 frames per second; any listed
                                    // point that covers it returns 2.
                                    val point = MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60)
                                    for (j in supportedPerformancePoints.indices) {
                                        if (supportedPerformancePoints[j].covers(point)) {
                                            return 2
                                        }
                                    }
                                    // Later decoders are not consulted, even if one of them would
                                    // cover the target point.
                                    return 1
                                }
                            }
                        }
                    }
                }
            } catch (e: DecoderQueryException) {
            }
            // Also reached when a decoder query throws DecoderQueryException, which is caught and
            // ignored.
            return 0
        }

        /**
         * Builds a [Bundle] from key/value pairs, rejecting value types a bundle cannot hold.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
            // The bundle is sized for the pair count; a repeated key is overwritten, so the last
            // pair wins.
            val bundle = Bundle(pairs.size)
            for ((key, value) in pairs) {
                // Branch order matters: Bundle and CharSequence are tested before Parcelable, and
                // arrays before Serializable, because the later types would also match them.
                when (value) {
                    // A null value is stored as a null String under the key.
                    null -> bundle.putString(key, null)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is Char -> bundle.putChar(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Short -> bundle.putShort(key, value)
                    is Bundle -> bundle.putBundle(key, value)
                    is CharSequence -> bundle.putCharSequence(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)
                    is BooleanArray -> bundle.putBooleanArray(key, value)
                    is ByteArray -> bundle.putByteArray(key, value)
                    is CharArray -> bundle.putCharArray(key, value)
                    is DoubleArray -> bundle.putDoubleArray(key, value)
                    is FloatArray -> bundle.putFloatArray(key, value)
                    is IntArray -> bundle.putIntArray(key, value)
                    is LongArray -> bundle.putLongArray(key, value)
                    is ShortArray -> bundle.putShortArray(key, value)
                    is Array<*> -> {
                        // Arrays are dispatched on their runtime component type, so arrayOf("a")
                        // goes to putStringArray, which is tested before CharSequence.
                        val componentType = value.javaClass.componentType!!
                        if (Parcelable::class.java.isAssignableFrom(componentType)) {
                            bundle.putParcelableArray(key, value as Array<Parcelable>)
                        } else if (String::class.java.isAssignableFrom(componentType)) {
                            bundle.putStringArray(key, value as Array<String>)
                        } else if (CharSequence::class.java.isAssignableFrom(componentType)) {
                            bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                        } else if (Serializable::class.java.isAssignableFrom(componentType)) {
                            // Other arrays with a Serializable component type are stored whole:
                            // arrayOf(1, 2) has component Integer and is stored as one
                            // Serializable.
                            bundle.putSerializable(key, value)
                        } else {
                            // Component types that match none of the checks throw; an Array<Any>
                            // has component Object and lands here.
                            val valueType = componentType.canonicalName
                            throw IllegalArgumentException(
                                "Illegal value array type $valueType for key \"$key\""
                            )
                        }
                    }
                    is Serializable -> bundle.putSerializable(key, value)
                    is IBinder -> bundle.putBinder(key, value)
                    is Size -> bundle.putSize(key, value)
                    is SizeF -> bundle.putSizeF(key, value)
                    else -> {
                        // Any other value type throws IllegalArgumentException naming its class
                        // and key.
                        val valueType = value.javaClass.canonicalName
                        throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
                    }
                }
            }
            return bundle
        }
    }
}
