package app.compose.lambdas

import G2.C_2
import Qf.A_2
import X.k
import android.content.ContentUris
import android.content.Context
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.provider.MediaStore
import apphelpers.AppHelpers
import bundles.BundleHelpers
import callbacks.ScreenCallback
import com.google.common.collect.p0_2
import com.google.common.collect.u0_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ExportScreenModel
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import entries.TypedEntry
import events.ExportEvents
import exportstate.ExportStateHolder
import fallback.FallbackRunner
import flows.TypedFlow
import handlers.TypedHandler
import helpers.ScreenHelper
import historydb.HistoryDatabase
import images.ImageFile
import items.TypedItem
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kg.t_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotatedCallableKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mediastore.MediaStoreHost
import app.proto.v_2
import o.C0_2
import o.H0_2
import o.r
import options.TypedOption
import ui.I_2
import ui.K_2
import pairs.FlagPair
import parts.TypedPart
import pending.PendingWorkTask
import pendingstate.PendingWorkHolder
import records.EmptyRecord
import records.IndexedRecord
import recording.Recorder
import recordsdb.RecordsDatabase
import registry.Registry
import repository.ScreenRepository
import screenhost.ScreenHost
import screenstate.ScreenState
import slots.FlagSlot
import tasks.ScreenTask
import tracking.Tracker
import w2.w_2
import wg.j_2

/**
 * Holds the state of several unrelated components; [kind] selects which one an instance serves.
 */
class ComposeContent : Eg.c_2, Eg.e_2 {
    /**
     * What first through sixth hold depends entirely on kind. Readers cast the fields according to
     * the kind set by the constructor.
     */
    @JvmField var kind: Int = 0
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var sixth: Any? = null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
    @JvmField var fifth: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                val holder = FlagPair(6, false)
                holder.first = FlagSlot(23, false)
                holder.second = EmptyRecord()
                first = holder
                val initial = false
                second = androidx.compose.runtime.d_2.k(initial)
                third = androidx.compose.runtime.d_2.k(initial)
                fourth = androidx.compose.runtime.d_2.k(0)
                sixth = "Recent files"
                return
            }
            13 -> {
                // Groups of drawable resource ids.
                first = intArrayOf(2131230898, 2131230896, 2131230822)
                second = intArrayOf(2131230846, 2131230881, 2131230853, 2131230848, 2131230849, 2131230852, 2131230851)
                third = intArrayOf(2131230895, 2131230897, 2131230839, 2131230891, 2131230892, 2131230893, 2131230894)
                fourth = intArrayOf(2131230871, 2131230837, 2131230870)
                fifth = intArrayOf(2131230889, 2131230899)
                sixth = intArrayOf(2131230825, 2131230831, 2131230826, 2131230832)
                return
            }
            // Kind 14 leaves every field null.
            14 -> return
            16 -> {
                // second is an empty permission list.
                second = arrayOf<String>()
                third = arrayOf(
                    "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO",
                    "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                )
                fourth = arrayOf("android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO")
                fifth = arrayOf(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
                )
                sixth = arrayOf(
                    "android.permission.READ_MEDIA_VIDEO",
                    "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                )
                return
            }
            else -> {
                // Any kind not handled above ends up as kind 2, whatever value was passed in. Its
                // fields are an unset flag, a latch that opens after a single countDown, and a
                // resource file name.
                this.kind = 2
                first = AtomicBoolean(false)
                second = CountDownLatch(1)
                sixth = "PublicSuffixDatabase.list"
                return
            }
        }
    }

    constructor(database: RecordsDatabase?) {
        kind = 0
        first = database
        // Apart from the database, these fields match the kind 5 constructor exactly.
        second = TypedEntry(19)
        third = TypedItem(12)
        fourth = FlagSlot(19, false)
        fifth = TypedOption(1)
        sixth = TypedEntry(18)
    }

    constructor(host: ScreenHost?, repository: ScreenRepository?, module: Eg.G_2?, helper: ScreenHelper?) {
        kind = 4
        first = repository
        second = module
        third = helper
        fourth = Tracker()
        fifth = EmptyRecord()
        sixth = EmptyRecord()
    }

    constructor(database: HistoryDatabase?) {
        kind = 5
        first = database
        second = TypedEntry(19)
        third = TypedItem(12)
        fourth = FlagSlot(19, false)
        fifth = TypedOption(1)
        sixth = TypedEntry(18)
    }

    constructor(module: A_2, notFoundClasses: p4.g_2, storageManager: Hg.l, classFinder: P4.o_2?) {
        kind = 12
        kind = 12
        first = classFinder
        second = storageManager.b(kg.a_2(this, 0))
        third = module
        fourth = notFoundClasses
        fifth = k(module, notFoundClasses)
        sixth = og.e_2.g
    }

    constructor(screen: ScreenState?) {
        kind = 7
        first = screen
        second = EmptyRecord()
        third = IndexedRecord(12)
        fourth = EmptyRecord()
        fifth = TypedPart(20)
        sixth = Registry()
    }

    constructor(context: Context) {
        kind = 8
        first = context
        // Joining with "|" turns each extension list into a regex alternation.
        val joinedFirst = context.resources.getStringArray(2130903042).joinToString("|")
        val joinedSecond = context.resources.getStringArray(2130903044).joinToString("|")
        val joinedThird = context.resources.getStringArray(2130903049).joinToString("|")
        // This lookup's joined result is not kept.
        context.resources.getStringArray(2130903043).joinToString("|")
        // Each template keeps a %s slot for a folder name. The regex matches the folder, an
        // optional slash, and then text containing no further slash up to the end. The file name
        // must end with one of the joined extensions, and both tests ignore case. For example,
        // extensions ["mp3","wav"] produce "(mp3|wav)".
        second = "relative_path REGEXP '(?i)%s[\\/]?[^\\/]*$' and _display_name REGEXP '(?i).+\\.(" + joinedFirst + ")'"
        third = "relative_path REGEXP '(?i)%s[\\/]?[^\\/]*$' and _display_name REGEXP '(?i).+\\.(" + joinedSecond + ")'"
        fourth = "relative_path REGEXP '(?i)%s[\\/]?[^\\/]*$' and _display_name REGEXP '(?i).+\\.(" + joinedThird + ")'"
        fifth = arrayOf(
            "mp4", "mkv", "3gp", "3gpp", "mov", "flv", "avi", "mpg", "m4v", "mpeg", "wmv", "webm", "mts",
            "ts", "m2ts", "f4v"
        )
        sixth = arrayOf("flac", "ogg", "aac", "mp3", "mp2", "wma", "amr", "wav", "m4a", "opus", "ac3")
    }

    /**
     * Nothing here is checked, so the caller must supply field types matching what code for that
     * kind casts them to.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
    }

    constructor(screenKey: String) {
        kind = 10
        val screen = ScreenState(screenKey)
        first = screen
        second = ScreenHelper(screen)
        third = TypedPart(screen)
        fourth = p4.g_2(screen, 27)
        fifth = Recorder()
        sixth = TypedHandler(11)
    }

    @Suppress("UNCHECKED_CAST")
    constructor(screenKey: String, model: ExportScreenModel) {
        kind = 3
        first = screenKey
        second = model
        third = ExportStateHolder(ScreenCallback(this, 6))
        fourth = ExportEvents()
        fifth = TypedFlow(17)
        // This scope is stored in sixth. The second task below runs on its own new scope, which is
        // not kept.
        val scope = CoroutineScope(Dispatchers.IO)
        sixth = scope
        val bundle = BundleHelpers.bundleOf("open", screenKey)
        // Failures to log analytics are swallowed so that building the screen never fails. The
        // event is logged only when a current activity exists.
        try {
            val activity = AppHelpers.currentActivity()
            if (activity != null) {
                FirebaseAnalytics.getInstance(activity).logEvent("screen_open_event", bundle)
            }
        } catch (e: Exception) {
        }
        val message = "open : " + screenKey
        try {
            FirebaseCrashlytics.getInstance().log(message)
        } catch (e: Exception) {
        }
        // This task starts immediately on the IO scope kept in sixth.
        scope.launch(block = ScreenTask(this, null, 11) as suspend CoroutineScope.() -> Unit)
        val preferences = a.b_2.d
        // A missing key yields -1, not null, so the second task still starts with -1 when
        // preferences exist. It is skipped only when preferences are null or the process did not
        // succeed.
        val infoId: Int? = if (preferences != null) {
            preferences.getInt("noiseReductionInfoId", -1)
        } else {
            null
        }
        if (model.isProcessSucceed && infoId != null) {
            CoroutineScope(Dispatchers.IO).launch(
                block = ScreenTask(this, infoId, null, 10) as suspend CoroutineScope.() -> Unit
            )
        }
    }

    constructor(host: MediaStoreHost?) {
        kind = 11
        first = host
        second = EmptyRecord()
        third = EmptyRecord()
        fourth = TypedPart(20)
        fifth = EmptyRecord()
        sixth = androidx.recyclerview.widget.b_2(host)
    }

    constructor(period: I_2?) {
        kind = 15
        first = period
        val emptyValue: com.google.common.collect.A_2 = com.google.common.collect.I_2.n
        second = p0_2.y
        // fourth through sixth stay null for kind 15.
        third = u0_2.A
    }

    companion object {
        @JvmStatic
        fun findMemberAnnotationsWithDefaults(
            loader: ComposeContent,
            container: Eg.y_2?,
            signature: t_2?,
            flag: Boolean?,
            extraFlag: Boolean,
            mask: Int
        ): List<*> {
            // Bits of mask override the arguments. If bit 0x4 is clear the third argument is true.
            // Bit 0x10 replaces flag with null, and bit 0x20 forces extraFlag to false. The fourth
            // argument is always false. For example, mask 0x14 passes false, false, null,
            // extraFlag.
            return loader.findMemberAnnotations(
                container, signature, (mask and 4) == 0, false,
                if ((mask and 0x10) != 0) null else flag,
                if ((mask and 0x20) != 0) false else extraFlag
            )
        }

        @JvmStatic
        fun findMatchingMediaPeriod(
            player: ui.G_2,
            queue: com.google.common.collect.I_2<*>,
            fallback: C_2?,
            period: I_2
        ): C_2? {
            val impl = player as w_2
            val timeline: K_2 = impl.A1()
            val index = impl.x1()
            val uid: Any? = if (timeline.p()) {
                null
            } else {
                timeline.l(index)
            }
            // The group index is computed only when not in an ad and the timeline is non-empty. It
            // comes from the current position minus the period offset e. Otherwise it stays -1,
            // and an empty timeline also leaves uid null.
            val groupIndex = if (!impl.J1() && !timeline.p()) {
                timeline.f(index, period, false).b(app.sync.C_2.F(impl.y1()) - period.e)
            } else {
                -1
            }
            for (i in 0 until queue.size) {
                val candidate = queue[i] as C_2
                if (matchesMediaPeriod(candidate, uid, impl.J1(), impl.u1(), impl.v1(), groupIndex)) {
                    return candidate
                }
            }
            // The fallback is tried only when the queue is empty. A non-empty queue with no match
            // returns null, even if the fallback would match.
            if (queue.isEmpty() && fallback != null &&
                matchesMediaPeriod(fallback, uid, impl.J1(), impl.u1(), impl.v1(), groupIndex)
            ) {
                return fallback
            }
            return null
        }

        @JvmStatic
        fun callableSignature(
            proto: sg.a_2,
            nameResolver: og.f_2,
            typeTable: og.i_2?,
            kind: AnnotatedCallableKind,
            flag: Boolean
        ): t_2? {
            if (proto is mg.l) {
                val registry: sg.g_2 = qg.h_2.a_3
                val signature: qg.e_2? = qg.h_2.a(proto, nameResolver, typeTable)
                if (signature != null) {
                    return a.b_2.H(signature)
                }
            } else if (proto is v_2) {
                val registry: sg.g_2 = qg.h_2.a_3
                val signature: qg.e_2? = qg.h_2.c(proto, nameResolver, typeTable)
                if (signature != null) {
                    return a.b_2.H(signature)
                }
            } else if (proto is app.proto.C_2) {
                val message = proto as sg.m_2
                val extension: sg.o_2 = pg.i_2.d
                val propertySignature = Bh.g_2.w(message, extension) as pg.d_2?
                if (propertySignature != null) {
                    when (kind) {
                        AnnotatedCallableKind.PROPERTY_GETTER -> {
                            if (propertySignature.g()) {
                                val getter: pg.c_2 = propertySignature.y
                                val name = nameResolver.getString(getter.w)
                                val desc = nameResolver.getString(getter.x)
                                // The signature is the name followed directly by the descriptor.
                                // For example, "getX" and "()I" give "getX()I".
                                return t_2(name + desc)
                            }
                        }
                        AnnotatedCallableKind.PROPERTY_SETTER -> {
                            // Bit 8 of n marks that a setter is present. Without it no signature
                            // is returned.
                            if ((propertySignature.n and 8) == 8) {
                                val setter: pg.c_2 = propertySignature.z
                                val name = nameResolver.getString(setter.w)
                                val desc = nameResolver.getString(setter.x)
                                return t_2(name + desc)
                            }
                            return null
                        }
                        AnnotatedCallableKind.PROPERTY -> {
                            // A property's own signature is delegated, passing both true flags and
                            // the caller's flag.
                            return Tg.f_2.A(proto, nameResolver, typeTable, true, true, flag)
                        }
                        else -> {
                        }
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun createTiledLayerDrawable(manager: C0_2, context: Context, sizeResId: Int): LayerDrawable {
            val size = context.resources.getDimensionPixelSize(sizeResId)
            val background = manager.d(context, 2131230885)
            val foreground = manager.d(context, 2131230886)
            val baseLayer: BitmapDrawable
            val progressLayer: BitmapDrawable
            // A bitmap of the exact requested size is reused as is. Anything else is rasterised
            // into a size by size ARGB_8888 bitmap.
            if (background is BitmapDrawable && background.intrinsicWidth == size &&
                background.intrinsicHeight == size
            ) {
                baseLayer = background
                // The progress layer gets its own BitmapDrawable, so the repeat tiling set below
                // does not change the base layer.
                progressLayer = BitmapDrawable(baseLayer.bitmap)
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                background.setBounds(0, 0, size, size)
                background.draw(canvas)
                baseLayer = BitmapDrawable(bitmap)
                progressLayer = BitmapDrawable(bitmap)
            }
            progressLayer.setTileModeX(Shader.TileMode.REPEAT)
            val secondaryLayer: BitmapDrawable
            if (foreground is BitmapDrawable && foreground.intrinsicWidth == size &&
                foreground.intrinsicHeight == size
            ) {
                secondaryLayer = foreground
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                foreground.setBounds(0, 0, size, size)
                foreground.draw(canvas)
                secondaryLayer = BitmapDrawable(bitmap)
            }
            // Layer order and the ids below must stay paired, because index 0, 1 and 2 are looked
            // up as background, secondaryProgress and progress.
            val layers = LayerDrawable(arrayOf<Drawable>(baseLayer, secondaryLayer, progressLayer))
            layers.setId(0, android.R.id.background)
            layers.setId(1, android.R.id.secondaryProgress)
            layers.setId(2, android.R.id.progress)
            return layers
        }

        @JvmStatic
        fun sortClause(mode: SortMode, order: SortOrder): String {
            val column = when (mode) {
                // The title is lowercased so that sorting ignores case. For example, BY_SIZE with
                // DESC gives "_size DESC".
                SortMode.BY_TITLE -> "LOWER(_display_name)"
                SortMode.BY_SIZE -> "_size"
                SortMode.BY_DATE_MODIFIED -> "date_modified"
            }
            val direction = when (order) {
                SortOrder.ASC -> "ASC"
                SortOrder.DESC -> "DESC"
            }
            return "$column $direction"
        }

        @JvmStatic
        fun matchesMediaPeriod(
            periodId: C_2,
            uid: Any?,
            isAd: Boolean,
            adGroupIndex: Int,
            adIndexInGroup: Int,
            nextAdGroupIndex: Int
        ): Boolean {
            val periodUid = periodId.a
            val groupIndex = periodId.b
            if (!periodUid.equals(uid)) {
                return false
            }
            // An ad period must agree on both group index and index c. A content period must have
            // group index -1, and its e must equal the next ad group index.
            return isAd && groupIndex == adGroupIndex && periodId.c == adIndexInGroup ||
                !isAd && groupIndex == -1 && periodId.e == nextAdGroupIndex
        }

        @JvmStatic
        fun dispatchPendingWork() {
            val pending = PendingWorkHolder.pending
            var submitted = false
            if (pending != null) {
                val runner = AppHelpers.taskRunner
                if (runner != null) {
                    submitted = runner.submit(PendingWorkTask(pending, 0))
                }
            }
            // The fallback runs when nothing is pending, no runner exists, or submit returned
            // false, and only if a callback host is set.
            if (!submitted && AppHelpers.callbackHost != null) {
                FallbackRunner.runFallback()
            }
        }

        @JvmStatic
        fun imageFromCursor(cursor: Cursor): ImageFile {
            val id: Int? = AppHelpers.cursorId(cursor)
            val displayName: String? = AppHelpers.cursorString(cursor, "_display_name")
            // Missing columns get defaults. The name becomes "undefined.undefined", width and
            // height become the string "-1", and size becomes 0.
            val name = displayName ?: "undefined.undefined"
            val widthValue: String? = AppHelpers.cursorString(cursor, "width")
            val width = widthValue ?: "-1"
            val heightValue: String? = AppHelpers.cursorString(cursor, "height")
            val height = heightValue ?: "-1"
            val sizeValue: Long? = AppHelpers.cursorLong(cursor, "_size")
            val fallbackId = 0L
            val size = sizeValue ?: 0L
            var relativePath: String? = null
            // Failing to read relative_path leaves it null rather than failing the whole row.
            try {
                relativePath = AppHelpers.cursorString(cursor, "relative_path")
            } catch (e: Exception) {
            }
            val uri = ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                id?.toLong() ?: fallbackId
            )
            val uriString = uri.toString()
            return ImageFile(name, uriString, size, relativePath, width, height)
        }

        @JvmStatic
        fun applyColorFilter(drawable: Drawable, color: Int, mode: PorterDuff.Mode?) {
            // mutate() keeps the filter off other drawables that share this one's state. A null
            // mode uses r.b.
            drawable.mutate().setColorFilter(r.c(color, mode ?: r.b))
        }

        @JvmStatic
        fun resolveArgumentValue(loader: ComposeContent, annotation: rg.e_2?, value: Any?): wg.g_2 {
            // third is read as A_2, so this works only on an instance built by the kind 12
            // constructor. Unsupported values come back as an error value instead of throwing.
            val constant: wg.g_2? = wg.h_2.b(loader.third as A_2, value)
            if (constant == null) {
                val message = "Unsupported annotation argument: $annotation"
                return j_2(message)
            }
            return constant
        }

        @JvmStatic
        fun downloadedFormatType(content: ComposeContent): String? {
            // second must be an ExportScreenModel, as set by the kind 3 constructor. The result is
            // null when the format for the media type is absent.
            val model = content.second as ExportScreenModel
            when (model.mediaType) {
                MediaType.AUDIO -> {
                    val downloadedAudioFormat = model.downloadedAudioFormat
                    if (downloadedAudioFormat != null) {
                        return downloadedAudioFormat.type
                    }
                }
                MediaType.VIDEO -> {
                    val downloadedVideoFormat = model.downloadedVideoFormat
                    if (downloadedVideoFormat != null) {
                        return downloadedVideoFormat.type
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun containsId(id: Int, ids: IntArray): Boolean {
            for (value in ids) {
                if (value == id) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun createButtonColorStateList(context: Context, color: Int): ColorStateList {
            val colors = IntArray(4)
            val highlight = H0_2.c(context, 2130968847)
            colors[0] = H0_2.b(context, 2130968842)
            // states[i] pairs with colors[i], and the first matching entry wins, so the index
            // order matters more than the order of assignment.
            val states = arrayOfNulls<IntArray>(4)
            states[0] = H0_2.b
            states[1] = H0_2.d
            val pressedColor = D1.a_2.b(highlight, color)
            states[2] = H0_2.c
            val focusedColor = D1.a_2.b(highlight, color)
            states[3] = H0_2.f
            colors[1] = pressedColor
            colors[2] = focusedColor
            colors[3] = color
            return ColorStateList(states, colors)
        }
    }
}
