/*
 * Gathers several unrelated features into one class with six untyped slots and a kind number.
 * These are MediaStore queries that build audio, image and video models, kotlin-reflect helpers
 * that load annotations and constants of compiled Kotlin members, Compose drawing for the home,
 * language, AI tools and processing screens, media3 period matching, and permission and tint
 * helpers. Constructors fill the slots for one feature and set kind. The methods then cast the
 * slots back under aliased property names, so a method only works on an instance whose constructor
 * put the right type in the slot it reads. Most annotation lookups pass through
 * findMemberAnnotationsWithDefaults into findAnnotations, which resolves the binary class and
 * looks the signature up in a per-class memoized store. The MediaStore queries share sortClause
 * and the per-row readers, and the asset loader releases a latch once it has finished.
 */
package app.compose.lambdas

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotationDeserializer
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
import adstate.AdRegistry as AppHelpers
import app.cursor.CursorReader
import appprefs.PrefsHolder
import androidx.core.os.bundleOf
import callbacks.ScreenCallback
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap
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
import app.picker.model.ImageModel as ImageFile
import items.TypedItem
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotatedCallableKind
import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses
import kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationLoaderKt
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.ProtoBufUtilKt
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmProtoBufUtil
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValueFactory
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.state.AuthManager
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.GoogleSignInManager
import mediastore.MediaStoreHost
import app.ui.language.LanguageSelection
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.appcompat.widget.ThemeUtils
import androidx.appcompat.widget.AppCompatDrawableManager
import options.TypedOption
import androidx.media3.common.Timeline.Period
import pairs.FlagPair
import parts.TypedPart
import pending.PendingWorkTask
import pendingstate.PendingWorkHolder
import records.EmptyRecord
import records.IndexedRecord
import recording.Recorder
import recordsdb.RecordsDatabase
import registry.Registry
import screenstate.ScreenState
import slots.FlagSlot
import tasks.ScreenTask
import tracking.Tracker
import androidx.media3.common.Player
import kotlin.reflect.jvm.internal.impl.resolve.constants.ErrorValue
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer as HomeEntry
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer.Class as HomeEntryWrapper
import kotlin.reflect.jvm.internal.impl.load.kotlin.MemberSignature
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass as BinaryClassRef
import kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationLoader.Companion as ClassLocatorType
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder as Resolver
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinarySourceElement as KotlinSource
import kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationLoader.AnnotationsContainer as MemberStorage
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNotNull as MemoizedLoader
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import aichat.ui.showTryNowDialog
import app.action.OnboardingDialogAction
import app.homescreen.HomeScreenViewModel
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer as ProtoOwner
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function as FunctionProto
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property as PropertyProto
import app.navigation.ScreenDimens
import app.processing5.ProcessorTypeText
import app.picker.model.AudioModel
import app.picker.model.ImageModel
import app.picker.model.MediaFilter
import app.picker.model.VideoModel
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite as ProtoMessage
import mediapicker2.MediaPickerHelpers
import app.support.ServiceBundle
import app.typography.TextStyles
import app.ui.actions.ButtonAction
import app.ui.buttons.Buttons
import app.ui.language.IndexedAction
import app.ui.runtime.ListContent
import app.ui.theme.Dimens
import com.brarazo.mediapicker.data.enums.ComparisonType
import com.valronia.video_compressor.noise_reducer_v3.core.values.size.Size
import com.valronia.video_compressor.noise_reducer_v3.data.enums.LanguagesName
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import app.config2.DurationFormatter
import java.util.regex.Pattern
import kotlin.math.min
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.RectangleShape
import app.reflect.binary.ConstantLoaders
import app.reflect.binary.PropertyElement
import kotlin.reflect.jvm.internal.impl.types.KotlinType as ValueType
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer as MemberContext
import okio.ByteString
import okio.buffer
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer as DeclarationContainer
import app.common.IllustrationIcon
import app.constants.ConstantGetters
import app.home.pager.NavigateToScreenAction
import app.home.tabs.TabBarStyle
import app.homescreen.PagerController
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property as PropertyMessage
import app.navigation.ScreenNavigator
import app.theme4.SpacingTokens
import kotlin.reflect.jvm.internal.impl.types.KotlinType as TypeModel
import app.ui.components.UiKit
import com.valronia.video_compressor.noise_reducer_v3.data.enums.HomeScreenPagerStage
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import apptext.AppText
import android.content.res.AssetManager
import android.os.Build
import com.draranor.compose_rating_module.common.core.values.icon.IconSize
import app.chat.context.AppContext
import widgets.Widgets
import app.localization3.Config
import app.theme2.ThemeManager
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId as PeriodId
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.EnumEntry as ProtoMember
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer.Class as ClassProtoContainer
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.ClassMapperLite
import androidx.media3.common.Timeline
import app.ui.compose2.ComposeRenderer
import java.util.Objects
import app.compose.home.TitleTrailingContent
import app.ui.buttons.PrimaryButton
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.TypeParameter
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotationDeserializer as Repository
import com.google.common.collect.ImmutableMap.Builder as JobSession
import androidx.media3.common.Timeline as MemberKey
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation as TypeAnnotationProto
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Type as TypeProto
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinderKt
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.SpecialJvmAnnotations
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.builtins.UnsignedTypes
import kotlin.reflect.jvm.internal.impl.resolve.constants.ByteValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ShortValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.LongValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.UByteValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.UShortValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.UIntValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ULongValue
import okio.BufferedSource
import okio.Source
import okio.source
import androidx.compose.runtime.getValue
import androidx.compose.foundation.Canvas
import androidx.compose.ui.graphics.Brush
import app.navigation.AppFonts
import common.ErrorState
import common.ListState
import common.ResultData
import androidx.compose.material3.Text
import app.service.ProcessingController
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass

/**
 * Holds the state of several unrelated components; [kind] selects which one an instance serves.
 */
class ComposeContent {
    /**
     * Set by each constructor. The int-only constructor turns any value other than 9, 13, 14 and
     * 16 into 2, and the network-callback constructor leaves it at 0. The aliases variant and
     * helperKind read and write this same field.
     */
    @JvmField var kind: Int = 0
    /**
     * first to sixth are the only storage. Every named property below is a getter and setter over
     * one of them, so writing through one alias changes what all aliases of that slot return, and
     * each method casts the slot to the type it expects.
     */
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var sixth: Any? = null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
    @JvmField var fifth: Any? = null

    // The same fields under the names that the parts of this class use (the class was built from
    // several parts, each naming the fields after what it keeps there).
    var variant: Int
        get() = kind
        set(value) { kind = value }
    var helperKind: Int
        get() = kind
        set(value) { kind = value }
    /**
     * Aliases of first: the Context in the Context constructor (context, hostApplication), the
     * class finder in kind 12 (source, state), the screen key in kind 3, the view model read by
     * showBannerIfVisible, and the ServiceBundle that serviceBundle creates lazily.
     */
    var context: Any?
        get() = first
        set(value) { first = value }
    var hostApplication: Any?
        get() = first
        set(value) { first = value }
    var source: Any?
        get() = first
        set(value) { first = value }
    var state: Any?
        get() = first
        set(value) { first = value }
    var target: Any?
        get() = first
        set(value) { first = value }
    var helperHost: Any?
        get() = first
        set(value) { first = value }
    var viewModel: Any?
        get() = first
        set(value) { first = value }
    /**
     * Aliases of second: the audio selection template in the Context constructor, the latch in
     * kind 2 (helperState), the per-class annotation store in kind 12 (loader, adapter), the
     * export model in kind 3, the Boolean state in kind 9 (holder), the permission array in kind
     * 16 (component) and the period queue in kind 15 (holder).
     */
    var audioSelection: Any?
        get() = second
        set(value) { second = value }
    var ffprobeHelper: Any?
        get() = second
        set(value) { second = value }
    var component: Any?
        get() = second
        set(value) { second = value }
    var adapter: Any?
        get() = second
        set(value) { second = value }
    var primary: Any?
        get() = second
        set(value) { second = value }
    var content: Any?
        get() = second
        set(value) { second = value }
    var helperState: Any?
        get() = second
        set(value) { second = value }
    var holder: Any?
        get() = second
        set(value) { second = value }
    var widgets: Any?
        get() = second
        set(value) { second = value }
    var loader: Any?
        get() = second
        set(value) { second = value }
    /**
     * Aliases of third: the image selection template in the Context constructor, the module in
     * kind 12, and the first asset block in kind 2 (helperAsset2). In kind 15 it is the period map
     * that visitMember reads as actionButton and collectTargets replaces as snapshot.
     */
    var imageSelection: Any?
        get() = third
        set(value) { third = value }
    var videoMetaProcessor: Any?
        get() = third
        set(value) { third = value }
    var classFinder: Any?
        get() = third
        set(value) { third = value }
    var theme: Any?
        get() = third
        set(value) { third = value }
    var buttons: Any?
        get() = third
        set(value) { third = value }
    var helperAsset2: Any?
        get() = third
        set(value) { third = value }
    var snapshot: Any?
        get() = third
        set(value) { third = value }
    var style: Any?
        get() = third
        set(value) { third = value }
    var actionButton: Any?
        get() = third
        set(value) { third = value }
    /**
     * Aliases of fourth: the video selection template in the Context constructor, the
     * NotFoundClasses in kind 12, the second asset block in kind 2 (helperAsset3), and the period
     * id that collectTargets reads as tokens.
     */
    var videoSelection: Any?
        get() = fourth
        set(value) { fourth = value }
    var videoMetaRepository: Any?
        get() = fourth
        set(value) { fourth = value }
    var metadataVersion: Any?
        get() = fourth
        set(value) { fourth = value }
    var adapter2: Any?
        get() = fourth
        set(value) { fourth = value }
    var secondary: Any?
        get() = fourth
        set(value) { fourth = value }
    var helperAsset3: Any?
        get() = fourth
        set(value) { fourth = value }
    var tokens: Any?
        get() = fourth
        set(value) { fourth = value }
    var iconButton: Any?
        get() = fourth
        set(value) { fourth = value }
    /**
     * Aliases of fifth: the video extension list in the Context constructor (helperAsset4), the
     * AnnotationDeserializer in kind 12 (component5, adapter5), a drawable group in kind 13
     * (layoutSpacing), and the period id primary5 in collectTargets.
     */
    var components: Any?
        get() = fifth
        set(value) { fifth = value }
    var layoutSpacing: Any?
        get() = fifth
        set(value) { fifth = value }
    var listener: Any?
        get() = fifth
        set(value) { fifth = value }
    var helperAsset4: Any?
        get() = fifth
        set(value) { fifth = value }
    var primary5: Any?
        get() = fifth
        set(value) { fifth = value }
    var component5: Any?
        get() = fifth
        set(value) { fifth = value }
    var adapter5: Any?
        get() = fifth
        set(value) { fifth = value }
    /**
     * Aliases of sixth: the audio extension list in the Context constructor (helperAsset), and the
     * metadata version in kind 12 (table, detail, audioQueryFormat). It is also the asset name in
     * kind 2 (detail), the LanguageSelection in kind 11 (languageStore), a drawable group in kind
     * 13 (batchVideoMetaProcessor), and the period id delegate in collectTargets.
     */
    var languageStore: Any?
        get() = sixth
        set(value) { sixth = value }
    var batchVideoMetaProcessor: Any?
        get() = sixth
        set(value) { sixth = value }
    var detail: Any?
        get() = sixth
        set(value) { sixth = value }
    var audioQueryFormat: Any?
        get() = sixth
        set(value) { sixth = value }
    var extra: Any?
        get() = sixth
        set(value) { sixth = value }
    var helperAsset: Any?
        get() = sixth
        set(value) { sixth = value }
    var delegate: Any?
        get() = sixth
        set(value) { sixth = value }
    var button: Any?
        get() = sixth
        set(value) { sixth = value }
    var table: Any?
        get() = sixth
        set(value) { sixth = value }

    /** The processing screen's controller (kind 12); its click actions (DeferredAction) act on it. */
    @JvmField var controller: Any? = null

    /**
     * Fills per-kind defaults, and each branch returns as soon as its slots are set.
     */
    constructor(kind: Int) {
        this.kind = kind
        // Only 9, 13, 14 and 16 are recognised. Any other value, for example 5, falls to the else
        // branch and the instance becomes kind 2.
        when (kind) {
            9 -> {
                // Kind 9 keeps a flag holder in first, two Boolean states starting false in second
                // and third, an integer state at 0 in fourth, and a title string in sixth.
                val holder = FlagPair(6, false)
                holder.first = FlagSlot(23, false)
                holder.second = EmptyRecord()
                first = holder
                val initial = false
                // setVisible later writes this state through the holder alias, so any composable
                // reading it recomposes.
                second = androidx.compose.runtime.mutableStateOf(initial)
                third = androidx.compose.runtime.mutableStateOf(initial)
                fourth = androidx.compose.runtime.mutableStateOf(0)
                sixth = "Recent files"
                return
            }
            13 -> {
                // Groups of drawable resource ids.
                first = intArrayOf(2131230898, 2131230896, 2131230822)
                // resolveIconTint tests membership in second, fifth and sixth through containsId.
                // first, third and fourth are not read by it.
                second = intArrayOf(2131230846, 2131230881, 2131230853, 2131230848, 2131230849, 2131230852, 2131230851)
                third = intArrayOf(2131230895, 2131230897, 2131230839, 2131230891, 2131230892, 2131230893, 2131230894)
                fourth = intArrayOf(2131230871, 2131230837, 2131230870)
                fifth = intArrayOf(2131230889, 2131230899)
                sixth = intArrayOf(2131230825, 2131230831, 2131230826, 2131230832)
                return
            }
            // Kind 14 leaves all six slots null.
            14 -> return
            // hasPermissions iterates second, which starts empty here, so on such an instance it
            // returns true until the slot is replaced.
            16 -> {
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
                // Set explicitly because the incoming kind can be any unrecognised number.
                this.kind = 2
                // The latch in second starts at one and loadMetadata counts it down when loading
                // ends. sixth names the asset that openAssetSource opens.
                first = AtomicBoolean(false)
                second = CountDownLatch(1)
                sixth = "PublicSuffixDatabase.list"
                return
            }
        }
    }

    /** Watches the network for a screen: [networkCallback] is told when a network comes up. */
    constructor(networkCallback: android.net.ConnectivityManager.NetworkCallback) {
        // Only first is set; kind stays at its default of 0.
        first = networkCallback
        // Uses the application context of the active activity. With no active activity,
        // connectivity is null and nothing is registered.
        val context = app.navigation.ScreenNavigator.getActiveActivity()?.applicationContext
        // Registration errors are caught by runCatching and do not fail construction.
        val connectivity = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager?
        runCatching { connectivity?.registerDefaultNetworkCallback(networkCallback) }
    }

    /**
     * Fills slots two to six exactly as the HistoryDatabase constructor does. The two differ only
     * in the database type and in kind, 0 here and 5 there.
     */
    constructor(database: RecordsDatabase?) {
        kind = 0
        first = database
        second = TypedEntry(19)
        third = TypedItem(12)
        fourth = FlagSlot(19, false)
        fifth = TypedOption(1)
        sixth = TypedEntry(18)
    }

    constructor(host: Any?, repository: Any?, module: Any?, helper: Any?) {
        kind = 4
        first = repository
        second = module
        third = helper
        // The AI tools screen's drawing members read its spacings from fourth and draw through the
        // component kit in fifth and sixth.
        fourth = SpacingTokens()
        fifth = UiKit()
        sixth = UiKit()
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

    constructor(module: ModuleDescriptor, notFoundClasses: NotFoundClasses, storageManager: StorageManager, classFinder: KotlinClassFinder?) {
        kind = 12
        kind = 12
        // The slots match what the kotlin-reflect members read. first is the class finder (source,
        // state) and second the per-binary-class annotation store (loader, adapter). third is the
        // module used by resolveArgumentValue, fifth the deserializer for type annotations, and
        // sixth the metadata version passed to class lookups.
        first = classFinder
        second = storageManager.createMemoizedFunction<Any?, Any?> { null }
        third = module
        fourth = notFoundClasses
        fifth = AnnotationDeserializer(module, notFoundClasses)
        sixth = MetadataVersion.INSTANCE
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
        // Each string array is joined with '|' so it becomes a regex alternation. For example,
        // entries mp3 and wav give mp3|wav, and the display-name test becomes .+\.(mp3|wav).
        val joinedFirst = context.resources.getStringArray(2130903042).joinToString("|")
        val joinedSecond = context.resources.getStringArray(2130903044).joinToString("|")
        val joinedThird = context.resources.getStringArray(2130903049).joinToString("|")
        context.resources.getStringArray(2130903043).joinToString("|")
        // Each template keeps one %s, which the query methods fill with the quoted folder regex. A
        // row passes when the folder appears in its relative_path followed only by an optional
        // slash and a slash-free tail, and its display name ends in a joined extension, both
        // case-insensitive. queryAudio reads second, queryImages third and queryVideos fourth.
        second = "relative_path REGEXP '(?i)%s[\\/]?[^\\/]*$' and _display_name REGEXP '(?i).+\\.(" + joinedFirst + ")'"
        third = "relative_path REGEXP '(?i)%s[\\/]?[^\\/]*$' and _display_name REGEXP '(?i).+\\.(" + joinedSecond + ")'"
        fourth = "relative_path REGEXP '(?i)%s[\\/]?[^\\/]*$' and _display_name REGEXP '(?i).+\\.(" + joinedThird + ")'"
        // readVideoItem checks an extension against this list and readAudioItem against the one in
        // sixth. Both checks are case-sensitive against these lower-case names.
        fifth = arrayOf(
            "mp4", "mkv", "3gp", "3gpp", "mov", "flv", "avi", "mpg", "m4v", "mpeg", "wmv", "webm", "mts",
            "ts", "m2ts", "f4v"
        )
        sixth = arrayOf("flac", "ogg", "aac", "mp3", "mp2", "wma", "amr", "wav", "m4a", "opus", "ac3")
    }

    /**
     * Stores the six slots and the kind exactly as given, without the per-kind defaults the other
     * constructors apply.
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
        fourth = TypedPart(27, screen)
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
        // The scope kept in sixth runs the start-up ScreenTask below. The info task later launches
        // on a separate IO scope that is not stored.
        val scope = CoroutineScope(Dispatchers.IO)
        sixth = scope
        val bundle = bundleOf("open" to screenKey)
        // Analytics is logged only when a current activity exists. Exceptions from either logging
        // call are dropped, so logging cannot stop the screen from being built.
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
        // ScreenTask kind 11 is launched before the preference read below, and runs on the IO
        // dispatcher independently of the rest of this constructor.
        scope.launch(block = ScreenTask(this, null, 11) as suspend CoroutineScope.() -> Unit)
        val preferences = PrefsHolder.preferences
        // A missing key reads as -1, which is still non-null. infoId is null only when no
        // preferences object is loaded.
        val infoId: Int? = if (preferences != null) {
            preferences.getInt("noiseReductionInfoId", -1)
        } else {
            null
        }
        // The second task runs only when the model's result is set and preferences are loaded. For
        // example, result true and a stored id of 7 launches ScreenTask with 7, and a missing key
        // launches it with -1.
        if (model.result && infoId != null) {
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
        // drawLanguageItem reads this selection through the languageStore alias.
        sixth = LanguageSelection(host)
    }

    /**
     * second starts as an empty queue and third as an empty period map. The first collectTargets
     * therefore takes the no-queue path, and visitMember has no earlier entry to fall back on.
     */
    constructor(period: Period?) {
        kind = 15
        first = period
        val emptyValue = ImmutableList.of<Any>()
        second = ImmutableList.of<Any>()
        third = ImmutableMap.of<Any, Any>()
    }


    fun findAnnotations(
        container: HomeEntry,
        signature: MemberSignature,
        property: Boolean,
        field: Boolean,
        isConst: Boolean?,
        isStatic: Boolean
    ): List<*> {
        // Asks kotlin-reflect for a special-case container class from the property, field, const
        // and static flags. The class finder comes from source (first) and the metadata version
        // from table (sixth).
        var classRef: BinaryClassRef? = ClassLocator.getSpecialCaseContainerClass(
            container, property, field, isConst, isStatic, source as Resolver, table as MetadataVersion
        )
        if (classRef == null) {
            // Otherwise, only a class container whose source element is a compiled Kotlin binary
            // class yields a class; any other container gives null.
            classRef = if (container is HomeEntryWrapper) {
                val element = container.source as SourceElement
                val kotlinSource = if (element is KotlinSource) element else null
                kotlinSource?.binaryClass
            } else {
                null
            }
        }
        if (classRef != null) {
            // The memoized store in loader computes a binary class's annotations once, and the
            // member's list is then looked up by its exact signature.
            val list = ((loader as MemoizedLoader<BinaryClassRef, *>).invoke(classRef) as MemberStorage<*>)
                .memberAnnotations.get(signature)
            if (list != null) {
                return list
            }
        }
        // No class, or no entry for the signature, gives an empty list rather than null.
        return emptyList<Any?>()
    }



    // The fields hold different kinds of objects depending on which members use them.






    // Shows the onboarding dialog while the view model says it is visible.
    @Composable
    fun showBannerIfVisible() {
        // Collecting the flow as state makes this recompose whenever showAiOnboarding changes.
        // viewModel (first) must hold a HomeScreenViewModel.
        val vm = viewModel as HomeScreenViewModel
        if (vm.showAiOnboarding.collectAsState().value) {
            // Try now, not now and back: OnboardingDialogAction kinds 2, 3 and 4.
            showTryNowDialog(
                { OnboardingDialogAction(this, 2).invoke() },
                { OnboardingDialogAction(this, 3).invoke() },
                { OnboardingDialogAction(this, 4).invoke() },
            )
        }
    }

    @Composable
    fun drawLanguageItem(
        languageName: LanguagesName,
        currentLanguage: Int
    ) {
        // The selected index from the LanguageSelection in sixth is compared with currentLanguage
        // to pick both the icon and the text style.
        val selectedLanguage =
            (languageStore as LanguageSelection).selectedIndex.collectAsState()
        // Keyed on currentLanguage, so a row reused for another language gets a fresh
        // IndexedAction kind 1 for its own index.
        val onSelect = remember(this, currentLanguage) { IndexedAction(this, currentLanguage, 1) }
        // The whole row takes the click, with no ripple since indication is null.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.dp16.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = { onSelect() }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The selected row shows ic_selected_icon.png with the small medium style. Every other
            // row shows the not-selected icon with the regular style.
            drawIcon(iconName = if (selectedLanguage.value == currentLanguage) "ic_selected_icon.png" else "ic_not_selected_icon.png")
            Spacer(modifier = Modifier.width(Dimens.dp12.dp))
            drawLanguageName(
                languageName,
                if (selectedLanguage.value == currentLanguage) TextStyles.smallMediumStyle else TextStyles.regularStyle
            )
        }
    }

    /**
     * Draws through the UiKit in second, so this instance's second must hold one.
     */
    @Composable
    fun drawLanguageName(languageName: LanguagesName, textStyle: TextStyle) {
        (audioSelection as UiKit).Label(languageName.itemName, textStyle)
    }

    /**
     * The title comes from the localization config rather than string resources, in the bold
     * medium style.
     */
    @Composable
    fun drawHeaderTitle() {
        (audioSelection as UiKit).Label(Config.localization.appLanguage, TextStyles.boldMediumStyle)
    }

    fun queryAudio(mediaFilter: MediaFilter, model: String?): ResultData<List<AudioModel>> {
        return try {
            // From the SDK level that matchesSdk checks, the external volume's audio URI is used;
            // below it, the legacy external content URI.
            val queryUri = if (MediaPickerHelpers.matchesSdk(ComparisonType.GREATER_OR_EQUAL)) {
                MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)!!
            } else {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI!!
            }
            // Single quotes are doubled so the name stays inside the template's SQL string
            // literal, and Pattern.quote makes regex characters literal. For example, My'Music
            // becomes \QMy''Music\E. With no folder, .* lets every path pass.
            val folder = mediaFilter.getFolderName()?.let { Pattern.quote(it.replace("'", "''")) } ?: ".*"
            // Fills the one %s in the template held in second. Locale.US keeps the formatting
            // independent of the device locale.
            val selection = String.format(Locale.US, audioSelection as String, folder)
            val mode = mediaFilter.getSortMode()
            val order = mediaFilter.getSortOrder()
            // For example, BY_DATE_MODIFIED with DESC orders rows by date_modified DESC.
            val sortClause = sortClause(mode, order)
            // A null cursor becomes ErrorState code 4 with the message Cursor is null.
            val cursor =
                (context as Context).contentResolver.query(queryUri, null, selection, null, sortClause)
                    ?: return ErrorState(4, IllegalStateException(), "Cursor is null")

            // use closes the cursor whether reading ends normally or throws. Each row becomes one
            // AudioModel in cursor order, and the list is wrapped with model in a ListState.
            cursor.use {
                val items: MutableList<AudioModel> = ArrayList()
                while (cursor.moveToNext()) {
                    items.add(readAudioItem(cursor))
                }
                ListState(items, model)
            }
        } catch (exception: Exception) {
            // Any exception, whether from the query, a slot cast or a row read, becomes ErrorState
            // code 6 carrying that exception.
            ErrorState(6, exception, null)
        }
    }

    fun loadExtensionReceiverParameterAnnotations(
        container: ProtoOwner,
        proto: ProtoMessage,
        kind: AnnotatedCallableKind
    ): List<*> {
        // The receiver's JVM parameter slot comes right after the context parameters, so its index
        // is their count. For example, a function with two context parameters reads its receiver
        // at index 2, and any other message uses 0.
        return loadIndexedCallableAnnotations(
            container,
            proto,
            kind,
            if (proto is FunctionProto) proto.contextParameterList.size else if (proto is PropertyProto) proto.contextParameterList.size else 0
        )
    }

    fun queryImages(mediaFilter: MediaFilter, model2: String?): ResultData<List<ImageModel>> {
        return try {
            // Images always use the legacy external content URI, while audio and video pick a
            // volume URI by SDK level.
            val queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val folder =
                mediaFilter.getFolderName()?.let { Pattern.quote(it.replace("'", "''")) } ?: ".*"
            // Same folder quoting as queryAudio, with the template held in third.
            val selection = String.format(Locale.US, imageSelection as String, folder)
            val mode = mediaFilter.getSortMode()
            val order = mediaFilter.getSortOrder()
            val sortClause = sortClause(mode, order)
            val cursor =
                (context as Context).contentResolver.query(queryUri, null, selection, null, sortClause)
                    ?: return ErrorState(4, IllegalStateException(), "Cursor is null")

            cursor.use {
                val items: MutableList<ImageModel> = ArrayList()
                while (cursor.moveToNext()) {
                    // Each row is read by imageFromCursor, which always builds an Images content
                    // URI.
                    items.add(imageFromCursor(cursor))
                }
                ListState(items, model2)
            }
        } catch (exception: Exception) {
            ErrorState(6, exception, null)
        }
    }

    @Composable
    fun drawLoadingIndicator() {
        // The height cap scales with the smaller screen ratio. For example, ratios 1.2 and 0.9
        // give 0.9 * 400 = 360 dp.
        val maxHeight = min(ScreenDimens.widthRatio, ScreenDimens.heightRatio).toFloat() * 400
        // ListContent kind 3 is remembered per instance, so the lazy list content is not rebuilt
        // on recomposition.
        val content = remember(this) { ListContent(this, 3) }
        LazyColumn(modifier = Modifier.heightIn(max = maxHeight.dp), content = content)
    }

    fun queryVideos(mediaFilter: MediaFilter, model: String?): ResultData<List<VideoModel>> {
        return try {
            // Same SDK-based choice between the volume URI and the legacy URI as queryAudio.
            val queryUri = if (MediaPickerHelpers.matchesSdk(ComparisonType.GREATER_OR_EQUAL))
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)!!
            else
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI!!
            val folder =
                mediaFilter.getFolderName()?.let { Pattern.quote(it.replace("'", "''")) } ?: ".*"
            // The template here is fourth; folder quoting and sorting work as in queryAudio.
            val selection = String.format(Locale.US, videoSelection as String, folder)

            val mode = mediaFilter.getSortMode()
            val order = mediaFilter.getSortOrder()
            val sortClause = sortClause(mode, order)

            // A null cursor gives ErrorState 4, and any exception gives ErrorState 6, as in the
            // other two queries.
            val cursor = (context as Context).contentResolver.query(
                queryUri,
                null,
                selection,
                null,
                sortClause
            )
                ?: return ErrorState(4, IllegalStateException(), "Cursor is null")

            cursor.use {
                val items = mutableListOf<VideoModel>()
                while (cursor.moveToNext()) {
                    items.add(readVideoItem(cursor))
                }
                ListState(items, model)
            }

        } catch (exception: Exception) {
            ErrorState(6, exception, null)
        }
    }

    @Composable
    fun drawSizedSection(weightModifier: Modifier) {
        // The caller supplies the weight modifier, so the button's box takes whatever share of the
        // row the caller assigns.
        Box(modifier = weightModifier) {
            // fourth is read here as Buttons.
            val buttons = videoSelection as Buttons
            val text = Config.localization.save
            val itemHeight = Size.MD
            val contentColor = ThemeManager.getColorTokens().staticWhitePrimary
            // ButtonAction kind 1 is remembered per instance, so the click lambda stays the same
            // across recompositions.
            val onClick = remember(this@ComposeContent) { ButtonAction(this@ComposeContent, 1) }
            buttons.PrimaryButton(
                text = text,
                size = itemHeight,
                contentColor = contentColor,
                onClick = onClick
            )
        }
    }

    @Throws(IOException::class)
    fun getAudioFromUri(uri: Uri): AudioModel {
        // Queries the single row of the given content URI and steps onto it before reading. A null
        // cursor becomes an IllegalArgumentException, and use closes the cursor after
        // readAudioItem.
        val cursor = (context as Context).contentResolver.query(uri, null, null, null, null)
        cursor?.moveToNext()
        if (cursor == null) {
            throw IllegalArgumentException("This uri data is not available at mediaStore")
        }
        return cursor.use { readAudioItem(it) }
    }

    /**
     * Draws through the UiKit in third: an asset icon at medium size, tinted with the
     * brandJalleriaTertiary colour.
     */
    @Composable
    fun drawIcon(iconName: String) {
        (imageSelection as UiKit).AssetIcon(
            iconName,
            IconSize.MD,
            ThemeManager.getColorTokens().brandJalleriaTertiary
        )
    }



    fun serviceBundle(): ServiceBundle {
        // first must be null or a ServiceBundle, or the cast throws. When it is null, a
        // ServiceBundle kind 1 is created once and later calls return that same object.
        if (context as ServiceBundle? == null) {
            context = ServiceBundle(1)
        }
        return context as ServiceBundle
    }



    @Throws(IOException::class)
    fun getImageFromUri(uri: Uri): ImageModel {
        // Same flow as getAudioFromUri, but the row is read by imageFromCursor.
        val cursor = (context as Context).contentResolver.query(uri, null, null, null, null)
        cursor?.moveToNext()
        if (cursor == null) {
            throw IllegalArgumentException("This uri data is not available at mediaStore")
        }
        return cursor.use { imageFromCursor(it) }
    }













    fun readAudioItem(cur: Cursor): AudioModel {
        // A missing id is appended to the URI as 0.
        val albumId: Int? = CursorReader.readId(cur)
        // Missing values fall back to undefined.undefined for the name, 0 for size and 0 for
        // duration.
        val title: String = CursorReader.readString(cur, "_display_name") ?: "undefined.undefined"
        val size: Long = CursorReader.readLong(cur, "_size") ?: 0L

        val duration: Long = CursorReader.readLong(cur, "duration") ?: 0L

        // Reading relative_path may throw, in which case the path is null instead of the row
        // failing.
        val albumPath: String? = try{
            CursorReader.readString(cur, "relative_path")
        }
        catch(e: Exception){
            null
        }

        // Takes the text after the last dot. With no dot, lastIndexOf is -1 and the whole title is
        // used: song.mp3 gives mp3, and track gives track.
        val ext: String = title.substring(title.lastIndexOf(".") + 1)

        // An extension in the audio list in sixth gives an Audio media URI. Any other, including
        // MP3 in capitals, gives the generic Files URI.
        val uri: Uri = if (ext in helperAsset as Array<String>) MediaStore.Audio.Media.EXTERNAL_CONTENT_URI else MediaStore.Files.getContentUri("external")

        val contentUri: Uri = ContentUris.withAppendedId(
            uri,
            albumId?.toLong() ?: 0L
        )

        return AudioModel(size, title, contentUri.toString(), duration, albumPath)
    }

    /**
     * Loads the constant stored for the property itself, picked out of the per-class store by
     * ConstantLoaders.propertyTransform.
     */
    fun loadPropertyConstant(container: MemberContext, proto: PropertyMessage, expectedType: ValueType): Any? =
        loadConstant(container, proto, AnnotatedCallableKind.PROPERTY, expectedType, ConstantLoaders.propertyTransform)







    @Throws(IOException::class)
    fun loadMetadata() {
        // The latch in second is counted down in finally, so waiting threads wake even if opening
        // or reading throws; the two blocks are then left unset.
        try {
            // Reads two length-prefixed blocks, each a four-byte big-endian length followed by
            // that many bytes. For example, a leading length of 3 makes the next three bytes the
            // first block.
            val m1reader: ByteString?
            val m2reader: ByteString?
            openAssetSource().buffer().use { inputStream: BufferedSource ->
                m1reader = inputStream.readByteString(inputStream.readInt().toLong())
                m2reader = inputStream.readByteString(inputStream.readInt().toLong())
            }

            // Both blocks are published together under the instance lock into third and fourth, so
            // a reader that synchronises on this instance sees both or neither.
            synchronized(this) {
                helperAsset2 = m1reader!!
                helperAsset3 = m2reader!!
            }
        } finally {
            (helperState as CountDownLatch).countDown()
        }
    }

    /**
     * loadPropertyAnnotations keeps only a field signature without $delegate for this element.
     */
    fun loadBackingFieldAnnotations(container: MemberContext, proto: PropertyMessage): List<*> =
        loadPropertyAnnotations(container, proto, PropertyElement.BACKING_FIELD)



    fun readVideoItem(cur: Cursor): VideoModel {
        val id: Int? = CursorReader.readId(cur)
        val title: String = CursorReader.readString(cur, "_display_name") ?: "undefined.undefined"
        // Width and height stay strings, with -1 when absent.
        val width: String = CursorReader.readString(cur, "width") ?: "-1"
        val height: String = CursorReader.readString(cur, "height") ?: "-1"
        val size: Long = CursorReader.readLong(cur, "_size") ?: 0L
        val duration: Long = CursorReader.readLong(cur, "duration") ?: 0L

        val fileType: String = title.substring(title.lastIndexOf(".") + 1)

        val albumPath: String? = try{
            CursorReader.readString(cur, "relative_path")
        }
        catch(e: Exception){
            null
        }

        // fifth holds the video extension list. Matching names get a Video media URI, and all
        // others the Files URI.
        val uri: Uri = if (fileType in helperAsset4 as Array<String>)
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else
            MediaStore.Files.getContentUri("external")

        // A missing id is appended as 0, as in the audio reader.
        val iconUri: String = ContentUris.withAppendedId(
            uri,
            id?.toLong() ?: 0L
        ).toString()

        return VideoModel(title, iconUri, size, albumPath, width, height, duration)

    }








    /**
     * Same lookup as loadPropertyConstant, but callableSignature builds the getter's signature
     * from the name and descriptor stored in the property's JVM signature.
     */
    fun loadGetterConstant(
        container: DeclarationContainer,
        proto: PropertyMessage,
        expectedType: TypeModel
    ): Any? {
        return loadConstant(
            container,
            proto,
            AnnotatedCallableKind.PROPERTY_GETTER,
            expectedType,
            ConstantGetters.getterDefault
        )
    }

    @Composable
    fun renderEmptyState(
        title: String,
        subtitle: String
    ) {
        val tokens = theme as SpacingTokens
        // The illustration from sixth, read as IllustrationIcon, is drawn at XXL size before the
        // text. The text column takes weight 1 and fills the rest of the row.
        Row(
            modifier = SpacingTokens.cardModifier(null),
            horizontalArrangement = Arrangement.spacedBy(Dimens.dp12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            (audioQueryFormat as IllustrationIcon).render(IconSize.XXL)
            showLabeledRow(
                title = title,
                subtitle = subtitle,
                modifier = Modifier.weight(1f)
            )
        }
    }

    /**
     * Renders an individual pager header tab.
     *
     * Displays a tab icon and label representing a particular stage
     * of the HomeScreen pager. The selected stage is highlighted using the
     * primary theme color, while un-selected stages use the secondary color.
     */
    @Composable
    fun renderPagerTab(
        stage: HomeScreenPagerStage,
        title: String,
        pagerState: PagerController
    ) {
        // Column renders icon above text
        Column(
            verticalArrangement = Arrangement.spacedBy(Dimens.dp4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Determine whether this tab is currently selected
            val isSelected = pagerState.current() == stage.value

            // Select tint color depending on selection state
            val color =
                if (isSelected)  ThemeManager.getColorTokens().brandJalleriaTertiary
                else  ThemeManager.getColorTokens().neutralTertiary


            // Choose the correct icon resource
            val icon = if (isSelected) stage.selectedIcon else stage.unSelectedIcon

            // Tab icon
            (audioQueryFormat as UiKit).icon(icon, IconSize.LG, color)

            // Tab label
            (theme as UiKit).text(title, TextStyles.regularTinyStyle, color)
        }
    }



    @Composable
    fun renderHomePager(pagerState: PagerController) {
        // adapter is second, read as the TabBarStyle that makes each tab box clickable.
        val tabBar = adapter as TabBarStyle
        // Horizontal row container for pager tabs
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(ThemeManager.getColorTokens().bgElevationPrimary),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tab for HOME stage
            val onHomeClick = remember(this@ComposeContent, pagerState) {
                // Index 0 is bound to the HOME_SCREEN tab below and index 1 to OUTPUT_SCREEN. Both
                // are remembered per pager state, so a new controller gets new actions.
                NavigateToScreenAction(this@ComposeContent, pagerState, 0)
            }
            // Both tabs take weight 1, so they split evenly the width left after
            // renderPagerEndContent.
            Box(
                modifier = Modifier.weight(1f).then(tabBar.clickableTab(onHomeClick)),
                contentAlignment = Alignment.Center
            ) {
                // The label comes from the current activity's string resource, falling back to the
                // localization config when no activity is available.
                val context = ScreenNavigator.getCurrentActivity()
                renderPagerTab(
                    stage = HomeScreenPagerStage.HOME_SCREEN,
                    title = context?.getString(2131952015) ?: Config.localization.home,
                    pagerState = pagerState
                )
            }

            // Tab for OUTPUT stage
            val onOutputClick = remember(this@ComposeContent, pagerState) {
                NavigateToScreenAction(this@ComposeContent, pagerState, 1)
            }
            Box(
                modifier = Modifier.weight(1f).then(tabBar.clickableTab(onOutputClick)),
                contentAlignment = Alignment.Center
            ) {
                val context = ScreenNavigator.getCurrentActivity()
                renderPagerTab(
                    stage = HomeScreenPagerStage.OUTPUT_SCREEN,
                    title = context?.getString(2131952469) ?: Config.localization.outputFiles,
                    pagerState = pagerState
                )
            }
            renderPagerEndContent()
        }
    }






























    // Tint list for a drawable resource id, or null when the drawable is not tinted.
    fun resolveIconTint(context: Context, iconResId: Int): ColorStateList? {
        // Exact ids are tested first, then membership in the drawable groups held in second, fifth
        // and sixth, then one last exact id. The first match wins, and any other id gets no tint.
        return when {
            iconResId == 2131230842 -> {
                ContextCompat.getColorStateList(context, 2131099669)
            }

            iconResId == 2131230888 -> {
                ContextCompat.getColorStateList(context, 2131099672)
            }

            iconResId == 2131230887 -> {
                // ColorStateList takes the first state set that matches, so disabled is tested
                // before checked, and the empty set placed last acts as the default.
                val states = arrayOfNulls<IntArray>(3)
                val colors = IntArray(3)
                val list = ThemeUtils.getThemeAttrColorStateList(context, 2130968899)
                // A stateful list gives its own colour for the first state and its default colour
                // as the fallback; otherwise all three colours are read separately through ThemeUtils.
                if (list != null && list.isStateful) {
                    states[0] = intArrayOf(-android.R.attr.state_enabled)
                    colors[0] = list.getColorForState(states[0], 0)
                    states[1] = intArrayOf(android.R.attr.state_checked)
                    colors[1] = ThemeUtils.getThemeAttrColor(context, 2130968846)
                    states[2] = IntArray(0)
                    colors[2] = list.defaultColor
                } else {
                    states[0] = intArrayOf(-android.R.attr.state_enabled)
                    colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130968899)
                    states[1] = intArrayOf(android.R.attr.state_checked)
                    colors[1] = ThemeUtils.getThemeAttrColor(context, 2130968846)
                    states[2] = IntArray(0)
                    colors[2] = ThemeUtils.getThemeAttrColor(context, 2130968899)
                }
                ColorStateList(states, colors)
            }

            iconResId == 2131230830 -> {
                // These three cases share createButtonColorStateList and differ only in the base
                // colour. 0 gives a fully transparent base.
                createButtonColorStateList(context, ThemeUtils.getThemeAttrColor(context, 2130968842))
            }

            iconResId == 2131230824 -> {
                createButtonColorStateList(context, 0)
            }

            iconResId == 2131230829 -> {
                createButtonColorStateList(context, ThemeUtils.getThemeAttrColor(context, 2130968840))
            }

            iconResId == 2131230883 || iconResId == 2131230884 -> {
                ContextCompat.getColorStateList(context, 2131099671)
            }

            // containsId scans the whole group when the id is not in it.
            containsId(iconResId, ffprobeHelper as IntArray) -> {
                ThemeUtils.getThemeAttrColorStateList(context, 2130968848)
            }

            containsId(iconResId, layoutSpacing as IntArray) -> {
                ContextCompat.getColorStateList(context, 2131099668)
            }

            containsId(iconResId, batchVideoMetaProcessor as IntArray) -> {
                ContextCompat.getColorStateList(context, 2131099667)
            }

            iconResId == 2131230880 -> {
                ContextCompat.getColorStateList(context, 2131099670)
            }

            else -> {
                null
            }
        }
    }

    @Composable
    fun showLabelBadge() {
        // Padding scales with the smaller screen ratio; at 1.0 it is 10 dp horizontally and 4 dp
        // vertically.
        val shape = RoundedCornerShape(Dimens.dp8.dp)
        val widthFactor = ScreenDimens.widthRatio
        val heightFactor = ScreenDimens.heightRatio
        // The box is clipped to 8 dp corners before the background is drawn, so the tint at 0.22
        // alpha follows the rounded shape.
        Box(
            Modifier
                .clip(shape)
                .background(ThemeManager.getColorTokens().brandJalleriaTertiary.copy(alpha = 0.22f), RectangleShape)
                .padding(
                    horizontal = (Math.min(widthFactor, heightFactor).toFloat() * 10).dp,
                    vertical = (Math.min(widthFactor, heightFactor).toFloat() * 4).dp
                )
        ) {
            // sixth is read here as AppText.
            val textRenderer = batchVideoMetaProcessor as AppText
            // Upper-casing with Locale.ROOT gives the same result whatever the device language.
            val label = stringResource(2131952188).uppercase(Locale.ROOT)
            textRenderer.Show(
                label,
                TextStyles.createStyle(10.5, AppFonts.bold, FontWeight(600), Color.Unspecified)
                    .copy(letterSpacing = (Math.min(widthFactor, heightFactor) * 0.8).sp),
                ThemeManager.getColorTokens().brandJalleriaTertiary,
            )
        }
    }

    @Throws(IOException::class)
    fun queryMediaInfo(uri: Uri): VideoModel {
        // hostApplication is first, the same slot as context. This is the video counterpart of
        // getAudioFromUri, reading the row with readVideoItem.
        val cursor = (hostApplication as Context).contentResolver.query(uri, null, null, null, null)
        cursor?.moveToNext()
        if (cursor == null) {
            throw IllegalArgumentException("This uri data is not available at mediaStore")
        }
        return cursor.use { readVideoItem(it) }
    }











    fun hasPermissions(context: Context): Boolean {
        // component is second, and an empty array returns true without checking anything.
        for (permission in component as Array<String>) {
            // From Android 14 on, partial access to visual media also counts as granted
            if (Build.VERSION.SDK_INT >= 34 && (permission == "android.permission.READ_MEDIA_VIDEO"
                    || permission == "android.permission.READ_MEDIA_IMAGES")) {
                // 0 is PackageManager.PERMISSION_GRANTED. On SDK 34 and above, a video or image
                // permission passes when either it or READ_MEDIA_VISUAL_USER_SELECTED is granted,
                // so the user-selected grant alone is enough.
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") != 0
                    && ContextCompat.checkSelfPermission(context, permission) != 0) {
                    return false
                }
            } else if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                // Below SDK 34, or for any other permission, a single missing grant returns false
                // at once.
                return false
            }
        }
        return true
    }



    fun isRepeatableContainer(classId: ClassId): Boolean {
        // Only a nested class whose short name is Container qualifies. A top-level class or any
        // other name returns false without a lookup.
        if (classId.outerClassId != null && classId.shortClassName.asString() == "Container") {
            // The class is found through the finder in first, with the metadata version in sixth;
            // if it is not found, the result is false.
            val kotlinClass = KotlinClassFinderKt.findKotlinClass(source as Resolver, classId, detail as MetadataVersion) as ReflectKotlinClass?
            if (kotlinClass != null) {
                val annotationSet = SpecialJvmAnnotations.INSTANCE.getSPECIAL_ANNOTATIONS()
                val klass = kotlinClass.klass
                val declaredAnnotations = klass.declaredAnnotations
                var found = false
                // Returns true when any declared annotation of the found class has the class id of
                // the JVM Repeatable annotation.
                for (annotation in declaredAnnotations) {
                    if (ReflectClassUtilKt.getClassId(annotation.annotationClass.java) == JvmAnnotationNames.REPEATABLE_ANNOTATION) {
                        found = true
                    }
                }
                if (found) {
                    return true
                }
            }
        }
        return false
    }

    fun loadValueParameterAnnotations(
        container: ProtoContainer,
        callableProto: MessageLite,
        kind: AnnotatedCallableKind,
        parameterIndex: Int,
        proto: ProtoBuf.ValueParameter?
    ): List<*> {
        val isFunction = callableProto is ProtoBuf.Function
        // Receiver and context parameters come before the value parameters
        var shift = 0
        // Context receivers come first in the JVM parameter list, and an extension receiver on a
        // function or property adds one more slot before the value parameters.
        val contextReceiverCount = if (isFunction) callableProto.contextReceiverTypeCount
            else if (callableProto is ProtoBuf.Property) callableProto.contextReceiverTypeCount else 0
        if (isFunction) {
            if (callableProto.hasReceiverType() || callableProto.hasReceiverTypeId()) {
                shift = 1
            }
        } else if (callableProto is ProtoBuf.Property) {
            if (callableProto.hasReceiverType() || callableProto.hasReceiverTypeId()) {
                shift = 1
            }
        } else {
            if (callableProto !is ProtoBuf.Constructor) {
                // Any message other than a function, property or constructor is rejected.
                throw UnsupportedOperationException("Unsupported message: ${callableProto.javaClass}")
            }
            // A constructor container must be a class. An enum class constructor's JVM form starts
            // with the entry name and ordinal, two extra slots, and an inner class constructor's
            // with the outer instance, one slot.
            val classContainer = container as ProtoContainer.Class
            if (classContainer.kind == ProtoBuf.Class.Kind.ENUM_CLASS) {
                shift = 2
            } else if (classContainer.isInner) {
                shift = 1
            }
        }
        // For example, value parameter 0 of an enum constructor is JVM index 2. Parameter 1 of an
        // extension function with one context receiver is 1 + 1 + 1 = 3.
        return loadIndexedCallableAnnotations(container, callableProto, kind, contextReceiverCount + shift + parameterIndex)
    }



    @Throws(IOException::class)
    fun openAssetSource(): Source {
        // The asset manager comes from the shared AppContext. Without one, an IOException is
        // thrown, with a different message when Build.FINGERPRINT is null.
        val platform = AppContext.context
        var current = AppContext.context
        var manager: AssetManager? = null
        if (current == null) {
            current = null
        }
        val context: Context?
        if (current != null) {
            context = current
        } else {
            context = null
        }
        if (context != null) {
            manager = context.assets
        }
        if (manager == null) {
            if (Build.FINGERPRINT == null) {
                throw IOException("Platform applicationContext not initialized. Possibly running Android unit test without Robolectric. Android tests should run with Robolectric and call OkHttp.initialize before test")
            }
            throw IOException("Platform applicationContext not initialized. Startup Initializer possibly disabled, call OkHttp.initialize before test.")
        }
        // detail is sixth, the asset name set by the default constructor. The caller owns the
        // returned source and must close it, as loadMetadata does with use.
        val stream = manager.open(detail as String)
        return stream.source()
    }
















    fun loadContextParameterAnnotations(
        container: ProtoContainer,
        callableProto: MessageLite,
        kind: AnnotatedCallableKind,
        parameterIndex: Int,
        proto: ProtoBuf.ValueParameter
    ): List<Any?> {
        // Context parameters lead the JVM parameter list, so their index is used unshifted, unlike
        // in loadValueParameterAnnotations.
        return loadIndexedCallableAnnotations(container, callableProto, kind, parameterIndex)
    }

    fun loadConstant(
        container: ProtoContainer,
        proto: ProtoBuf.Property,
        kind: AnnotatedCallableKind,
        expectedType: KotlinType,
        loader: (Any?, MemberSignature) -> Any?
    ): Any? {
        // Same class search as findAnnotations, but always as a property field, with const taken
        // from the proto flags and static set when the property moved out of an interface
        // companion. The finder is first and the version sixth.
        var kotlinClass: KotlinJvmBinaryClass? = ClassLocator.getSpecialCaseContainerClass(
            container,
            true,
            true,
            Flags.IS_CONST.get(proto.flags),
            JvmProtoBufUtil.isMovedFromInterfaceCompanion(proto),
            state as Resolver,
            audioQueryFormat as MetadataVersion
        )
        if (kotlinClass == null) {
            kotlinClass = if (container is ProtoContainer.Class) {
                (container.source as? KotlinSource)?.binaryClass
            } else {
                null
            }
        }
        if (kotlinClass != null) {
            val binaryVersion = kotlinClass.classHeader.metadataVersion
            // Classes whose metadata version is at least 1.1.13 pass true to the signature
            // builder; for example, 1.1.12 passes false.
            val version = MetadataVersion(1, 1, 13)
            val isAtLeastVersion = binaryVersion.isAtLeast(version)
            val signature = callableSignature(proto, container.nameResolver, container.typeTable, kind, isAtLeastVersion)
            if (signature != null) {
                // The loader function receives the binary class's memoized store from second
                // together with the member signature, and picks the constant out of it.
                var constant: Any? = loader.invoke((adapter as MemoizedLoader<KotlinJvmBinaryClass, *>).invoke(kotlinClass), signature)
                if (constant != null) {
                    // Unsigned types keep their constants as the matching unsigned value
                    if (UnsignedTypes.isUnsignedType(expectedType)) {
                        // For example, an expected UInt with a stored IntValue of -1 becomes
                        // UIntValue(-1), the unsigned 4294967295. Constants of other types pass
                        // through unchanged.
                        constant = constant as ConstantValue<*>
                        if (constant is ByteValue) {
                            return UByteValue((constant.value as Number).toByte())
                        }
                        if (constant is ShortValue) {
                            return UShortValue((constant.value as Number).toShort())
                        }
                        if (constant is IntValue) {
                            return UIntValue((constant.value as Number).toInt())
                        }
                        if (constant is LongValue) {
                            return ULongValue((constant.value as Number).toLong())
                        }
                    }
                    return constant
                }
            }
        }
        // No class, no signature or no constant gives null.
        return null
    }

    fun loadCallableAnnotations(
        container: ProtoContainer,
        proto: MessageLite,
        kind: AnnotatedCallableKind
    ): List<Any?> {
        // Property annotations go through loadPropertyAnnotations. All other kinds build the
        // callable signature with the metadata flag off.
        if (kind == AnnotatedCallableKind.PROPERTY) {
            return loadPropertyAnnotations(container, proto as ProtoBuf.Property, PropertyElement.PROPERTY)
        }
        val signature = callableSignature(proto, container.nameResolver, container.typeTable, kind, false)
            ?: return emptyList()
        // Mask 60 makes findAnnotations look up a plain member, neither property nor field, with
        // const unknown (null) and static false.
        return findMemberAnnotationsWithDefaults(this, container, signature, null, false, 60)
    }

    fun loadIndexedCallableAnnotations(
        container: ProtoContainer,
        callableProto: MessageLite,
        kind: AnnotatedCallableKind,
        parameterIndex: Int
    ): List<Any?> {
        val signature = callableSignature(callableProto, container.nameResolver, container.typeTable, kind, false)
            ?: return emptyList()
        // The parameter index is folded into the method signature, so each parameter has its own
        // entry in the class's annotation store.
        return findMemberAnnotationsWithDefaults(this, container, memberSignatures.fromMethodSignatureAndParameterIndex(signature, parameterIndex), null, false, 60)
    }



    fun loadPropertyAnnotations(
        container: ProtoContainer,
        proto: ProtoBuf.Property,
        kindOfProperty: PropertyElement
    ): List<Any?> {
        val typeTable = container.typeTable
        val nameResolver = container.nameResolver
        val isConst = Flags.IS_CONST.get(proto.flags)
        val isMovedFromInterfaceCompanion = JvmProtoBufUtil.isMovedFromInterfaceCompanion(proto)
        // The property itself is looked up with mask 8, which keeps property true and field false
        // and passes the const and static flags through.
        if (kindOfProperty == PropertyElement.PROPERTY) {
            val signature = AbstractBinaryClassAnnotationLoaderKt.getPropertySignature(proto, nameResolver, typeTable, false, true, true)
            if (signature != null) {
                return findMemberAnnotationsWithDefaults(this, container, signature, isConst, isMovedFromInterfaceCompanion, 8)
            }
        } else {
            // For fields, the $delegate test decides the field kind. A signature such as
            // name$delegate answers only DELEGATE_FIELD, and one without it answers only
            // BACKING_FIELD; a mismatch returns an empty list.
            val signature = AbstractBinaryClassAnnotationLoaderKt.getPropertySignature(proto, nameResolver, typeTable, true, false, true)
            if (signature != null &&
                signature.signature.contains("\$delegate", ignoreCase = false) == (kindOfProperty == PropertyElement.DELEGATE_FIELD)
            ) {
                // Field lookups go straight to findAnnotations with property and field both true.
                return findAnnotations(container, signature, true, true, isConst, isMovedFromInterfaceCompanion)
            }
        }
        return emptyList()
    }


















    @Composable
    fun aiMagicBadge() {
        val widthScale = ScreenDimens.widthRatio
        val heightScale = ScreenDimens.heightRatio
        // All sizes scale with the smaller screen ratio; at 1.0 the badge is 45 by 24 dp, with 3
        // dp between icon and text.
        val badgeWidth = Math.min(widthScale, heightScale).toFloat() * 45
        val sizeModifier = Modifier.width(badgeWidth.dp).height((Math.min(widthScale, heightScale).toFloat() * 24).dp)
        val white = Color(4294967295L)
        val scale = Math.min(widthScale, heightScale).toFloat()
        val cornerRadius = 52f
        // The white fill and the gradient drawn over it use the same corner radius, so the
        // gradient covers the fill's rounded shape exactly.
        val filledModifier = sizeModifier.background(white, RoundedCornerShape((scale * cornerRadius).dp))
        val startColor = Color(4279540476L)
        val endColor = Color(4294580060L)
        val gradientModifier = filledModifier.background(Brush.linearGradient(listOf(startColor, endColor)),
                RoundedCornerShape((Math.min(widthScale, heightScale).toFloat() * cornerRadius).dp))
        // primary (second) and secondary (fourth) are both read as Widgets. With no AppContext,
        // the text passed is null.
        Row(gradientModifier, horizontalArrangement = Arrangement.spacedBy((Math.min(widthScale, heightScale).toFloat() * 3).dp), verticalAlignment = Alignment.CenterVertically) {
            (primary as Widgets).icon("ic_ai_magic.xml", IconSize.XS)
            val widgets = this@ComposeContent.secondary as Widgets
            val context = AppContext.context
            widgets.text(context?.getString(2131951671), TextStyles.regularTinyStyle, ThemeManager.getColorTokens().staticWhitePrimary)
        }
    }







  /**
   * Only a field signature containing $delegate is kept for this element.
   */
  fun loadPropertyDelegateFieldAnnotations(container: ProtoContainer, proto: ProtoBuf.Property): List<Any?> =
    loadPropertyAnnotations(container, proto, PropertyElement.DELEGATE_FIELD)









  // Draws the text upper-cased, indented from the start by twice the screen scale.
  @Composable
  fun showLabel(
    text: String,
  ) {
    // Letter spacing scales too, to 1.2 sp at ratio 1.0. delegate is sixth, read as
    // ComposeRenderer.
    val scale = minOf(
      ScreenDimens.heightRatio,
      ScreenDimens.widthRatio,
    )
    Box(modifier = Modifier.padding(start = (scale.toFloat() * 2).dp)) {
      val renderer = delegate as ComposeRenderer
      val labelText = text.uppercase(Locale.ROOT)
      renderer.renderLabelText(
        labelText,
        TextStyles.createStyle(11.0, AppFonts.semiBold, FontWeight(700), Color.Unspecified)
          .copy(letterSpacing = (scale * 1.2).sp),
        ThemeManager.getColorTokens().brandJalleriaTertiary,
      )
    }
  }







  // Builds the member signature from the name and the class descriptor and loads its annotations.
  fun resolveMethodSignature(
    container: ProtoContainer,
    member: ProtoMember,
  ): List<*> {
    // Enum entries are fields of their enum class. The name comes from the entry and the type
    // descriptor from the container's class id, so container must be a class container.
    val name = container.nameResolver.getString(member.name)
    val desc = ClassMapperLite.mapClass((container as ClassProtoContainer).classId.asString())
    // Mask 60 again, so the entry is looked up as a plain member, neither property nor field.
    return findMemberAnnotationsWithDefaults(
      this,
      container,
      memberSignatures.fromFieldNameAndDesc(name, desc),
      null,
      false,
      60,
    )
  }



  /**
   * holder is second. On a kind 9 instance it is the Boolean state made by that constructor, and
   * writing it recomposes every reader.
   */
  fun setVisible(value: Boolean) {
    @Suppress("UNCHECKED_CAST")
    val state = holder as MutableState<Boolean>
    state.value = value
  }

  @Composable
  fun placeholder() {
  }



  // Collects an entry per known period into a new map; without a queue the primary,
  // delegate and token periods are used, each only once.
  fun collectTargets(timeline: Timeline) {
    // The expected size of 4 only presizes the builder, which still grows past it.
    val builder = ImmutableMap.builderWithExpectedSize<PeriodId, Timeline>(4)
    @Suppress("UNCHECKED_CAST")
    val queue = holder as ImmutableList<PeriodId?>
    // The equality checks keep a key from being put twice, because buildOrThrow throws on
    // duplicate keys. For example, with delegate equal to primary5, only primary5 and tokens are
    // visited.
    if (queue.isEmpty()) {
      visitMember(builder, primary5 as PeriodId?, timeline)
      if (!Objects.equals(delegate as PeriodId?, primary5 as PeriodId?)) {
        visitMember(builder, delegate as PeriodId?, timeline)
      }
      if (!Objects.equals(tokens as PeriodId?, primary5 as PeriodId?) &&
        !Objects.equals(tokens as PeriodId?, delegate as PeriodId?)
      ) {
        visitMember(builder, tokens as PeriodId?, timeline)
      }
    } else {
      // Entries of a non-empty queue are visited in order and must be distinct; tokens is added
      // only when the queue does not already contain it.
      for (i in 0 until queue.size) {
        visitMember(builder, queue[i], timeline)
      }
      if (!queue.contains(tokens as PeriodId?)) {
        visitMember(builder, tokens as PeriodId?, timeline)
      }
    }
    // The new map replaces third, the map visitMember falls back on. Ids missing from the next
    // timeline can then still resolve to the timeline stored now.
    snapshot = builder.buildOrThrow()
  }








    // Selects which of the combined screens' behaviour runs.






    @Composable
    fun drawProgressSegment(element: Modifier, isActive: Boolean) {
        // Both kinds draw the same segment.
        // Scales with the shorter screen axis so the segment stays square in portrait
        // and landscape. With widthUnit 3 and heightUnit 5 the side is 3 * 4 = 12.
        val segmentSize = Math.min(ScreenDimens.widthRatio, ScreenDimens.heightRatio).toFloat() * 4
        // Only the height is fixed here; the width comes from element, which is applied after the
        // background.
        val modifier = Modifier.height(segmentSize.dp)
        val tokens = ThemeManager.getColorTokens()
        // Active segments use the neutralQuaternary colour and inactive ones the
        // brandJalleriaTertiary colour, both with 2 dp corners.
        Box(
            modifier.background(
                if (isActive) tokens.neutralQuaternary else tokens.brandJalleriaTertiary,
                RoundedCornerShape(Dimens.dp2.dp)
            ).then(element)
        )
    }



    /**
     * Lays out a column with a title row (title plus optional trailing content) and a subtitle
     * under it.
     */
    @Composable
    fun showTitledItem(
        title: String,
        subtitle: String,
        modifier: Modifier,
        trailing: (@Composable () -> Unit)? = null
    ) {
        // The title and optional trailing content share a row 8 dp apart, and the subtitle below
        // is capped at two lines.
        Column(modifier, verticalArrangement = Arrangement.spacedBy(Dimens.dp4.dp), horizontalAlignment = Alignment.Start) {
            Row(horizontalArrangement = Arrangement.spacedBy(Dimens.dp8.dp), verticalAlignment = Alignment.CenterVertically) {
                // widgets is second, read as Widgets for both texts.
                val titleWidgets = widgets as Widgets
                val titleFont = AppFonts.semiBold
                val titleWeight = FontWeight(600)
                val unspecifiedColor = Color.Unspecified
                // The title is 16 sp at weight 600 in neutralPrimary; the subtitle below is 13 sp
                // at weight 400 in neutralSecondary.
                titleWidgets.text(
                    title,
                    TextStyles.createStyle(16.0, titleFont, titleWeight, unspecifiedColor),
                    ThemeManager.getColorTokens().neutralPrimary
                )
                if (trailing != null) {
                    trailing()
                }
            }
            (widgets as Widgets).text(
                subtitle,
                TextStyles.createStyle(13.0, AppFonts.regular, FontWeight(400), Color.Unspecified),
                ThemeManager.getColorTokens().neutralSecondary,
                maxLines = 2
            )
        }
    }

    /** One AI tool's card: the home row without the AI badge after its title. */
    @Composable
    fun showTitledItem(title: String, description: String, imageName: String, highlightColor: Color, onClick: () -> Unit) {
        // Passing an explicit null replaces homeScreenPrimaryButton's default trailing badge, so
        // nothing follows the title.
        homeScreenPrimaryButton(title, description, imageName, highlightColor, onClick, trailing = null)
    }

    /**
     * The AI tools' sign-in prompt while there is no session: Google sign-in (through the sign-in
     * manager), or on as a guest. The cloud tools charge the session's balance.
     */
    @Composable
    fun showProcessingContent() {
        // Seeded from the current token. Once it is true the prompt draws nothing, and it is only
        // re-read after the buttons' own sign-in calls.
        var signedIn by remember { mutableStateOf(AuthManager.authToken != null) }
        if (signedIn) return
        // The scope is bound to this composition, so a sign-in still running when the prompt
        // leaves the composition is cancelled.
        val scope = rememberCoroutineScope()
        val kit = delegate as UiKit
        val context = LocalContext.current
        Column(SpacingTokens.cardModifier(null), verticalArrangement = Arrangement.spacedBy(Dimens.dp12.dp)) {
            kit.text(Config.localization.pleaseSignInToContinue, TextStyles.boldMediumStyle, ThemeManager.getColorTokens().neutralPrimary)
            kit.drawButton(Config.localization.logInOrSignUp, Size.MD) {
                // The sign-in manager is created once, on the application context, before signIn
                // runs. initialized is set on both the sign-in and the skip path.
                if (AuthManager.googleSignInManager == null) AuthManager.googleSignInManager = GoogleSignInManager(context.applicationContext)
                AuthManager.initialized = true
                // After the call, signedIn hides the prompt if a token now exists, and
                // sessionChanges is bumped so showTimer reads the balance again.
                scope.launch {
                    AuthManager.signIn(null)
                    signedIn = AuthManager.authToken != null
                    sessionChanges.intValue++
                }
            }
            kit.plainButton(Config.localization.skip, Size.MD) {
                AuthManager.initialized = true
                scope.launch {
                    // Guest login runs on the IO dispatcher; the state updates after it run back
                    // in the composition scope.
                    withContext(Dispatchers.IO) { AuthManager.loginAsGuest() }
                    signedIn = AuthManager.authToken != null
                    sessionChanges.intValue++
                }
            }
        }
    }

    /**
     * The noise reducer's processing screen over its controller: the running step with Cancel, or the
     * end of a run that did not finish (failed, cancelled, too little balance with Dismiss and Check
     * Prices).
     */
    @Composable
    fun showProcessingScreen() {
        // controller must hold a ProcessingController, and its status and processor-type flows
        // drive every branch below.
        val controller = this.controller as ProcessingController
        val status = controller.statusFlow.collectAsState().value
        val processorType = controller.processorTypeFlow.collectAsState().value
        val strings = Config.localization
        val colors = androidx.compose.material3.MaterialTheme.colorScheme
        // back is the controller's own action: while the tool runs it only asks to wait, after an error it leaves
        val onBack = remember(this@ComposeContent) { app.dispatch3.DeferredAction(this@ComposeContent, 3) }
        // System back goes to DeferredAction kind 3 instead of leaving the screen directly.
        androidx.activity.compose.BackHandler { onBack.invoke() }
        Column(
            Modifier.fillMaxSize().background(colors.background).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(controller.model.inputTitle ?: "", color = colors.onBackground)
            // CANCELED, FAILED or FILE_SIZE_TOO_LARGE, and NOT_PERMITTED get their own texts.
            // Every other status, IDLE and IN_PROGRESS included, shows the processor type's short
            // and long descriptions.
            val (subtitle, description) = when (status) {
                Status.CANCELED -> strings.oopsProcessCancelled to strings.dontWorryWhetherItsAn
                Status.FAILED, Status.FILE_SIZE_TOO_LARGE -> strings.oopsProcessFailed to strings.somethingDidntGoRightWeve
                Status.NOT_PERMITTED -> strings.insufficientBalance to strings.youHaveExceededYourDaily
                else -> ProcessorTypeText.getShortDescription(processorType) to ProcessorTypeText.getLongDescription(processorType)
            }
            // The spinner shows while the status is IDLE or IN_PROGRESS. Every other status except
            // FINISHED marks the process as not running, on each composition that sees it.
            if (status == Status.IDLE || status == Status.IN_PROGRESS) {
                androidx.compose.material3.CircularProgressIndicator()
            } else if (status != Status.FINISHED) {
                // a run that ended without a result is no longer running
                ProcessingController.setProcessRunning(false)
            }
            // The subtitle uses the error colour whenever the status is neither IDLE nor
            // IN_PROGRESS.
            Text(subtitle, fontSize = 18.sp, color = if (status == Status.IDLE || status == Status.IN_PROGRESS) colors.onBackground else colors.error)
            Text(description, color = colors.onBackground)
            if (status == Status.IDLE || status == Status.IN_PROGRESS) {
                // Cancel is DeferredAction kind 2 and is offered only while running.
                val onCancel = remember(this@ComposeContent) { app.dispatch3.DeferredAction(this@ComposeContent, 2) }
                androidx.compose.material3.OutlinedButton(onClick = { onCancel.invoke() }) { Text(strings.cancel) }
            }
            if (status == Status.FAILED || status == Status.FILE_SIZE_TOO_LARGE || status == Status.CANCELED) {
                // report issue (28) or contact us (29), and dismiss, as the dialogs code them
                Row(horizontalArrangement = Arrangement.spacedBy(Dimens.dp12.dp)) {
                    // The help action's code is fixed when it is first remembered: 29 for CANCELED
                    // and 28 otherwise.
                    val onHelp = remember(this@ComposeContent) { app.dispatch3.DeferredAction(this@ComposeContent, if (status == Status.CANCELED) 29 else 28) }
                    androidx.compose.material3.OutlinedButton(onClick = { onHelp.invoke() }) {
                        Text(if (status == Status.CANCELED) strings.contactUs else strings.reportIssue)
                    }
                    // Dismiss is kind 0 here and in the NOT_PERMITTED row, where Check Prices is
                    // kind 1.
                    val onDismiss = remember(this@ComposeContent) { app.dispatch3.DeferredAction(this@ComposeContent, 0) }
                    androidx.compose.material3.Button(onClick = { onDismiss.invoke() }) { Text(strings.dismiss) }
                }
            }
            if (status == Status.NOT_PERMITTED) {
                Row(horizontalArrangement = Arrangement.spacedBy(Dimens.dp12.dp)) {
                    val onDismiss = remember(this@ComposeContent) { app.dispatch3.DeferredAction(this@ComposeContent, 0) }
                    androidx.compose.material3.OutlinedButton(onClick = { onDismiss.invoke() }) { Text(strings.dismiss) }
                    val onCheckPrices = remember(this@ComposeContent) { app.dispatch3.DeferredAction(this@ComposeContent, 1) }
                    androidx.compose.material3.Button(onClick = { onCheckPrices.invoke() }) { Text(strings.checkPrices) }
                }
            }
        }
    }

    /** Counts the sign-ins made from the AI tools' prompt; the balance below follows it. */
    private val sessionChanges = mutableIntStateOf(0)

    /** The balance left, as hours, minutes and seconds (the session keeps it in minutes). */
    @Composable
    fun showTimer() {
        // delegate is sixth, read as UiKit for both texts.
        val kit = delegate as UiKit
        // read again when a sign-in from the prompt above has loaded the session's balance
        sessionChanges.intValue
        // A missing preference store or key reads as 0 minutes; for example, 90 minutes becomes
        // 5400 seconds for formatClock.
        val minutes = PrefsHolder.preferences?.getInt("userBalance", 0) ?: 0
        // Converted to Long before multiplying, so large balances do not overflow Int.
        val seconds = minutes.toLong() * 60
        Column(SpacingTokens.cardModifier(null), verticalArrangement = Arrangement.spacedBy(Dimens.dp8.dp)) {
            kit.text(Config.localization.currentBalance, TextStyles.boldMediumStyle, ThemeManager.getColorTokens().neutralPrimary)
            kit.text(
                DurationFormatter.formatClock(seconds),
                TextStyles.createStyle(34.0, AppFonts.black, FontWeight(700), Color.Unspecified),
                ThemeManager.getColorTokens().neutralPrimary
            )
        }
    }

    fun loadTypeParameterAnnotations(proto: TypeParameter, nameResolver: NameResolver): ArrayList<Any?> {
        @Suppress("UNCHECKED_CAST")
        val annotations = proto.annotationList as Iterable<ProtoBuf.Annotation>
        // Presized to the list's size when the annotations form a Collection, otherwise to 10.
        val list = ArrayList<Any?>(if (annotations is Collection<*>) annotations.size else 10)
        for (annotation in annotations) {
            // component5 is fifth, the AnnotationDeserializer the kind 12 constructor creates.
            // Each proto annotation becomes one descriptor, in the same order.
            list.add((component5 as AnnotationDeserializer).deserializeAnnotation(annotation, nameResolver))
        }
        return list
    }

    /**
     * Draws one clickable home row: the icon in a tinted rounded box, the title and subtitle
     * filling the remaining width, then the arrow. icon is never compared, so its slot only holds
     * what the caller passed in changed. trailing follows the title: the AI badge unless given.
     */
    @Composable
    fun homeScreenPrimaryButton(
        title: String,
        subtitle: String,
        icon: String,
        iconBackground: Color,
        onClick: () -> Unit,
        trailing: (@Composable () -> Unit)? = { TitleTrailingContent(this@ComposeContent).Content() }
    ) {
        // The card modifier carries the click, so the whole row reacts, not only the arrow.
        val modifier = SpacingTokens.cardModifier(onClick)
        Row(modifier, horizontalArrangement = Arrangement.spacedBy(Dimens.dp12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The 48 dp icon box is clipped to 12 dp corners and filled with iconBackground, and
            // the icon inside is drawn by the Widgets in fifth.
            val iconBoxModifier = Modifier.size(Dimens.dp48.dp)
                .clip(RoundedCornerShape(Dimens.dp12.dp))
                .background(iconBackground, RectangleShape)
            Box(iconBoxModifier, contentAlignment = Alignment.Center) {
                (component5 as Widgets).icon(icon, IconSize.LG, ThemeManager.getColorTokens().neutralPrimary)
            }
            // Weight 1 with fill lets the text column take all the width between the icon box and
            // the arrow.
            showTitledItem(
                title,
                subtitle,
                Modifier.weight(1.0f, true),
                trailing
            )
            showArrowIcon()
        }
    }

    @Composable
    fun showArrowIcon() {
        (component5 as Widgets).icon(
            "ic_home_v2_arrow_right.xml", IconSize.MD, ThemeManager.getColorTokens().neutralSecondary
        )
    }





    // Selects which variant drawLevelCanvas renders.











    fun loadAnnotations(
        proto: TypeProto,
        nameResolver: NameResolver
    ): ArrayList<Any?> {
        // Same as loadTypeParameterAnnotations, but for type annotations, using the deserializer
        // under the adapter5 alias of the same fifth slot.
        val annotations: Iterable<TypeAnnotationProto> = proto.annotationList
        val arrayList0 = ArrayList<Any?>(if (annotations is Collection<*>) annotations.size else 10)
        for (nextTypeAnnotationProto in annotations) {
            val repository: Repository = adapter5 as Repository
            arrayList0.add(repository.deserializeAnnotation(nextTypeAnnotationProto, nameResolver))
        }
        return arrayList0
    }

    fun visitMember(
        jobSession: JobSession<PeriodId, MemberKey>,
        classKey: PeriodId?,
        keyIndex: MemberKey
    ) {
        // Null ids are skipped, which is how collectTargets copes with unset slots.
        if (classKey == null) return
        // A period found in the timeline maps its id to that timeline.
        val d0 = keyIndex.getIndexOfPeriod(classKey.periodUid)

        // A period the timeline does not know (-1) keeps its timeline from the previous map in
        // third, if that map had one; otherwise the id is left out.
        if (d0 == -1) {
            val map = actionButton as ImmutableMap<*, *>
            val memberKey = map.get(classKey) as MemberKey?
            if (memberKey != null) {
                jobSession.put(classKey, memberKey)
            }
        } else {
            jobSession.put(classKey, keyIndex)
        }
    }



    @Composable
    fun drawContent() {
        // Draws the language icon, an 8 dp gap and the header title, centred in a top-aligned
        // column.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            drawLanguageIcon()
            val iconContent = adapter5 as ComposeContent
            val spacing = Dimens.dp8.dp
            iconContent.javaClass
            Spacer(Modifier.size(spacing))
            drawHeaderTitle()
        }
    }

    /**
     * actionButton is third, here another ComposeContent; drawIcon runs on that instance and so
     * reads its own third slot as UiKit.
     */
    @Composable
    fun drawLanguageIcon() {
        (actionButton as ComposeContent).drawIcon("ic_language.png")
    }


    /** A title over a subtitle, in the card rows of the settings and tools screens. */
    @Composable
    fun showLabeledRow(title: String, subtitle: String, modifier: Modifier) {
        Column(modifier, verticalArrangement = Arrangement.spacedBy(Dimens.dp4.dp)) {
            Text(title, style = TextStyles.smallMediumStyle, color = ThemeManager.getColorTokens().neutralPrimary)
            Text(subtitle, style = TextStyles.regularStyle, color = ThemeManager.getColorTokens().neutralSecondary)
        }
    }

    /** The end of the home pager's tab row; the tree holds no content for it, so it stays empty. */
    @Composable
    fun renderPagerEndContent() {
    }

    companion object {
        // kotlin-reflect's MemberSignature factory (its Companion, read as the static field).
        private val memberSignatures: MemberSignature.Companion = MemberSignature.Companion

        // kotlin-reflect's finder of the class that holds a member's annotations (its Companion).
        private val ClassLocator: ClassLocatorType = kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationLoader.Companion

        @JvmStatic
        fun findMemberAnnotationsWithDefaults(
            loader: ComposeContent,
            container: ProtoContainer,
            signature: MemberSignature,
            flag: Boolean?,
            extraFlag: Boolean,
            mask: Int
        ): List<*> {
            // Mask bits switch in defaults: with bit 4 clear property is true, bit 16 forces const
            // to null, bit 32 forces static to false, and field is always false. For example, 60
            // (4+8+16+32) gives property false, null and false, while 8 gives property true and
            // passes both flags through.
            return loader.findAnnotations(
                container, signature, (mask and 4) == 0, false,
                if ((mask and 0x10) != 0) null else flag,
                if ((mask and 0x20) != 0) false else extraFlag
            )
        }

        @JvmStatic
        fun findMatchingMediaPeriod(
            player: Player,
            queue: ImmutableList<*>,
            fallback: MediaPeriodId?,
            period: Period
        ): MediaPeriodId? {
            // An empty timeline gives a null uid, which no period id matches, so the result is
            // then null.
            val timeline: Timeline = player.currentTimeline
            val index = player.currentPeriodIndex
            val uid: Any? = if (timeline.isEmpty) {
                null
            } else {
                timeline.getUidOfPeriod(index)
            }
            // Outside ads, the next ad group is found from the position within the period: 5000 ms
            // at a period offset of 1,000,000 us gives 5,000,000 - 1,000,000 = 4,000,000 us.
            // During an ad or on an empty timeline it is -1.
            val groupIndex = if (!player.isPlayingAd && !timeline.isEmpty) {
                timeline.getPeriod(index, period, false).getAdGroupIndexAfterPositionUs(androidx.media3.common.util.Util.msToUs(player.currentPosition) - period.positionInWindowUs)
            } else {
                -1
            }
            // The first queue entry that matches wins, and the fallback is tried only when the
            // queue is empty.
            for (i in 0 until queue.size) {
                val candidate = queue[i] as MediaPeriodId
                if (matchesMediaPeriod(candidate, uid, player.isPlayingAd, player.currentAdGroupIndex, player.currentAdIndexInAdGroup, groupIndex)) {
                    return candidate
                }
            }
            if (queue.isEmpty() && fallback != null &&
                matchesMediaPeriod(fallback, uid, player.isPlayingAd, player.currentAdGroupIndex, player.currentAdIndexInAdGroup, groupIndex)
            ) {
                return fallback
            }
            return null
        }

        @JvmStatic
        fun callableSignature(
            proto: MessageLite,
            nameResolver: NameResolver,
            typeTable: TypeTable,
            kind: AnnotatedCallableKind,
            flag: Boolean
        ): MemberSignature? {
            // Constructors and functions use the JVM signatures stored in the metadata, and a
            // missing one gives null.
            if (proto is ProtoBuf.Constructor) {
                val registry = JvmProtoBufUtil.INSTANCE.getEXTENSION_REGISTRY()
                val signature = JvmProtoBufUtil.INSTANCE.getJvmConstructorSignature(proto, nameResolver, typeTable)
                if (signature != null) {
                    return memberSignatures.fromJvmMemberSignature(signature)
                }
            } else if (proto is ProtoBuf.Function) {
                val registry = JvmProtoBufUtil.INSTANCE.getEXTENSION_REGISTRY()
                val signature = JvmProtoBufUtil.INSTANCE.getJvmMethodSignature(proto, nameResolver, typeTable)
                if (signature != null) {
                    return memberSignatures.fromJvmMemberSignature(signature)
                }
            } else if (proto is ProtoBuf.Property) {
                val message = proto
                val extension = JvmProtoBuf.propertySignature
                val propertySignature = ProtoBufUtilKt.getExtensionOrNull(message, extension)
                if (propertySignature != null) {
                    // Getter and setter kinds build a method signature from the stored name and
                    // descriptor. PROPERTY builds the property signature with flag, and a missing
                    // accessor or any other kind gives null.
                    when (kind) {
                        AnnotatedCallableKind.PROPERTY_GETTER -> {
                            if (propertySignature.hasGetter()) {
                                val getter = propertySignature.getter
                                val name = nameResolver.getString(getter.name)
                                val desc = nameResolver.getString(getter.desc)
                                return memberSignatures.fromMethodNameAndDesc(name, desc)
                            }
                        }
                        AnnotatedCallableKind.PROPERTY_SETTER -> {
                            if (propertySignature.hasSetter()) {
                                val setter = propertySignature.setter
                                val name = nameResolver.getString(setter.name)
                                val desc = nameResolver.getString(setter.desc)
                                return memberSignatures.fromMethodNameAndDesc(name, desc)
                            }
                            return null
                        }
                        AnnotatedCallableKind.PROPERTY -> {
                            return AbstractBinaryClassAnnotationLoaderKt.getPropertySignature(proto, nameResolver, typeTable, true, true, flag)
                        }
                        else -> {
                        }
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun createTiledLayerDrawable(manager: ResourceManagerInternal, context: Context, sizeResId: Int): LayerDrawable {
            // Both layers must be exactly size by size pixels. A bitmap drawable already at that
            // size is reused, and anything else is drawn into a new ARGB_8888 bitmap.
            val size = context.resources.getDimensionPixelSize(sizeResId)
            val background = manager.getDrawable(context, 2131230885)
            val foreground = manager.getDrawable(context, 2131230886)
            val baseLayer: BitmapDrawable
            val progressLayer: BitmapDrawable
            if (background is BitmapDrawable && background.intrinsicWidth == size &&
                background.intrinsicHeight == size
            ) {
                baseLayer = background
                // The progress layer is a separate drawable over the same bitmap, so setting its
                // tile mode leaves the base layer unchanged.
                progressLayer = BitmapDrawable(baseLayer.bitmap)
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                background.setBounds(0, 0, size, size)
                background.draw(canvas)
                baseLayer = BitmapDrawable(bitmap)
                progressLayer = BitmapDrawable(bitmap)
            }
            // Repeats the bitmap along x whenever the layer is drawn wider than one tile.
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
            // The ids background, secondaryProgress and progress are the ones ProgressBar uses to
            // find the layers of a LayerDrawable.
            val layers = LayerDrawable(arrayOf<Drawable>(baseLayer, secondaryLayer, progressLayer))
            layers.setId(0, android.R.id.background)
            layers.setId(1, android.R.id.secondaryProgress)
            layers.setId(2, android.R.id.progress)
            return layers
        }

        @JvmStatic
        fun sortClause(mode: SortMode, order: SortOrder): String {
            val column = when (mode) {
                // Title sorting is case-insensitive through LOWER; for example, BY_SIZE with ASC
                // yields _size ASC.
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
            periodId: MediaPeriodId,
            uid: Any?,
            isAd: Boolean,
            adGroupIndex: Int,
            adIndexInGroup: Int,
            nextAdGroupIndex: Int
        ): Boolean {
            val periodUid = periodId.periodUid
            val groupIndex = periodId.adGroupIndex
            // A different period uid, or a null uid, never matches.
            if (!periodUid.equals(uid)) {
                return false
            }
            // During an ad, both the ad group and the index in the group must match. Outside ads,
            // the id must be a non-ad period (group -1) with the same next ad group, for example
            // nextAdGroupIndex 1 against a computed 1.
            return isAd && groupIndex == adGroupIndex && periodId.adIndexInAdGroup == adIndexInGroup ||
                !isAd && groupIndex == -1 && periodId.nextAdGroupIndex == nextAdGroupIndex
        }

        @JvmStatic
        fun dispatchPendingWork() {
            // Pending work goes to the callback executor as PendingWorkTask kind 0. The fallback
            // runs only when nothing was submitted and a callback host exists, which includes the
            // case of no pending work at all.
            val pending = PendingWorkHolder.pending
            var submitted = false
            if (pending != null) {
                val runner = AppHelpers.callbackExecutor
                if (runner != null) {
                    runner.execute(PendingWorkTask(pending, 0))
                    submitted = true
                }
            }
            if (!submitted && AppHelpers.callbackHost != null) {
                FallbackRunner.runFallback()
            }
        }

        @JvmStatic
        fun imageFromCursor(cursor: Cursor): ImageFile {
            // Same defaults as the audio and video readers, except that the URI is always under
            // Images; fallbackId 0 is appended when the id is missing.
            val id: Int? = CursorReader.readId(cursor)
            val displayName: String? = CursorReader.readString(cursor, "_display_name")
            val name = displayName ?: "undefined.undefined"
            val widthValue: String? = CursorReader.readString(cursor, "width")
            val width = widthValue ?: "-1"
            val heightValue: String? = CursorReader.readString(cursor, "height")
            val height = heightValue ?: "-1"
            val sizeValue: Long? = CursorReader.readLong(cursor, "_size")
            val fallbackId = 0L
            val size = sizeValue ?: 0L
            var relativePath: String? = null
            // A failing relative_path read leaves the path null.
            try {
                relativePath = CursorReader.readString(cursor, "relative_path")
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
            // mode uses SRC_IN.
            drawable.mutate().setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(color, mode ?: PorterDuff.Mode.SRC_IN))
        }

        @JvmStatic
        fun resolveArgumentValue(loader: ComposeContent, annotation: AnnotationDescriptor?, value: Any?): ConstantValue<*> {
            // third is read as ModuleDescriptor, so this works only on an instance built by the kind 12
            // constructor. Unsupported values come back as an error value instead of throwing.
            val constant: ConstantValue<*>? = ConstantValueFactory.INSTANCE.createConstantValue(value, loader.third as ModuleDescriptor)
            if (constant == null) {
                val message = "Unsupported annotation argument: $annotation"
                return ErrorValue.ErrorValueWithMessage(message)
            }
            return constant
        }

        @JvmStatic
        fun downloadedFormatType(content: ComposeContent): String? {
            // second must hold the ExportScreenModel, as the kind 3 constructor stores it. The
            // format type follows the export media type, and a missing format gives null.
            val model = content.second as ExportScreenModel
            when (model.exportMediaType) {
                MediaType.AUDIO -> {
                    val downloadedAudioFormat = model.outputAudioFormat
                    if (downloadedAudioFormat != null) {
                        return downloadedAudioFormat.type
                    }
                }
                MediaType.VIDEO -> {
                    val downloadedVideoFormat = model.outputVideoFormat
                    if (downloadedVideoFormat != null) {
                        return downloadedVideoFormat.type
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun containsId(id: Int, ids: IntArray): Boolean {
            // Linear scan, so an empty array gives false.
            for (value in ids) {
                if (value == id) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun createButtonColorStateList(context: Context, color: Int): ColorStateList {
            // Four states are checked in order. Disabled uses the disabled colour of the theme
            // attribute, pressed and focused both use the highlight composited over color, and the
            // empty last set gives color itself. With color 0, the composite is the highlight
            // alone.
            val colors = IntArray(4)
            val highlight = ThemeUtils.getThemeAttrColor(context, 2130968847)
            colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130968842)
            val states = arrayOfNulls<IntArray>(4)
            states[0] = intArrayOf(-android.R.attr.state_enabled)
            states[1] = intArrayOf(android.R.attr.state_pressed)
            val pressedColor = androidx.core.graphics.ColorUtils.compositeColors(highlight, color)
            states[2] = intArrayOf(android.R.attr.state_focused)
            val focusedColor = androidx.core.graphics.ColorUtils.compositeColors(highlight, color)
            states[3] = IntArray(0)
            colors[1] = pressedColor
            colors[2] = focusedColor
            colors[3] = color
            return ColorStateList(states, colors)
        }
    }
}
