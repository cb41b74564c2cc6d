package app.compose.lambdas

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId as C_2
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor as A_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotationDeserializer as k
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
import kotlin.reflect.jvm.internal.impl.load.kotlin.MemberSignature as t_2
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
import mediastore.MediaStoreHost
import app.ui.language.LanguageSelection
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import androidx.appcompat.widget.ResourceManagerInternal as C0_2
import androidx.appcompat.widget.ThemeUtils as H0_2
import androidx.appcompat.widget.AppCompatDrawableManager as r
import options.TypedOption
import androidx.media3.common.Timeline.Period as I_2
import androidx.media3.common.Timeline as K_2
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
import androidx.media3.common.Player as w_2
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.b_2
import app.localization.AppStrings
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer as ProtoOwner
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function as FunctionProto
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property as PropertyProto
import app.navigation.CurrentLanguage
import app.navigation.ScreenDimens
import app.picker.defaults.SortDefaults
import app.picker.model.AudioModel
import app.picker.model.ImageModel
import app.picker.model.MediaFilter
import app.picker.model.VideoModel
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite as ProtoMessage
import app.sdk.SdkVersion
import app.state2.ListState
import app.support.ServiceBundle
import app.theme.ThemeController
import app.typography.TextStyles
import app.ui.actions.ButtonAction
import app.ui.buttons.Buttons
import app.ui.components.MediaComponentFactory
import app.ui.dialog.DialogHost
import app.ui.dialog.actions.DialogAction
import app.ui.label.LabelAction
import app.ui.language.IndexedAction
import app.ui.runtime.ListContent
import app.ui.theme.Dimens
import com.brarazo.mediapicker.data.enums.ComparisonType
import com.valronia.video_compressor.noise_reducer_v3.core.values.icon.IconSize
import com.valronia.video_compressor.noise_reducer_v3.core.values.size.Size
import com.valronia.video_compressor.noise_reducer_v3.data.enums.LanguagesName
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.min
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalLifecycleOwner
import app.core2.DispatchAction2
import app.dialogs.ShowNotificationPermissionDialogCallback
import app.effects.EffectAction
import app.homescreen.HomeScreenViewModel
import app.lifecycle.LifecycleEffect
import app.palette.AppPalette
import app.permissions.PermissionResultCallback
import app.prefs.AppPrefs
import app.reflect.annotations.FragmentUtils
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinarySourceElement as ClassContainerImpl
import app.reflect.binary.ConstantLoaders
import app.reflect.binary.PropertyElement
import app.startup.SessionFlags
import app.theme5.ThemeSurfacePlaceholder
import app.tools.ToolOption
import kotlin.reflect.jvm.internal.impl.types.KotlinType as ValueType
import app.ui.components.ImageFrame
import app.ui.components.TextRenderer
import app.ui.compose2.ToolOptionsState
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer.Class as ClassContainer
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer as MemberContext
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PermissionTypes
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectAnnotationSource as AnnotationHolder
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass as ClassKey
import okio.ByteString
import okio.buffer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import app.actions.ContentAction
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer as DeclarationContainer
import app.common.IllustrationIcon
import app.constants.ConstantGetters
import app.home.pager.NavigateToScreenAction
import app.home.tabs.TabBarStyle
import app.homescreen.PagerController
import app.localization.ItemNameProvider
import app.processing.ProcessingController
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property as PropertyMessage
import app.navigation.ScreenNavigator
import app.service.ProcessingController as ServiceProcessingController
import app.theme4.SpacingTokens
import kotlin.reflect.jvm.internal.impl.types.KotlinType as TypeModel
import app.ui.components.UiKit
import app.ui.progress.ProgressDimens
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.valronia.video_compressor.noise_reducer_v3.data.enums.HomeScreenPagerStage
import O0.j_2
import actions.EntryClickAction
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import appcolors.AppColors
import apptext.AppText
import appui.AppFonts
import appui.ScreenScale
import badge.BadgeStyle
import cards.EntryCard
import com.bumptech.glide.d_2
import com.valronia.video_compressor.constants.AdConstants
import effects.EffectAction
import ffprobe.FfprobeHelper
import footersection.FooterSection
import headersection.HeaderSection
import home.HomeSpacing
import homescreen.HomeState
import imaging.ImageRequestTransform
import items.ListEntry
import lists.ListContent
import midsection.MidSection
import o.H0_2
import review.HostReviewData
import systembars.SystemBars
import toolbar.ToolbarClick
import videometa.BatchVideoMetaProcessor
import videometa.VideoMetaProcessor
import videometa.VideoMetaRepository
import app.matrix.p_2
import android.content.res.AssetManager
import android.os.Build
import androidx.compose.foundation.layout.LayoutWeightElement
import colors.AppColors
import com.draranor.mediaPicker.data.enums.MediaType
import com.draranor.mediaPicker.data.enums.PermissionTypes
import com.draranor.mediaPicker.data.enums.Theme as PickerTheme
import com.draranor.mediaPicker.data.model.LanguageName
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.icon.IconSize
import com.valronia.video_compressor.noise_reducer_v3.data.enums.Theme
import components.ComponentRenderer
import dimens.Dimens
import folders.FolderActions
import folderui.FolderRestartLambda
import hints.HintRestartLambda
import home.HomePagerState
import home.HomeViewModel
import homepager.PageChangeEffect
import homepager.PageContent
import indicator.PagerIndicator
import pickerconfig.MediaPickerConfig
import pickerscreen.PickerRestartLambda
import pickerui.MediaPickerHost
import session.SessionViewModel
import settings.AppSettings
import strings.AppStrings
import systembars.SystemBarStyle
import task.TaskViewModel
import androidx.compose.runtime.getValue
import app.activity.ActivityTracker
import app.colors.AppColors
import app.dimens.Dimensions
import app.enhancer.EnhancerController
import app.processing4.ProcessFactory
import app.images.ImageLoader
import app.indicator.StatusIndicator
import app.localization.Localization
import app.panel.PanelViewModel
import app.processing2.ProcessingController
import app.processor.ProcessorDescriptions
import app.config2.ScreenScale
import app.sections.SectionContent
import app.viewmodel.ScreenViewModel
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.SnapshotStateKt
import badges.BadgeRestartLambda
import buttons.ButtonComponents
import colors.ColorsProvider
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.size.Size
import dialogs.DialogClickLambda
import dialogs.DialogRestartLambda
import enhancer.EnhancerViewModel
import formatting.StringJoin
import functions.Action
import gradients.Gradients
import app.matrix.Color
import graphics.ColorKt
import helpers.ComposeHelpers
import labels.LabelText
import layout.row.Arrangement
import layout.BoxKt
import layout.RowKt
import layout.RowScopeInstance
import listitems.ListItems
import modifiers.ModifierExtensions
import node.UiNodeSetters
import palette.Palette
import pickers.PickerClickLambda
import pickers.PickerRestartLambda
import app.chat.context.AppContext
import platform.ScreenScale
import reducer.ReducerViewModel
import runtime.Composer
import runtime.ComposerCompanion
import runtime.ComposerImpl
import runtime.SnapshotMutableStateImpl
import runtime.Updater
import shapes.Shapes
import strings.StringsProvider
import textutil.StringConcat
import typography.TextSizes
import app.filter.Alignment
import ui.ComposedModifier
import app.filter.ModifierCompanion
import util.Lists
import widgets.Widgets
import F.X_2
import F.q_2
import app.chat.context.ChatContextProvider
import app.dispatch3.DeferredAction
import app.localization3.Config
import app.media.picker.CompletionHandler
import app.service.dialog.StatusDismissAction
import app.service.dialog.StatusRecomposeAction
import app.theme2.ThemeManager
import app.ui.buttons.AppButtons
import app.ui.mediapicker.MediaHelper
import app.ui.values.Dimens
import app.ui.visibility.VisibilityRecomposeAction
import g0.G0_2
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.batch.BatchViewController
import com.google.common.collect.ImmutableMap.Builder as MapBuilder
import app.common.AppFonts
import app.core.AppGlobals
import app.gradient.Gradients
import app.media.picker.MediaPickerAdapter
import app.media.ui.MediaScreen
import app.onboarding.AiOnboardingDialog
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId as PeriodId
import app.profile.SettingsViewModel
import app.promo.PromoListLayout
import app.proto.StringUtils
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.EnumEntry as ProtoMember
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer.Class as ClassProtoContainer
import app.res.ResourceStrings
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.ClassMapperLite
import app.state.TimerState
import androidx.media3.common.Timeline
import app.ui.compose2.ComposeRenderer
import java.util.Objects
import app.compose.home.ArrowIconRestartLambda
import app.compose.home.HomeItemRestartLambda
import app.compose.home.HomeItemStyle
import app.compose.home.TitleTrailingContent
import app.compose.home.TitledItemRestartLambda
import app.compose.screens.ScreenClickLambda
import app.compose.screens.ScreenRestartLambda
import app.lambdas.ViewModelCallback
import app.localization.Strings
import app.processing.ProcessingViewModel
import app.processing.limited.LimitedProcessingViewModel
import app.processing5.ProcessorTypeText
import app.theme.CornerRadii
import app.theme.ThemeColors
import app.theme.palette.Palette
import app.ui.buttons.PrimaryButton
import app.ui.components.ComponentModifiers
import app.ui.components.MessagePopup
import app.ui.fonts.Fonts
import app.ui.modifiers.ProcessingModifiers
import app.ui.shape.ShapeModifiers
import app.ui.widgets.Widgets
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ButtonFrame
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.TypeParameter as P_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotationDeserializer as Repository
import app.canvas.CanvasLayout
import com.google.common.collect.ImmutableMap.Builder as JobSession
import app.filter.ComposeLayoutNode
import app.filter.Modifier
import app.keyhash.CompositeKeyUpdater
import androidx.media3.common.Timeline as MemberKey
import app.lambda2.CallbackSetterImpl
import app.lambda2.ClickLambda
import app.lambda2.ModifierCallbackSetter
import app.levels.LevelViewModel
import app.meters.MeterViewModel
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation as TypeAnnotationProto
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Type as TypeProto
import app.screens.ScreenRestartCallback
import layout.measure.ComposeNodeFactory
import layout.measure.ComposeNodeHolder
import app.support2.ComposeUpdater
import app.support2.Composer
import app.support2.ComposerCompanion
import app.support2.ComposerImpl
import app.support2.ScopeUpdate
import app.ui.buttons.ButtonFrame
import app.compose.lambdas.ComposeContent as ComponentContent
import app.ui.sizes.Sizes
import layout.row.BoxFactory
import layout.row.ColumnFactory
import layout.row.FillSizeModifier
import layout.row.SpacerLayout
import layout.row.VerticalArrangement
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinderKt
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.SpecialJvmAnnotations
import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt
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
import app.overlay.ComponentHolder
import okio.BufferedSource
import okio.Source
import okio.source

/**
 * Holds the state of several unrelated components; [kind] selects which one an instance serves.
 */
class ComposeContent {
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

    // The same fields under the names that the parts of this class use (the class was built from
    // several parts, each naming the fields after what it keeps there).
    var variant: Int
        get() = kind
        set(value) { kind = value }
    var helperKind: Int
        get() = kind
        set(value) { kind = value }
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

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                val holder = FlagPair(6, false)
                holder.first = FlagSlot(23, false)
                holder.second = EmptyRecord()
                first = holder
                val initial = false
                second = androidx.compose.runtime.mutableStateOf(initial)
                third = androidx.compose.runtime.mutableStateOf(initial)
                fourth = androidx.compose.runtime.mutableStateOf(0)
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

    constructor(host: Any?, repository: Any?, module: Any?, helper: Any?) {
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

    constructor(module: A_2, notFoundClasses: NotFoundClasses, storageManager: StorageManager, classFinder: KotlinClassFinder?) {
        kind = 12
        kind = 12
        first = classFinder
        second = storageManager.createMemoizedFunction<Any?, Any?> { null }
        third = module
        fourth = notFoundClasses
        fifth = k(module, notFoundClasses)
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
        // This scope is stored in sixth. The second task below runs on its own new scope, which is
        // not kept.
        val scope = CoroutineScope(Dispatchers.IO)
        sixth = scope
        val bundle = bundleOf("open" to screenKey)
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
        val preferences = PrefsHolder.preferences
        // A missing key yields -1, not null, so the second task still starts with -1 when
        // preferences exist. It is skipped only when preferences are null or the process did not
        // succeed.
        val infoId: Int? = if (preferences != null) {
            preferences.getInt("noiseReductionInfoId", -1)
        } else {
            null
        }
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
        sixth = LanguageSelection(host)
    }

    constructor(period: I_2?) {
        kind = 15
        first = period
        val emptyValue = ImmutableList.of<Any>()
        second = ImmutableList.of<Any>()
        // fourth through sixth stay null for kind 15.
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
        var classRef: BinaryClassRef? = ClassLocator.getSpecialCaseContainerClass(
            container, property, field, isConst, isStatic, source as Resolver, table as MetadataVersion
        )
        // When the locator finds no class, the class reference carried by a KotlinSource element
        // of a HomeEntryWrapper is used instead.
        if (classRef == null) {
            classRef = if (container is HomeEntryWrapper) {
                val element = container.source as SourceElement
                val kotlinSource = if (element is KotlinSource) element else null
                kotlinSource?.binaryClass
            } else {
                null
            }
        }
        // An empty list is returned both when no class is found and when the loaded storage has no
        // entry for the signature, so callers cannot tell the two apart.
        if (classRef != null) {
            val list = ((loader as MemoizedLoader<BinaryClassRef, *>).invoke(classRef) as MemberStorage<*>)
                .memberAnnotations.get(signature) as List<*>?
            if (list != null) {
                return list
            }
        }
        return emptyList<Any?>()
    }



    // The fields hold different kinds of objects depending on which members use them.






    @Composable
    fun drawLanguageItem(
        languageName: LanguagesName,
        currentLanguage: Int
    ) {
        // Collecting the flow as state recomposes this item whenever the selected language index
        // changes.
        @Suppress("UNCHECKED_CAST")
        val selectedLanguage =
            ((languageStore as b_2).z as MutableStateFlow<Int>).collectAsState()
        // The key includes currentLanguage, so the action is rebuilt when the item is reused for
        // another index.
        val onSelect = remember(this, currentLanguage) { IndexedAction(this, currentLanguage, 1) }
        // With indication set to null, a click runs the action without a ripple.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.itemPadding)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = { onSelect() }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            drawIcon(iconName = if (selectedLanguage.value == currentLanguage) "ic_selected_icon.png" else "ic_not_selected_icon.png")
            Spacer(modifier = Modifier.width(Dimens.iconSpacing))
            drawLanguageName(
                languageName,
                if (selectedLanguage.value == currentLanguage) TextStyles.selectedLanguage else TextStyles.unselectedLanguage
            )
        }
    }

    @Composable
    fun drawLanguageName(languageName: LanguagesName, textStyle: TextStyle) {
        (audioSelection as MediaComponentFactory).Label(languageName.itemName, textStyle)
    }

    @Composable
    fun drawHeaderTitle() {
        (audioSelection as MediaComponentFactory).Label(AppStrings.current().headerTitle, TextStyles.header)
    }

    fun queryAudio(mediaFilter: MediaFilter, model: String): ListState<AudioModel> {
        return try {
            // When SdkVersion matches, the volume-specific URI is used; otherwise the older
            // constant is used.
            val queryUri = if (SdkVersion.matches(ComparisonType.GREATER_OR_EQUAL)) {
                MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)!!
            } else {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI!!
            }
            // Single quotes are doubled for the SQL string literal, then Pattern.quote escapes
            // regex characters. For example, Bob's becomes \QBob''s\E. A null folder gives ".*",
            // which matches every folder.
            val folder = mediaFilter.folderName?.let { Pattern.quote(it.replace("'", "''")) } ?: ".*"
            // audioSelection must be a format string with one %s slot. Locale.US keeps the
            // formatting independent of the device locale.
            val selection = String.format(Locale.US, audioSelection as String, folder)
            // A null sort mode or order falls back to SortDefaults.
            val mode = mediaFilter.sortMode ?: SortDefaults.mode
            val order = mediaFilter.sortOrder ?: SortDefaults.order
            val sortClause = buildSortClause(mode, order)
            // A null cursor returns error code 4 from inside the try, so it never reaches the
            // generic handler.
            val cursor =
                (context as Context).contentResolver.query(queryUri, null, selection, null, sortClause)
                    ?: return ListState.Error(4, IllegalStateException(), "Cursor is null")

            // use closes the cursor even if reading a row throws.
            cursor.use {
                val items: MutableList<AudioModel> = ArrayList()
                while (cursor.moveToNext()) {
                    items.add(readAudioItem(cursor))
                }
                // An empty cursor still gives Success with an empty list. The model string is
                // passed through unchanged.
                ListState.Success(items, model)
            }
        } catch (exception: Exception) {
            // Any other failure, including a bad cast of context or audioSelection, becomes error
            // code 6 with no message.
            ListState.Error(6, exception, null)
        }
    }

    fun loadCallableAnnotations(
        container: ProtoOwner,
        proto: ProtoMessage,
        kind: AnnotatedCallableKind
    ): List<*> {
        // The annotation count is the parameter count for function and property protos, and 0 for
        // any other proto.
        return loadIndexedCallableAnnotations(
            container,
            proto,
            kind,
            if (proto is FunctionProto) proto.valueParameterList.size else if (proto is PropertyProto) proto.valueParameterList.size else 0
        )
    }

    fun queryImages(mediaFilter: MediaFilter, model2: String): ListState<ImageModel> {
        return try {
            // Images use EXTERNAL_CONTENT_URI for every SdkVersion result. The other steps match
            // queryAudio.
            val queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val folder =
                mediaFilter.folderName?.let { Pattern.quote(it.replace("'", "''")) } ?: ".*"
            val selection = String.format(Locale.US, imageSelection as String, folder)
            val mode = mediaFilter.sortMode ?: SortDefaults.mode
            val order = mediaFilter.sortOrder ?: SortDefaults.order
            val sortClause = buildSortClause(mode, order)
            val cursor =
                (context as Context).contentResolver.query(queryUri, null, selection, null, sortClause)
                    ?: return ListState.Error(4, IllegalStateException(), "Cursor is null")

            cursor.use {
                val items: MutableList<ImageModel> = ArrayList()
                while (cursor.moveToNext()) {
                    items.add(cursorToMediaItem(cursor))
                }
                ListState.Success(items, model2)
            }
        } catch (exception: Exception) {
            ListState.Error(6, exception, null)
        }
    }

    @Composable
    fun drawLoadingIndicator() {
        // The list height is capped at 400 times the smaller screen dimension, in dp. A smaller
        // dimension of 2 gives 800 dp.
        val maxHeight = min(ScreenDimens.screenWidth, ScreenDimens.screenHeight).toFloat() * 400
        val content = remember(this) { ListContent(this, 3) }
        LazyColumn(modifier = Modifier.heightIn(max = maxHeight.dp), content = content)
    }

    fun queryVideos(mediaFilter: MediaFilter, model: String): ListState<VideoModel> {
        return try {
            val queryUri = if (SdkVersion.matches(ComparisonType.GREATER_OR_EQUAL))
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)!!
            else
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI!!
            val folder =
                mediaFilter.folderName?.let { Pattern.quote(it.replace("'", "''")) } ?: ".*"
            val selection = String.format(Locale.US, videoSelection as String, folder)

            val mode = mediaFilter.sortMode ?: SortDefaults.mode
            val order = mediaFilter.sortOrder ?: SortDefaults.order
            val sortClause = buildSortClause(mode, order)

            val cursor = (context as Context).contentResolver.query(
                queryUri,
                null,
                selection,
                null,
                sortClause
            )
                ?: return ListState.Error(4, IllegalStateException(), "Cursor is null")

            cursor.use {
                val items = mutableListOf<VideoModel>()
                while (cursor.moveToNext()) {
                    items.add(readVideoItem(cursor))
                }
                ListState.Success(items, model)
            }

        } catch (exception: Exception) {
            ListState.Error(6, exception, null)
        }
    }

    @Composable
    fun drawSizedSection(weightModifier: Modifier) {
        Box(modifier = weightModifier) {
            // Here videoSelection must hold a Buttons instance.
            val buttons = videoSelection as Buttons
            val text = AppStrings.current().actionLabel
            val itemHeight = Size.MD
            val contentColor = ThemeController.colors().buttonContent
            // The action is keyed on this instance, so it is built once per ComposeContent.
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
        val cursor = (context as Context).contentResolver.query(uri, null, null, null, null)
        // The cursor is moved to its first row before the null check. A null cursor throws
        // IllegalArgumentException rather than IOException.
        cursor?.moveToNext()
        if (cursor == null) {
            throw IllegalArgumentException("This uri data is not available at mediaStore")
        }
        // Only the current row is read, and the cursor is closed afterwards.
        return cursor.use { readAudioItem(it) }
    }

    @Composable
    fun drawIcon(iconName: String) {
        (imageSelection as MediaComponentFactory).AssetIcon(
            iconName,
            IconSize.MD,
            ThemeController.colors().accent
        )
    }

    @Composable
    fun drawLanguageLabel() {
        val str = CurrentLanguage.displayName()
        Box(modifier = Modifier.wrapContentSize()) {
            // An empty or "Unknown" language name shows an icon-only button instead of the name.
            if (str.isEmpty() || str == "Unknown") {
                val buttons = components as Buttons
                val accent = ThemeController.colors().accent
                // Action id 1 handles the icon-only case, and id 2 handles the named-label case.
                val onClick = remember(this@ComposeContent) { LabelAction(this@ComposeContent, 1) }
                buttons.IconOnlyButton(
                    Size.LG,
                    Color.Transparent,
                    0.dp,
                    Color.Transparent,
                    0.dp,
                    0.dp,
                    accent,
                    null,
                    onClick
                )
            } else {
                val buttons = components as Buttons
                val padding = Dimens.labelButtonPadding
                val onClick = remember(this@ComposeContent) { LabelAction(this@ComposeContent, 2) }
                buttons.LabelButton(
                    str,
                    Size.LG,
                    Color.Transparent,
                    0.dp,
                    Color.Transparent,
                    padding,
                    0.dp,
                    null,
                    onClick
                )
            }
        }
    }

    fun serviceBundle(): ServiceBundle {
        // The ServiceBundle is created on the first call while context is null. A non-null context
        // of another type throws ClassCastException here.
        if (context as ServiceBundle? == null) {
            context = ServiceBundle(1)
        }
        return context as ServiceBundle
    }

    @Composable
    fun drawDialogHost() {
        val host = context as DialogHost
        val onClick = remember(this) { DialogAction(this, 1) }
        host.Show(onClick)
    }

    @Throws(IOException::class)
    fun getImageFromUri(uri: Uri): ImageModel {
        val cursor = (context as Context).contentResolver.query(uri, null, null, null, null)
        cursor?.moveToNext()
        if (cursor == null) {
            throw IllegalArgumentException("This uri data is not available at mediaStore")
        }
        return cursor.use { cursorToMediaItem(it) }
    }


    /**
     * The helper fields are untyped and cast where used. Each method needs its field to hold the
     * matching type, or the cast throws ClassCastException.
     */







    @Composable
    fun LoadingSpinner() {
        val config = helperAsset as ToolOptionsState
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = (min(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat() * 60).dp)
        ) {
            ThemeSurfacePlaceholder.render()
        }
    }

    @Composable
    fun ObserveLifecycle() {
        val owner = LocalLifecycleOwner.current
        // The remembered effect is keyed on the owner, so a new lifecycle owner disposes the old
        // observer and registers a fresh one.
        DisposableEffect(owner, remember(this, owner) { LifecycleEffect(19, owner, this) })
    }

    fun readAudioItem(cur: Cursor): AudioModel {
        val albumId: Int? = CursorReader.readId(cur)
        val title: String = CursorReader.readString(cur, "_display_name") ?: "undefined.undefined"
        val size: Long = CursorReader.readLong(cur, "_size") ?: 0L

        val duration: Long = CursorReader.readLong(cur, "duration") ?: 0L

        // The relative_path column does not exist on every platform level, so any read failure is
        // treated as no path.
        val albumPath: String? = try{
            CursorReader.readString(cur, "relative_path")
        }
        catch(e: Exception){
            null
        }

        // If the name has no dot, lastIndexOf gives -1 and the whole name is taken as the
        // extension. The fallback "undefined.undefined" gives "undefined"; "song.mp3" gives "mp3".
        val ext: String = title.substring(title.lastIndexOf(".") + 1)

        // Listed extensions resolve through the audio collection and all others through the
        // generic Files collection. The row id is appended to whichever base is chosen.
        val uri: Uri = if (ext in helperAsset as Array<String>) MediaStore.Audio.Media.EXTERNAL_CONTENT_URI else MediaStore.Files.getContentUri("external")

        val contentUri: Uri = ContentUris.withAppendedId(
            uri,
            albumId?.toLong() ?: 0L
        )

        return AudioModel(size, title, contentUri.toString(), duration, albumPath)
    }

    fun loadPropertyConstant(container: MemberContext, proto: PropertyMessage, expectedType: ValueType): Any? =
        loadConstant(container, proto, AnnotatedCallableKind.PROPERTY, expectedType, ConstantLoaders.propertyTransform)

    @Composable
    fun AudioPickerScreen() {
        val viewModel = helperHost as HomeScreenViewModel
        val pref = AppPrefs.preferences
        // The flag check is inverted with != true, so a missing preferences object counts the same
        // as false.
        if (pref?.getBoolean("canShowNotificationPermissionDialog", false) != true) {
            if (AppPrefs.preferences?.getBoolean("open_for_new_session", false) == true) {
                // With permission already granted, effect 21 runs and no request is made.
                if (viewModel.hasNotificationPermission()) {
                    SideEffect(remember { EffectAction(21) })
                    return
                }
                // Runs once per composition entry
                remember {
                    if (SessionFlags.pending) {
                        // The flag is cleared before start(), so a later composition entry does
                        // not start the session again.
                        SessionFlags.pending = false
                        SessionFlags.start()
                    }
                }
                viewModel.permissionHandler.Request(
                    AppPrefs.toList(arrayOf(PermissionTypes.NOTIFICATION_PERMISSION)),
                    PermissionResultCallback(viewModel, 7)
                )
                return
            }
        }
        // Reached whenever the dialog flag is set or this is not a new session.
        SideEffect(remember { EffectAction(20) })
    }

    @Composable
    fun VideoItemCard(item: ToolOption) {
        val textRenderer = helperAsset3 as TextRenderer
        val config = helperAsset as ToolOptionsState
        // Keyed on item, so a recycled card never dispatches the previous item's action.
        val onItemClick = remember(this, item) { DispatchAction2(this, item) }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height((min(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat() * 60).dp)
                .padding(horizontal = Dimens.itemPadding)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = { onItemClick() }
                ),
            horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            (helperAsset2 as ImageFrame).Icon(item.iconUrl, IconSize.XXL, 0L, 0f, Dimens.itemIconSize)
            Column(
                verticalArrangement = Arrangement.spacedBy(Dimens.itemTextSpacing, Alignment.Top)
            ) {
                textRenderer.Label(
                    item.title,
                    TextStyles.titleStyle,
                    ThemeController.colors().textPrimary
                )
                textRenderer.Label(
                    item.description,
                    TextStyles.bodyStyle,
                    ThemeController.colors().textSecondary
                )
            }
        }
    }

    @Composable
    fun MediaList(list: SnapshotStateList<*>, useImmediateLoadingList: Boolean){
        val isPopulated = (helperState as MutableState<Boolean>).value
        // Nothing is laid out until the state flips to true.
        if(!isPopulated){
            return
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppPalette.colors.surface, RectangleShape)
        ) {
            showOptionalSection(useImmediateLoadingList)
            showMessageList(list)
        }
    }

    @Throws(IOException::class)
    fun loadMetadata() {
        try {
            val m1reader: ByteString?
            val m2reader: ByteString?
            openAssetSource().buffer().use { inputStream: BufferedSource ->
                m1reader = inputStream.readByteString(inputStream.readInt().toLong())
                m2reader = inputStream.readByteString(inputStream.readInt().toLong())
            }

            // Both fields are published under the instance lock, so a reader holding the same lock
            // sees either both new values or neither.
            synchronized(this) {
                helperAsset2 = m1reader!!
                helperAsset3 = m2reader!!
            }
        } finally {
            (helperState as CountDownLatch).countDown()
        }
    }

    fun loadBackingFieldAnnotations(container: MemberContext, proto: PropertyMessage): List<*> =
        loadPropertyAnnotations(container, proto, PropertyElement.BACKING_FIELD)

    @Composable
    fun VideoPickerScreen() {
        val screenState = HomeScreenViewModel.screenState.collectAsState()
        helperAsset4 as ShowNotificationPermissionDialogCallback
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeController.colors().background, RectangleShape)
        ) {
            ScreenContent(screenState.value)
            PrimaryOverlay()
            SecondaryOverlay()
        }
    }

    fun readVideoItem(cur: Cursor): VideoModel {
        val id: Int? = CursorReader.readId(cur)
        val title: String = CursorReader.readString(cur, "_display_name") ?: "undefined.undefined"
        // Width and height stay strings, with "-1" when the column is null or absent.
        val width: String = CursorReader.readString(cur, "width") ?: "-1"
        val height: String = CursorReader.readString(cur, "height") ?: "-1"
        val size: Long = CursorReader.readLong(cur, "_size") ?: 0L
        val duration: Long = CursorReader.readLong(cur, "duration") ?: 0L

        // Same extension rule as readAudioItem: with no dot the whole title is used.
        val fileType: String = title.substring(title.lastIndexOf(".") + 1)

        val albumPath: String? = try{
            CursorReader.readString(cur, "relative_path")
        }
        catch(e: Exception){
            null
        }

        val uri: Uri = if (fileType in helperAsset4 as Array<String>)
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else
            MediaStore.Files.getContentUri("external")

        val iconUri: String = ContentUris.withAppendedId(
            uri,
            id?.toLong() ?: 0L
        ).toString()

        return VideoModel(title, iconUri, size, albumPath, width, height, duration)

    }

    fun loadAnnotationsForEnclosingClass(
        container: ClassContainer
    ): ArrayList<Any?> {
        val classId: ClassKey =
            (container.source as? ClassContainerImpl)?.binaryClass
                ?: error("Class for loading annotations is not found: ${container.classId.asString()}")
        val result = ArrayList<Any?>(1)
        for (annotation in classId.klass.declaredAnnotations) {
            val resolvedClass = annotation.annotationClass.java
            resolveAllowedCallable(
                ReflectClassUtilKt.getClassId(resolvedClass),
                AnnotationHolder(annotation),
                result
            )?.let {
                // Only annotations that loadAnnotations maps to a non-null result are recorded.
                FragmentUtils.recordAnnotation(it, annotation, resolvedClass)
            }
        }
        return result
    }



    /**
     * Selects the controller type in renderFileList: 0 means app.processing.ProcessingController,
     * and any other value means the service ProcessingController.
     */

    @Composable
    fun renderLoginPrompt() {
        val tokens = theme as SpacingTokens
        // Keyed on this instance, so the same action object is kept across recompositions until
        // the content object changes.
        val onClick = remember(this) { ContentAction(this, 6) }
        Row(
            modifier = tokens.cardModifier(onClick),
            horizontalArrangement = Arrangement.spacedBy(SpacingTokens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Round avatar with the default user image
            Box(
                modifier = Modifier
                    .size(SpacingTokens.avatarSize)
                    .clip(CircleShape)
                    .background(ThemeController.colorScheme.loginAvatarBackground),
                contentAlignment = Alignment.Center
            ) {
                (adapter2 as UiKit).assetImage(
                    "ic_user_default_login.png",
                    SpacingTokens.avatarIconSize,
                    ThemeController.colorScheme.loginAvatarTint
                )
            }
            val title = stringResource(2131952195)
            val subtitle = stringResource(2131951674)
            // Weight 1f gives the labels all the width left between the avatar and the trailing
            // arrow.
            showLabeledRow(
                title = title,
                subtitle = subtitle,
                modifier = Modifier.weight(1f)
            )
            showArrowIcon()
        }
    }

    fun loadGetterConstant(
        container: DeclarationContainer,
        proto: PropertyMessage,
        expectedType: TypeModel
    ): Any? {
        // Delegates to loadConstant, fixing the callable kind to PROPERTY_GETTER and the fallback
        // to ConstantGetters.getterDefault.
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
        // This passes null where renderLoginPrompt passes its click action.
        Row(
            modifier = tokens.cardModifier(null),
            horizontalArrangement = Arrangement.spacedBy(SpacingTokens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            (audioQueryFormat as IllustrationIcon).render(IconSize.XXL)
            // Weighted so the text fills the space beside the XXL illustration.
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
            verticalArrangement = Arrangement.spacedBy(Dimens.tabIconSpacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Determine whether this tab is currently selected
            val isSelected = pagerState.current() == stage.value

            // Select tint color depending on selection state
            val color =
                if (isSelected)  ThemeController.colorScheme.primary
                else  ThemeController.colorScheme.secondary


            // Choose the correct icon resource
            val icon = if (isSelected) stage.selectedIcon else stage.unSelectedIcon

            // Tab icon
            (audioQueryFormat as UiKit).icon(icon, IconSize.LG, color)

            // Tab label
            (theme as UiKit).text(title, TextStyles.tabLabel, color)
        }
    }

    @Composable
    fun renderFileList() {
        // The state holder type depends on which screen this content belongs to
        when (kind) {
            0 -> {
                val controller = state as ProcessingController
                // Collected state, so a status change recomposes this branch and can hide or
                // reveal the bars.
                val status = controller.status.collectAsState().value
                // Nothing is shown for finished-with-error or cancelled work
                if (status == Status.CANCELED || status == Status.FAILED) {
                    // This returns before the Row, so the whole segment row is absent rather than
                    // drawn empty.
                    return
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = ProgressDimens.verticalPadding),
                    horizontalArrangement = Arrangement.spacedBy(ProgressDimens.segmentGap)
                ) {
                    val total = controller.count
                    // An empty range when count is 0, so the Row is laid out with no bars. Each
                    // bar gets weight 1f, so they share the width equally.
                    for (i in 0..total - 1) {
                        // The flag is true for bars at or past the progress index. With count 4
                        // and progress 2, bars 0 and 1 get false and bars 2 and 3 get true.
                        showWeightedBar(
                            modifier = Modifier.weight(1f),
                            onClick = i >= controller.progress.collectAsState().value
                        )
                    }
                }
            }
            else -> {
                // This branch hides more statuses than kind 0 does, including the in-progress
                // CANCELLING state.
                val controller = state as ServiceProcessingController
                val status = controller.status.collectAsState().value
                // Nothing is shown for stopped, rejected or failed work
                if (status == Status.CANCELED || status == Status.FAILED || status == Status.NOT_PERMITTED
                    || status == Status.FILE_SIZE_TOO_LARGE || status == Status.CANCELLING
                ) {
                    return
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = ProgressDimens.verticalPadding),
                    horizontalArrangement = Arrangement.spacedBy(ProgressDimens.segmentGap)
                ) {
                    val total = controller.count
                    for (i in 0..total - 1) {
                        showWeightedBar(
                            modifier = Modifier.weight(1f),
                            onClick = i >= controller.progress.collectAsState().value
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun renderHomePager(pagerState: PagerController) {
        // Cast once and reused for both tab click modifiers.
        val tabBar = adapter as TabBarStyle
        // Horizontal row container for pager tabs
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(ThemeController.colorScheme.tabBarBackground),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tab for HOME stage
            val onHomeClick = remember(this@ComposeContent, pagerState) {
                // Index 0 is passed for the first tab and 1 for the second, matching the order the
                // tabs are laid out.
                NavigateToScreenAction(this@ComposeContent, pagerState, 0)
            }
            Box(
                modifier = Modifier.weight(1f).then(tabBar.clickableTab(onHomeClick)),
                contentAlignment = Alignment.Center
            ) {
                // When no navigator context is available, the label falls back to the
                // ItemNameProvider text instead of the string resource.
                val context = ScreenNavigator.current()
                renderPagerTab(
                    stage = HomeScreenPagerStage.HOME_SCREEN,
                    title = context?.getString(2131952015) ?: ItemNameProvider.current().homeLabel,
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
                val context = ScreenNavigator.current()
                renderPagerTab(
                    stage = HomeScreenPagerStage.OUTPUT_SCREEN,
                    title = context?.getString(2131952469) ?: ItemNameProvider.current().outputLabel,
                    pagerState = pagerState
                )
            }
            // This is added after the two weighted tab boxes without a weight of its own. It takes
            // only its own width, and the tabs share the rest.
            renderPagerEndContent()
        }
    }








    @Composable
    fun showOptionalSection(visible: Boolean) {
        // When not visible, no button is composed.
        if (!visible) return
        drawActionButton()
    }

    // Created on first use and kept in its field afterwards.
    fun getBatchProcessor(): BatchVideoMetaProcessor {
        if (batchVideoMetaProcessor == null) {
            // Only consulted on the first call. Later calls return the stored instance without
            // calling getCache or getHelper again.
            val cpuCores = getCache()
            val helper = getHelper()
            batchVideoMetaProcessor = BatchVideoMetaProcessor(
                cpuCores,
                helper,
                "${AdConstants.ffmpegWorkDir}/iva_batch_processor.json",
                true
            )
        }
        return batchVideoMetaProcessor as BatchVideoMetaProcessor
    }

    @Composable
    fun showListEntry(entry: ListEntry) {
        val entryCard = hostApplication as EntryCard
        // Remembered per entry so the click action stays the same object across recompositions.
        val onClick = remember(this, entry) { EntryClickAction(13, this, entry) }
        entryCard.Show(entry, onClick)
    }

    fun getHelper(): FfprobeHelper {
        if (ffprobeHelper == null) {
            ffprobeHelper = FfprobeHelper(11, 0.toByte())
        }
        return ffprobeHelper as FfprobeHelper
    }

    @Composable
    fun showToolbarActions() {
        val iconVisible = (hostApplication as HomeState).iconVisible.collectAsState()
        Row(horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)) {
            if (iconVisible.value) {
                // With indication set to null the icon shows no press ripple.
                val interactionSource = remember { MutableInteractionSource() }
                val onIconClick = remember(this@ComposeContent) { ToolbarClick(this@ComposeContent, 0) }
                val iconModifier = Modifier
                    .size(Dimens.iconSize)
                    .clickable(interactionSource = interactionSource, indication = null, onClick = onIconClick)
                val transform = remember { ImageRequestTransform(20) }
                d_2.a(2131231120, iconModifier, j_2.b, transform)
            }
            // The language label is shown whether or not the icon is visible.
            drawLanguageLabel()
        }
    }

    fun getProcessor(): VideoMetaProcessor {
        // Built on first call and stored. It shares the helper returned by getHelper with the
        // batch processor and the repository.
        if (videoMetaProcessor == null) {
            val cpuCores = getCache()
            val ffprobeHelper = getHelper()
            val processor = VideoMetaProcessor()
            processor.cache = cpuCores
            processor.helper = ffprobeHelper
            videoMetaProcessor = processor
        }
        return videoMetaProcessor as VideoMetaProcessor
    }

    @Composable
    fun showTopBar() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimens.toolbarHeight)
                .padding(start = Dimens.startPadding, end = Dimens.endPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title takes whatever width the actions leave, and the marquee scrolls it when it
            // does not fit.
            Box(Modifier.weight(1f).basicMarquee()) {
                (videoMetaRepository as AppText).Show("Video Compressor", TextStyles.title)
            }
            Box(Modifier.wrapContentSize()) {
                showToolbarActions()
            }
        }
    }

    @Composable
    fun showPagerStage(pagerState: PagerController) {
        val pagerStage = pagerState.currentPage()
        // Any page other than these two renders nothing.
        when (pagerStage) {
            HomeScreenPagerStage.HOME_SCREEN.value -> {
                showHomeScreen()
            }

            HomeScreenPagerStage.OUTPUT_SCREEN.value -> {
                showMediaPicker()
            }
        }
    }

    fun getMetaRepository(): VideoMetaRepository {
        if (videoMetaRepository == null) {
            videoMetaRepository = VideoMetaRepository(getCache(), getHelper())
        }
        return videoMetaRepository as VideoMetaRepository
    }

    @Composable
    fun showHomeScreen() {
        val footerSection = videoMetaRepository as FooterSection
        val headerSection = ffprobeHelper as HeaderSection
        // SideEffect runs after every successful composition of this screen.
        SideEffect(remember { EffectAction(22) })
        SystemBars.StatusBarColor(AppColors.current().statusBar)
        ObserveLifecycle()
        Column(
            Modifier
                .fillMaxSize()
                .padding(horizontal = HomeSpacing.horizontalPadding)
        ) {
            headerSection.Title()
            Spacer(Modifier.height(HomeSpacing.sectionGap))
            showSpacedContent()
            headerSection.Actions()
            Spacer(Modifier.height(HomeSpacing.sectionGap))
            (videoMetaProcessor as MidSection).Content()
            Spacer(Modifier.height(HomeSpacing.sectionGap))
            footerSection.Header()
            Spacer(Modifier.height(HomeSpacing.sectionGap))
            // The footer content fills the height left after the sections above.
            Box(Modifier.weight(1f)) {
                footerSection.Content()
            }
        }
    }

    @Composable
    fun showMessageList(messageItems: SnapshotStateList<*>) {
        // An empty list emits no LazyColumn at all.
        if (messageItems.isEmpty()) return
        // Keyed on the list instance, so passing a different list rebuilds the content, while
        // changes inside the same list do not.
        val content = remember(this, messageItems) { ListContent(18, messageItems, this) }
        LazyColumn(content = content)
    }

    // Tint list for a drawable resource id, or null when the drawable is not tinted.
    fun resolveIconTint(context: Context, iconResId: Int): ColorStateList? {
        return when {
            iconResId == 2131230842 -> {
                ContextCompat.getColorStateList(context, 2131099669)
            }

            iconResId == 2131230888 -> {
                ContextCompat.getColorStateList(context, 2131099672)
            }

            // ColorStateList returns the colour of the first state set that matches, so the order
            // of the three entries decides which colour shows.
            iconResId == 2131230887 -> {
                val states = arrayOfNulls<IntArray>(3)
                val colors = IntArray(3)
                val list = H0_2.d(context, 2130968899)
                // A stateful list gives its own colour for the first state and its default colour
                // as the fallback; otherwise all three colours are read separately through H0_2.
                if (list != null && list.isStateful) {
                    states[0] = H0_2.b
                    colors[0] = list.getColorForState(states[0], 0)
                    states[1] = H0_2.e
                    colors[1] = H0_2.c(context, 2130968846)
                    states[2] = H0_2.f
                    colors[2] = list.defaultColor
                } else {
                    states[0] = H0_2.b
                    colors[0] = H0_2.b(context, 2130968899)
                    states[1] = H0_2.e
                    colors[1] = H0_2.c(context, 2130968846)
                    states[2] = H0_2.f
                    colors[2] = H0_2.c(context, 2130968899)
                }
                ColorStateList(states, colors)
            }

            iconResId == 2131230830 -> {
                createColorStateList(context, H0_2.c(context, 2130968842))
            }

            iconResId == 2131230824 -> {
                createColorStateList(context, 0)
            }

            iconResId == 2131230829 -> {
                createColorStateList(context, H0_2.c(context, 2130968840))
            }

            iconResId == 2131230883 || iconResId == 2131230884 -> {
                ContextCompat.getColorStateList(context, 2131099671)
            }

            containsInt(iconResId, ffprobeHelper as IntArray?) -> {
                H0_2.d(context, 2130968848)
            }

            containsInt(iconResId, layoutSpacing as IntArray?) -> {
                ContextCompat.getColorStateList(context, 2131099668)
            }

            // Branches are tried top to bottom and the first match wins, so an id listed
            // explicitly above takes its colour even if it also appears in one of these arrays.
            containsInt(iconResId, batchVideoMetaProcessor as IntArray?) -> {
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
        val shape = RoundedCornerShape(BadgeStyle.cornerRadius)
        val widthFactor = ScreenScale.widthFactor
        val heightFactor = ScreenScale.heightFactor
        Box(
            Modifier
                .clip(shape)
                .background(AppColors.current().accent.copy(alpha = 0.22f), RectangleShape)
                .padding(
                    horizontal = (Math.min(widthFactor, heightFactor).toFloat() * 10).dp,
                    vertical = (Math.min(widthFactor, heightFactor).toFloat() * 4).dp
                )
        ) {
            val textRenderer = batchVideoMetaProcessor as AppText
            // Locale.ROOT keeps the uppercasing independent of the device language, for example
            // the Turkish dotted i.
            val label = stringResource(2131952188).uppercase(Locale.ROOT)
            textRenderer.Show(
                label,
                TextStyles.create(10.5, AppFonts.primary, FontWeight(600), p_2.h)
                    .copy(letterSpacing = (Math.min(widthFactor, heightFactor) * 0.8).sp),
                AppColors.current().accent,
            )
        }
    }

    @Throws(IOException::class)
    fun queryMediaInfo(uri: Uri): HostReviewData {
        val cursor = (hostApplication as Context).contentResolver.query(uri, null, null, null, null)
        // Moves onto the first row before reading. The safe call skips this when the query
        // returned null, and the null check below then throws.
        cursor?.moveToNext()
        if (cursor == null) {
            throw IllegalArgumentException("This uri data is not available at mediaStore")
        }
        // use closes the cursor whether readVideoItem returns or throws.
        return cursor.use { readVideoItem(it) }
    }



    /**
     * Holds a different type per method: SessionViewModel or TaskViewModel for ProcessingHint,
     * HomeViewModel for MediaPickerScreen and P4.o_2 for isRepeatableContainer. A mismatch fails
     * at the cast.
     */

    /**
     * Expected to be an Array<String> of permissions, a ComponentRenderer or a PagerIndicator,
     * depending on the caller.
     */

    /**
     * Read as a ComponentRenderer, the asset path String, an og.e_2 or the folder title, depending
     * on the method that uses it.
     */




    fun FolderScreen(
        folderList: SnapshotStateList<*>,
        enabled: Boolean,
        actions: FolderActions?,
        title: String?,
        composer: g0.n_2,
        changed: Int,
        defaults: Int
    ) {
        var titleText = title
        val composerImpl = composer as g0.r
        composerImpl.Z(-1842963159)
        var dirty = (if (composerImpl.g(folderList)) 4 else 2) or changed or
            (if (composerImpl.g(actions)) 256 else 128) or
            (if ((defaults and 8) == 0 && composerImpl.g(titleText)) 2048 else 1024) or
            (if (composerImpl.i(this)) 16384 else 8192)
        if (composerImpl.O(dirty and 1, (dirty and 0x2493) != 9362)) {
            composerImpl.T()
            if ((changed and 1) != 0 && !composerImpl.y()) {
                composerImpl.R()
                // When the title slot is defaulted, bits 0x1c00 are cleared so the probe done on
                // `title` above is not passed on.
                if ((defaults and 8) != 0) {
                    dirty = dirty and 0x1c00.inv()
                }
            } else if ((defaults and 8) != 0) {
                dirty = dirty and 0x1c00.inv()
                // The default applies only when bit 8 of defaults is set, even if a non-null title
                // was passed.
                titleText = "Recent files"
            }
            composerImpl.r()
            // Overwritten on every composition that runs the body, so MediaList sees the values
            // for this call.
            this.listener = actions
            detail = titleText
            // Moves bits 13 to 15 of dirty (the slot probed with `this`) down to bits 7 to 9 and
            // keeps bits 1 to 6. For example, 16384 becomes 16384 shr 6 = 256, which is inside
            // 0x380.
            MediaList(folderList, enabled, composerImpl, ((dirty shr 6) and 0x380) or (dirty and 0x7e))
        } else {
            composerImpl.R()
        }
        val finalTitle = titleText
        val scope = composerImpl.s()
        if (scope != null) {
            // Captures the resolved title along with the original changed and defaults, so the
            // restart repeats the same default handling.
            scope.d = FolderRestartLambda(this, folderList, enabled, actions, finalTitle, changed, defaults)
        }
    }

    fun hasPermissions(context: Context): Boolean {
        // An empty array yields true. The first missing permission returns false without checking
        // the rest.
        for (permission in component as Array<String>) {
            // From Android 14 on, partial access to visual media also counts as granted
            if (Build.VERSION.SDK_INT >= 34 && (permission == "android.permission.READ_MEDIA_VIDEO"
                    || permission == "android.permission.READ_MEDIA_IMAGES")) {
                // A result of 0 is PERMISSION_GRANTED. The check fails only when neither the
                // partial-selection grant nor the full permission is held.
                if (A1.b_2.checkSelfPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") != 0
                    && A1.b_2.checkSelfPermission(context, permission) != 0) {
                    return false
                }
            } else if (A1.b_2.checkSelfPermission(context, permission) != 0) {
                return false
            }
        }
        return true
    }

    fun ProcessingHint(composer: g0.n_2, changed: Int) {
        // Variant 0 reads SessionViewModel. Every other value reads TaskViewModel. Both branches
        // draw the same card.
        when (variant) {
            0 -> {
                val viewModel = source as SessionViewModel
                val composerImpl = composer as g0.r
                composerImpl.Z(1668206947)
                val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
                if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
                    // Collected as state, so a status change recomposes this function.
                    val status = androidx.compose.runtime.d_2.b(viewModel.statusFlow as MutableStateFlow<*>, composerImpl)
                        .getValue() as Status
                    // The hint is only shown while processing runs
                    if (status != Status.IN_PROGRESS) {
                        // The restart lambda is registered before the early return so the hint can
                        // appear once the status becomes IN_PROGRESS.
                        val scope = composerImpl.s()
                        if (scope != null) {
                            // The early-return path passes 15, where the full path passes 16.
                            scope.d = ContentRestartLambda(this, changed, 15)
                        }
                        return
                    }
                    val sectionSpacing = Dimens.sectionSpacing
                    val baseModifier = s0.o_2.e
                    val spacedModifier = A1.c_2.t(baseModifier, sectionSpacing, composerImpl, baseModifier, 1.0f)
                    val horizontalPadding = Dimens.horizontalPadding
                    val paddedModifier = androidx.compose.foundation.layout.a_2.m(spacedModifier, horizontalPadding, 0.0f, 2)
                    val backgroundColor = AppColors.current().getBgElevationPrimary_0d7_KjU()
                    val itemSpacing = Dimens.itemSpacing
                    val cardModifier = androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.a_2.b(paddedModifier, backgroundColor, N.e_2.b(itemSpacing)),
                        horizontalPadding, itemSpacing
                    )
                    val rowPolicy = F.X_2.a(F.k.e, s0.c_2.k, composerImpl, 54)
                    val hashCode = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materialized = s0.a_2.c(composerImpl, cardModifier)
                    val nodeFactory = Q0.i_2.b
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, rowPolicy, Q0.i_2.e)
                    g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
                    val setHash = Q0.i_2.f
                    // The hash is rewritten only when S is set or the stored value differs, which
                    // avoids redundant writes.
                    if (composerImpl.S || composerImpl.L() != hashCode) {
                        s2.c_2.t(hashCode, composerImpl, hashCode, setHash)
                    }
                    g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
                    (detail as ComponentRenderer)
                        .Icon(
                            "ic_bulb.png", IconSize.LG,
                            AppColors.current().getNeutralSecondary_0d7_KjU(), 0L, 0.0f, 0.0f, composerImpl, 54, 56
                        )
                    F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.o(baseModifier, itemSpacing))
                    (component as ComponentRenderer)
                        .Text(
                            AppStrings.current().getPleaseDoNotLockOrSwitchScreen(), null,
                            AppColors.current().getNeutralSecondary_0d7_KjU(), 0, 5, null, 0L, composerImpl, 24576, 106
                        )
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s() ?: return
                scope.d = ContentRestartLambda(this, changed, 16)
            }
            else -> {
                val viewModel = source as TaskViewModel
                val composerImpl = composer as g0.r
                composerImpl.Z(238339855)
                val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
                if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
                    val status = androidx.compose.runtime.d_2.b(viewModel.statusFlow, composerImpl).getValue() as Status
                    // The hint is only shown while processing runs
                    if (status != Status.IN_PROGRESS) {
                        val scope = composerImpl.s()
                        if (scope != null) {
                            scope.d = HintRestartLambda(this, changed, 6)
                        }
                        return
                    }
                    val sectionSpacing = Dimens.sectionSpacing
                    val baseModifier = s0.o_2.e
                    val spacedModifier = A1.c_2.t(baseModifier, sectionSpacing, composerImpl, baseModifier, 1.0f)
                    val horizontalPadding = Dimens.horizontalPadding
                    val paddedModifier = androidx.compose.foundation.layout.a_2.m(spacedModifier, horizontalPadding, 0.0f, 2)
                    val backgroundColor = AppColors.current().getBgElevationPrimary_0d7_KjU()
                    val itemSpacing = Dimens.itemSpacing
                    val cardModifier = androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.a_2.b(paddedModifier, backgroundColor, N.e_2.b(itemSpacing)),
                        horizontalPadding, itemSpacing
                    )
                    val rowPolicy = F.X_2.a(F.k.e, s0.c_2.k, composerImpl, 54)
                    val hashCode = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materialized = s0.a_2.c(composerImpl, cardModifier)
                    val nodeFactory = Q0.i_2.b
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, rowPolicy, Q0.i_2.e)
                    g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
                    val setHash = Q0.i_2.f
                    if (composerImpl.S || composerImpl.L() != hashCode) {
                        s2.c_2.t(hashCode, composerImpl, hashCode, setHash)
                    }
                    g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
                    (detail as ComponentRenderer)
                        .Icon(
                            "ic_bulb.png", IconSize.LG,
                            AppColors.current().getNeutralSecondary_0d7_KjU(), 0L, 0.0f, 0.0f, composerImpl, 54, 56
                        )
                    F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.o(baseModifier, itemSpacing))
                    (component as ComponentRenderer)
                        .Text(
                            AppStrings.current().getPleaseDoNotLockOrSwitchScreen(), null,
                            AppColors.current().getNeutralSecondary_0d7_KjU(), 0, 5, null, 0L, composerImpl, 24576, 106
                        )
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s() ?: return
                scope.d = HintRestartLambda(this, changed, 7)
            }
        }
    }

    fun isRepeatableContainer(classId: ClassId): Boolean {
        // Only classes whose short name is exactly "Container" and whose e() is non-null are
        // examined.
        if (classId.outerClassId != null && classId.shortClassName.asString() == "Container") {
            val kotlinClass = KotlinClassFinderKt.findKotlinClass(source as Resolver, classId, detail as MetadataVersion) as ReflectKotlinClass?
            if (kotlinClass != null) {
                val annotationSet = SpecialJvmAnnotations.INSTANCE.SPECIAL_ANNOTATIONS
                val klass = kotlinClass.klass
                val declaredAnnotations = klass.declaredAnnotations
                var found = false
                // The loop does not stop at the first match. No declared annotations means false.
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

    fun T(
        container: ProtoContainer,
        callableProto: MessageLite,
        kind: AnnotatedCallableKind,
        parameterIndex: Int,
        proto: ProtoBuf.ValueParameter?
    ): List<*> {
        val isFunction = callableProto is ProtoBuf.Function
        // Receiver and context parameters come before the value parameters
        var shift = 0
        val contextReceiverCount = if (isFunction) (callableProto as ProtoBuf.Function).contextReceiverTypeCount
            else if (callableProto is ProtoBuf.Property) callableProto.contextReceiverTypeCount else 0
        if (isFunction) {
            val function = callableProto as ProtoBuf.Function
            // Either flag bit alone reserves one extra leading slot; having both set still shifts
            // by one.
            if (function.hasReceiverType() || function.hasReceiverTypeId()) {
                shift = 1
            }
        } else if (callableProto is ProtoBuf.Property) {
            if (callableProto.hasReceiverType() || callableProto.hasReceiverTypeId()) {
                shift = 1
            }
        } else {
            // Only mg.v_2, app.proto.C_2 and mg.l are accepted. Any other message throws, not
            // returning an empty list.
            if (callableProto !is ProtoBuf.Constructor) {
                throw UnsupportedOperationException("Unsupported message: ${callableProto.javaClass}")
            }
            val classContainer = container as ProtoContainer.Class
            // Enum class constructors take two leading JVM parameters, the constant's name and
            // ordinal, so value parameters start two slots later.
            if (classContainer.kind == ProtoBuf.Class.Kind.ENUM_CLASS) {
                shift = 2
            } else if (classContainer.isInner) {
                shift = 1
            }
        }
        // Index example: a function with one context receiver, flag bit 0x20 set and
        // parameterIndex 2 reads slot 1 + 1 + 2 = 4. For an enum class constructor, parameterIndex
        // 0 reads slot 2.
        return loadIndexedCallableAnnotations(container, callableProto, kind, contextReceiverCount + shift + parameterIndex)
    }

    fun PagerScreen(pagerState: HomePagerState, composer: g0.n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-1240478274)
        var dirty: Int
        // pagerState is probed only when the caller supplied no bits for it.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composerImpl.g(pagerState)) 4 else 2)
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.i(this)) 32 else 16)
        }
        if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
            val currentPage = pagerState.currentPage()
            val stateDirty = dirty and 0xe
            // A value of 4 means the pager state was reported changed, which forces a new
            // PageChangeEffect. Otherwise the remembered effect is reused unless the slot is still
            // empty.
            val stateChanged = stateDirty == 4
            var effect = composerImpl.L()
            if (stateChanged || effect == g0.m_2.a) {
                effect = PageChangeEffect(pagerState, null, 1)
                composerImpl.i0(effect)
            }
            // Keyed on currentPage, so the effect restarts whenever the page changes.
            g0.I_2.d(composerImpl, currentPage, effect as xf.n_2<*, *, *>)
            val columnPolicy = F.w_2.a(F.k.c, s0.c_2.m, composerImpl, 0)
            val hashCode = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, s0.o_2.e)
            val nodeFactory = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            val setMeasurePolicy = Q0.i_2.e
            g0.b_2.h(composerImpl, columnPolicy, setMeasurePolicy)
            val setLocalMap = Q0.i_2.d
            g0.b_2.h(composerImpl, localMap, setLocalMap)
            val setHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != hashCode) {
                s2.c_2.t(hashCode, composerImpl, hashCode, setHash)
            }
            val setModifier = Q0.i_2.c
            g0.b_2.h(composerImpl, materialized, setModifier)
            if (!(1.0f > 0.0)) {
                G.a_2.a("invalid weight; must be greater than zero")
            }
            // Weight 1 with fill set gives the pager box the space left over by the indicator.
            val element = LayoutWeightElement(1.0f, true)
            val boxPolicy = F.q_2.d(s0.c_2.a, false)
            val boxHashCode = composerImpl.T.hashCode()
            val boxLocalMap = composerImpl.m()
            val boxModifier = s0.a_2.c(composerImpl, element)
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, boxPolicy, setMeasurePolicy)
            g0.b_2.h(composerImpl, boxLocalMap, setLocalMap)
            if (composerImpl.S || composerImpl.L() != boxHashCode) {
                s2.c_2.t(boxHashCode, composerImpl, boxHashCode, setHash)
            }
            g0.b_2.h(composerImpl, boxModifier, setModifier)
            Bh.g_2.c(
                pagerState, null, null, null, 0.0f, null, null, false, null, null, null,
                o0.c_2.e(1208113467, PageContent(this, pagerState, 1), composerImpl), composerImpl,
                stateDirty or 0x6000000, 16126
            )
            composerImpl.q(true)
            (component as PagerIndicator).Indicator(pagerState, composerImpl, stateDirty)
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = PagerRestartLambda(this, changed, 29, pagerState)
        }
    }

    @Throws(IOException::class)
    fun openAssetSource(): Source {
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
        // The manager is null whenever the platform or its context is missing. A null
        // Build.FINGERPRINT selects the message aimed at plain JVM tests.
        if (manager == null) {
            if (Build.FINGERPRINT == null) {
                throw IOException("Platform applicationContext not initialized. Possibly running Android unit test without Robolectric. Android tests should run with Robolectric and call OkHttp.initialize before test")
            }
            throw IOException("Platform applicationContext not initialized. Startup Initializer possibly disabled, call OkHttp.initialize before test.")
        }
        // detail must hold the asset path. AssetManager.open throws IOException for a missing
        // asset, and the opened stream passes to the returned source.
        val stream = manager.open(detail as String)
        return stream.source()
    }

    fun MediaPickerScreen(composer: g0.n_2, changed: Int) {
        val viewModel = source as HomeViewModel
        val composerImpl = composer as g0.r
        composerImpl.Z(-1841740274)
        val dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.i(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
            SystemBarStyle.applyColor(AppSettings.current().systemBarColor, composerImpl, 0)
            // The selection list is created once and remembered, so picks survive recomposition
            // even though the config is rebuilt.
            var remembered = composerImpl.L()
            if (remembered == g0.m_2.a) {
                remembered = HomeViewModel.createSelection()
                composerImpl.i0(remembered)
            }
            val selection = remembered as ArrayList<*>
            val permissions = a.b_2.m(arrayOf(PermissionTypes.AUDIO_PERMISSION, PermissionTypes.VIDEO_PERMISSION))
            val mediaTypes = a.b_2.m(arrayOf(MediaType.AUDIO, MediaType.VIDEO))
            val appTheme = AppSettings.theme
            val theme: PickerTheme
            // Every theme other than DARK maps to the picker's LIGHT theme.
            when (appTheme) {
                Theme.DARK -> theme = PickerTheme.DARK
                else -> theme = PickerTheme.LIGHT
            }
            // The picker language is always English, regardless of the app strings.
            val language = LanguageName.ENGLISH
            val extras = O2.y_2(24, false)
            val config = MediaPickerConfig(permissions, mediaTypes, theme, language, selection, extras)
            MediaPickerHost(config).Content(composerImpl, 8)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = PickerRestartLambda(this, changed, 0)
        }
    }

    fun createAnnotationVisitor(classId: ClassId, sourceElement: SourceElement, result: List<*>): ComponentHolder {
        // Both fields must be set first. A null fails the non-null cast with a
        // NullPointerException.
        val kotlinClass = FindClassInModuleKt.findNonGenericClassAcrossDependencies(classFinder as A_2, classId, metadataVersion as NotFoundClasses)
        return ComponentHolder(this, kotlinClass, classId, result, sourceElement)
    }








    @Composable
    fun showStatusImage() {
        // kind decides the types held in state, adapter and theme: 0 means ProcessingController,
        // any other value means EnhancerController. A mismatch fails with ClassCastException.
        when (kind) {
            0 -> {
                val controller = state as ProcessingController
                val status by controller.statusFlow.collectAsState()
                // Nothing is drawn unless the process was canceled or failed.
                if (status != Status.CANCELED && status != Status.FAILED) {
                    return
                }
                // The size follows the smaller of the two screen scales. With widthScale 1.2 and
                // heightScale 0.9 it is 0.9 × 220 = 198 dp, so the image fits the tighter axis.
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    (theme as ImageLoader).showImage(
                        "img_error_rocket_destroyed.png",
                        Modifier.size((minOf(ScreenScale.widthScale, ScreenScale.heightScale).toFloat() * 220).dp)
                    )
                }
            }

            else -> {
                val controller = state as EnhancerController
                val status by controller.statusFlow.collectAsState()
                // The enhancer also shows an image for the permission, size-limit and cancelling
                // statuses.
                if (status != Status.CANCELED && status != Status.FAILED && status != Status.NOT_PERMITTED
                    && status != Status.FILE_SIZE_TOO_LARGE && status != Status.CANCELLING
                ) {
                    return
                }
                // NOT_PERMITTED shows the time-limit image. Every other accepted status shows the
                // rocket image.
                val resName =
                    if (controller.statusFlow.collectAsState().value == Status.NOT_PERMITTED) {
                        "ic_time_limit.png"
                    } else {
                        "img_error_rocket_destroyed.png"
                    }
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    (theme as ImageLoader).showImage(
                        resName,
                        Modifier.size((minOf(ScreenScale.widthScale, ScreenScale.heightScale).toFloat() * 220).dp)
                    )
                }
            }
        }
    }

    fun resolveAllowedCallable(
        annotationClass: ClassId,
        source: SourceElement,
        result: List<Any?>
    ): ComponentHolder? {
        // Annotation classes listed in Jf.a_2.a_3 get no descriptor, so callers receive null for
        // them.
        return if (SpecialJvmAnnotations.INSTANCE.SPECIAL_ANNOTATIONS.contains(annotationClass)) {
            null
        } else {
            createAnnotationVisitor(annotationClass, source, result)
        }
    }

    fun X(
        container: ProtoContainer,
        callableProto: MessageLite,
        kind: AnnotatedCallableKind,
        parameterIndex: Int,
        proto: ProtoBuf.ValueParameter
    ): List<Any?> {
        // Parameter annotations are resolved from the callable proto and index alone.
        return loadIndexedCallableAnnotations(container, callableProto, kind, parameterIndex)
    }

    fun loadConstant(
        container: ProtoContainer,
        proto: ProtoBuf.Property,
        kind: AnnotatedCallableKind,
        expectedType: KotlinType,
        loader: (Any?, MemberSignature) -> Any?
    ): Any? {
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
            // If the lookup finds no class, an Eg.w_2 container may supply one through its d field
            // when that is a kg.s_2. Otherwise nothing is loaded and null is returned.
            kotlinClass = if (container is ProtoContainer.Class) {
                (container.source as? KotlinSource)?.binaryClass
            } else {
                null
            }
        }
        if (kotlinClass != null) {
            val binaryVersion = kotlinClass.classHeader.metadataVersion
            val version = MetadataVersion(1, 1, 13)
            val isAtLeastVersion = binaryVersion.isAtLeast(version)
            // Whether a field signature is required depends on the class binary version being at
            // least the version held in kg.g_2.e.
            val signature = callableSignature(proto, container.nameResolver, container.typeTable, kind, isAtLeastVersion)
            if (signature != null) {
                var constant: Any? = loader.invoke((adapter as MemoizedLoader<KotlinJvmBinaryClass, *>).invoke(kotlinClass), signature)
                if (constant != null) {
                    // Unsigned types keep their constants as the matching unsigned value
                    if (UnsignedTypes.isUnsignedType(expectedType)) {
                        // This cast throws if the loaded constant is not a wg.g_2. Kinds other
                        // than the four below fall through unchanged.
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
        return null
    }

    fun Y(
        container: ProtoContainer,
        proto: MessageLite,
        kind: AnnotatedCallableKind
    ): List<Any?> {
        // Properties take their own path, which expects the proto to be an app.proto.C_2. The cast
        // throws otherwise.
        if (kind == AnnotatedCallableKind.PROPERTY) {
            return loadPropertyAnnotations(container, proto as ProtoBuf.Property, PropertyElement.PROPERTY)
        }
        // A callable with no buildable signature has no annotations to load, so the result is
        // empty.
        val signature = callableSignature(proto, container.nameResolver, container.typeTable, kind, false)
            ?: return emptyList()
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
        // Parameter annotations are keyed by the callable signature with "@" and the index
        // appended, so "name(I)V" with index 2 becomes "name(I)V@2".
        return findMemberAnnotationsWithDefaults(this, container, memberSignatures.fromMethodSignatureAndParameterIndex(signature, parameterIndex), null, false, 60)
    }

    @Composable
    fun showStatusDescription() {
        when (kind) {
            0 -> {
                val textAdapter = adapter as ProcessFactory
                val controller = state as ProcessingController
                val processorType by controller.processorType.collectAsState()
                val status by controller.statusFlow.collectAsState()
                val description = when (status) {
                    Status.CANCELED -> Localization.strings().processCancelledLongDescription
                    Status.FAILED -> Localization.strings().processFailedLongDescription
                    else -> ProcessorDescriptions.longDescription(processorType)
                }
                textAdapter.showText(
                    description,
                    TextStyles.body,
                    AppColors.current().neutralSecondary,
                    3,
                    5,
                    Modifier.fillMaxWidth()
                )
            }

            else -> {
                val textAdapter = adapter as ProcessFactory
                val controller = state as EnhancerController
                val processorType by controller.processorType.collectAsState()
                val status by controller.statusFlow.collectAsState()
                val description = when (status) {
                    Status.CANCELED -> Localization.strings().processCancelledLongDescription
                    Status.FAILED -> {
                        val errorMessage = controller.service?.result?.errorMessage as String?
                        if (errorMessage != null && errorMessage.contains("does not contain any stream", ignoreCase = true)) {
                            Localization.strings().noAudioStreamFoundDescription
                        } else if (errorMessage != null && errorMessage.contains("no space left on device", ignoreCase = true)) {
                            Localization.strings().noStorageSpaceDescription
                        } else if (errorMessage != null && errorMessage.contains("model not initialized", ignoreCase = true)) {
                            try {
                                // The event is logged only while an activity is tracked. The flag
                                // below is set either way.
                                val activity = ActivityTracker.currentActivity()
                                if (activity != null) {
                                    FirebaseAnalytics.getInstance(activity)
                                        .logEvent("local_model_not_initialized_event", null)
                                }
                            } catch (e: Exception) {
                                // Analytics failures do not affect the message shown
                            }
                            // Set on every composition that picks this message, not only the
                            // first.
                            controller.modelNotInitialized.value = true
                            Localization.strings().modelNotInitializedMessage
                        } else {
                            Localization.strings().processFailedLongDescription
                        }
                    }
                    Status.NOT_PERMITTED -> Localization.strings().demoLimitExceededMessage
                    Status.FILE_SIZE_TOO_LARGE -> Localization.strings().fileSizeIsTooLargeMessage
                    Status.CANCELLING -> Localization.strings().please_wait_it_may_take_5_or_10_second
                    else -> ProcessorDescriptions.longDescription(processorType)
                }
                textAdapter.showText(
                    description,
                    TextStyles.body,
                    AppColors.current().neutralSecondary,
                    3,
                    5,
                    Modifier.fillMaxWidth()
                )
            }
        }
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
        if (kindOfProperty == PropertyElement.PROPERTY) {
            val signature = AbstractBinaryClassAnnotationLoaderKt.getPropertySignature(proto, nameResolver, typeTable, false, true, true)
            if (signature != null) {
                return findMemberAnnotationsWithDefaults(this, container, signature, isConst, isMovedFromInterfaceCompanion, 8)
            }
        } else {
            val signature = AbstractBinaryClassAnnotationLoaderKt.getPropertySignature(proto, nameResolver, typeTable, true, false, true)
            if (signature != null &&
                signature.signature.contains("\$delegate", ignoreCase = false) == (kindOfProperty == PropertyElement.DELEGATE_FIELD)
            ) {
                return findAnnotations(container, signature, true, true, isConst, isMovedFromInterfaceCompanion)
            }
        }
        // Reached when no signature was built or the delegate-name check rejected the field.
        return emptyList()
    }

    @Composable
    fun showProcessingContent() {
        val viewModel = state as ScreenViewModel
        val screenState by viewModel.screenState.collectAsState()
        // The empty state replaces the whole screen. Returning here skips the login prompt and the
        // overlay.
        if (screenState.showEmptyState) {
            renderEmptyState(screenState.title, screenState.message)
            return
        }
        val showOverlay by viewModel.showOverlay.collectAsState()
        renderLoginPrompt()
        // The login prompt is always drawn first, and the overlay is added after it only while
        // showOverlay is true.
        if (showOverlay) {
            (adapter as Eg.G_2).k()
        }
    }

    @Composable
    fun showStatusSubtitle() {
        when (kind) {
            0 -> {
                val textAdapter = adapter as ProcessFactory
                val controller = state as ProcessingController
                val processorType by controller.processorType.collectAsState()
                val status by controller.statusFlow.collectAsState()
                val subtitle = when (status) {
                    Status.CANCELED -> Localization.strings().processCancelledShortDescription
                    Status.FAILED -> Localization.strings().processFailedShortDescription
                    else -> ProcessorDescriptions.shortDescription(processorType)
                }
                textAdapter.showText(
                    subtitle,
                    TextStyles.headline,
                    textAlign = 3,
                    maxLines = 2,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            else -> {
                val textAdapter = adapter as ProcessFactory
                val controller = state as EnhancerController
                val processorType by controller.processorType.collectAsState()
                val status by controller.statusFlow.collectAsState()
                val subtitle = when (status) {
                    Status.CANCELED -> Localization.strings().processCancelledShortDescription
                    Status.FAILED -> Localization.strings().processFailedShortDescription
                    Status.NOT_PERMITTED -> Localization.strings().demoLimitExceeded
                    // The headline reuses the generic failure text. The description gives the
                    // size-specific message.
                    Status.FILE_SIZE_TOO_LARGE -> Localization.strings().processFailedShortDescription
                    Status.CANCELLING -> Localization.strings().cancelling
                    else -> ProcessorDescriptions.shortDescription(processorType)
                }
                textAdapter.showText(
                    subtitle,
                    TextStyles.headline,
                    textAlign = 3,
                    maxLines = 2,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }

    @Composable
    fun showSpacedContent() {
        val viewModel = state as PanelViewModel
        val isVisible by viewModel.isVisible.collectAsState()
        val isExpanded by viewModel.isExpanded.collectAsState()
        // isExpanded is collected before this return, so it is read even while the panel is
        // hidden.
        if (!isVisible) {
            return
        }
        StatusIndicator(isExpanded)
        (adapter as SectionContent).Content()
        val dimensions = adapter2 as Dimensions
        // The spacer follows the section content, with its height taken from adapter2.
        Spacer(Modifier.height(dimensions.spacerHeight))
    }


    /**
     * In progressOverlay, 0 selects the ReducerViewModel body and any other value selects the
     * EnhancerViewModel body.
     */

    /**
     * This holds the view model or list item component cast by the active body. The cast fails if
     * the type does not match kind.
     */





    fun progressOverlay(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val viewModel = target as ReducerViewModel
                val composerImpl = composer as ComposerImpl
                composerImpl.startRestartGroup(-1074360725)
                // Sets 4 when this instance differs from the last composition and 2 when it is the
                // same, merged with the caller's flags. The body is skipped only when the low two
                // bits are exactly 2 and bit 0 is clear.
                val dirty = (if (composerImpl.changed(this)) 4 else 2) or changed
                if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
                    val status = SnapshotStateKt.collectAsState(viewModel.status as MutableStateFlow<*>, composerImpl).value as Status
                    // The overlay is only drawn while processing is idle or running
                    if (status != Status.IN_PROGRESS && status != Status.IDLE) {
                        // The early return skips the endRestartGroup further down, so the group is
                        // closed here. A restart block is still attached, because status was
                        // already read above and a later change of status has to re-run this body.
                        val scope = composerImpl.endRestartGroup()
                        if (scope != null) {
                            scope.block = OverlayRestartLambda(this, changed, 4)
                        }
                        return
                    }
                    val progressState = SnapshotStateKt.collectAsState(viewModel.progress as MutableStateFlow<*>, composerImpl)
                    val boxModifier = SizeKt.fillMaxSize(ModifierCompanion.INSTANCE, 1.0f)
                    val measurePolicy = BoxKt.boxMeasurePolicy(Alignment.Center, false)
                    // The key hash is captured before the node starts, so it identifies this
                    // position in the composition.
                    val compositeKeyHash = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap()
                    val materialized = ComposedModifier.materialize(composerImpl, boxModifier)
                    val constructor = UiNodeSetters.Constructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set(composerImpl, measurePolicy, UiNodeSetters.SetMeasurePolicy)
                    Updater.set(composerImpl, localMap, UiNodeSetters.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = UiNodeSetters.SetCompositeKeyHash
                    // The composite key hash is written only for a new node or when it differs
                    // from the remembered one.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                        ComposeHelpers.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.set(composerImpl, materialized, UiNodeSetters.SetModifier)
                    // The indicator is emitted before the label inside the centered Box, so the
                    // label is drawn over it. Only bits 1 to 3 of dirty, which track this
                    // instance, are passed on.
                    progressIndicator(composerImpl, dirty and 0xe)
                    // primary must be a LabelText when progressOverlay runs.
                    val labelText = this.primary as LabelText
                    val progress = progressState.value as Double?
                    val percent: Float? = if (progress != null) {
                        progress.toFloat()
                    } else {
                        null
                    }
                    // Formats the value as "<whole>.<two fraction digits>"
                    val label: String
                    // A missing progress value shows as "0.0%", with one fraction digit instead of
                    // the two used otherwise.
                    if (percent == null) {
                        label = "0.0"
                    } else {
                        // Truncates rather than rounds. For 45.678, whole is 45 and
                        // (4567.8).toInt() % 100 is 67, giving "45.67". For 12.0, fraction is 0
                        // and is padded to "12.00".
                        val whole = percent.toInt()
                        val fraction = (percent * 100).toInt() % 100
                        // Fractions below 10 get a leading zero, so 3 becomes "03" and never "3".
                        label = whole.toString() + "." + (if (fraction < 10) StringConcat.concat("0", fraction) else fraction.toString())
                    }
                    // The value is shown as given, with "%" appended and no scaling.
                    labelText.label(0, 0L, composerImpl, StringJoin.join(label, "%"))
                    // Closes the Box node started by startReusableNode above. Every node start
                    // needs exactly one matching end.
                    composerImpl.end(true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                // No scope comes back when nothing that can trigger recomposition was read, and
                // then no restart block is needed.
                val scope = composerImpl.endRestartGroup() ?: return
                scope.block = OverlayRestartLambda(this, changed, 5)
                return
            }

            else -> {
                // Every kind other than 0 takes this branch and reads an EnhancerViewModel.
                val viewModel = target as EnhancerViewModel
                val composerImpl = composer as ComposerImpl
                composerImpl.startRestartGroup(-1920518633)
                val dirty = (if (composerImpl.changed(this)) 4 else 2) or changed
                if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
                    val status = SnapshotStateKt.collectAsState(viewModel.status, composerImpl).value as Status
                    // The overlay is only drawn while processing is idle or running
                    if (status != Status.IN_PROGRESS && status != Status.IDLE) {
                        // Same rule as the branch above: the group is closed here because the
                        // early return bypasses the later endRestartGroup.
                        val scope = composerImpl.endRestartGroup()
                        if (scope != null) {
                            scope.block = DialogRestartLambda(this, changed, 9)
                        }
                        return
                    }
                    val progressState = SnapshotStateKt.collectAsState(viewModel.progress, composerImpl)
                    val boxModifier = SizeKt.fillMaxSize(ModifierCompanion.INSTANCE, 1.0f)
                    val measurePolicy = BoxKt.boxMeasurePolicy(Alignment.Center, false)
                    val compositeKeyHash = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap()
                    val materialized = ComposedModifier.materialize(composerImpl, boxModifier)
                    val constructor = UiNodeSetters.Constructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set(composerImpl, measurePolicy, UiNodeSetters.SetMeasurePolicy)
                    Updater.set(composerImpl, localMap, UiNodeSetters.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = UiNodeSetters.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                        ComposeHelpers.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.set(composerImpl, materialized, UiNodeSetters.SetModifier)
                    progressIndicator(composerImpl, dirty and 0xe)
                    val labelText = this.primary as LabelText
                    val progress = progressState.value as Double?
                    val percent: Float? = if (progress != null) {
                        progress.toFloat()
                    } else {
                        null
                    }
                    // Formats the value as "<whole>.<two fraction digits>"
                    val label: String
                    if (percent == null) {
                        label = "0.0"
                    } else {
                        val whole = percent.toInt()
                        val fraction = (percent * 100).toInt() % 100
                        label = whole.toString() + "." + (if (fraction < 10) StringConcat.concat("0", fraction) else fraction.toString())
                    }
                    labelText.label(0, 0L, composerImpl, StringJoin.join(label, "%"))
                    composerImpl.end(true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                val scope = composerImpl.endRestartGroup() ?: return
                scope.block = DialogRestartLambda(this, changed, 16)
                return
            }
        }
    }

    fun permissionActions(composer: Composer, changed: Int) {
        val viewModel = target as EnhancerViewModel
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1032156848)
        val dirty = (if (composerImpl.changed(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val status = SnapshotStateKt.collectAsState(viewModel.status, composerImpl).value as Status
            // The action row is composed only while status is NOT_PERMITTED. The scope stays
            // subscribed to status, so it reappears when status changes back.
            if (status != Status.NOT_PERMITTED) {
                val scope = composerImpl.endRestartGroup()
                if (scope != null) {
                    scope.block = DialogRestartLambda(this, changed, 2)
                    return
                }
                return
            }
            // This runs on every composition that reaches the action row, not once.
            EnhancerViewModel.setPermissionDialogVisible(false)
            val rowModifier = ModifierExtensions.actionRowModifier()
            // The two buttons sit side by side, separated by Dimens.buttonSpacing.
            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy(Dimens.buttonSpacing), Alignment.Top, composerImpl, 6)
            val rowKeyHash = composerImpl.compoundKeyHash.hashCode()
            val rowLocalMap = composerImpl.currentCompositionLocalMap()
            val rowMaterialized = ComposedModifier.materialize(composerImpl, rowModifier)
            val constructor = UiNodeSetters.Constructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = UiNodeSetters.SetMeasurePolicy
            Updater.set(composerImpl, rowPolicy, setMeasurePolicy)
            val setLocals = UiNodeSetters.SetResolvedCompositionLocals
            Updater.set(composerImpl, rowLocalMap, setLocals)
            val setCompositeKeyHash = UiNodeSetters.SetCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                ComposeHelpers.updateCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setCompositeKeyHash)
            }
            val setModifier = UiNodeSetters.SetModifier
            Updater.set(composerImpl, rowMaterialized, setModifier)
            val modifier = ModifierCompanion.INSTANCE
            // Both button boxes get weight 1.0, so they split the row width equally.
            val dismissModifier = RowScopeInstance.weight(modifier, 1.0f)
            val topStart = Alignment.TopStart
            val dismissPolicy = BoxKt.boxMeasurePolicy(topStart, false)
            val dismissKeyHash = composerImpl.compoundKeyHash.hashCode()
            val dismissLocalMap = composerImpl.currentCompositionLocalMap()
            val dismissMaterialized = ComposedModifier.materialize(composerImpl, dismissModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set(composerImpl, dismissPolicy, setMeasurePolicy)
            Updater.set(composerImpl, dismissLocalMap, setLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != dismissKeyHash) {
                ComposeHelpers.updateCompositeKeyHash(dismissKeyHash, composerImpl, dismissKeyHash, setCompositeKeyHash)
            }
            Updater.set(composerImpl, dismissMaterialized, setModifier)
            // buttons must be a ButtonComponents when permissionActions runs.
            val dismissButtons = this.buttons as ButtonComponents
            val dismiss = StringsProvider.get().dismiss
            val size = Size.LG
            // The click action is remembered and recreated only when this instance changed or
            // nothing has been remembered yet. Otherwise the button would get a new Action on
            // every recomposition.
            val dismissChanged = composerImpl.changed(this)
            var onDismiss = composerImpl.rememberedValue()
            val empty = ComposerCompanion.Empty
            if (dismissChanged || onDismiss === empty) {
                onDismiss = DialogClickLambda(this, 0)
                composerImpl.updateRememberedValue(onDismiss)
            }
            dismissButtons.plainButton(dismiss, size, null, 0L, 0.0f, 0L, 0L, null, false, 0, onDismiss as Action, composerImpl, 48, 2044)
            composerImpl.end(true)
            val pricingModifier = RowScopeInstance.weight(modifier, 1.0f)
            val pricingPolicy = BoxKt.boxMeasurePolicy(topStart, false)
            val pricingKeyHash = composerImpl.compoundKeyHash.hashCode()
            val pricingLocalMap = composerImpl.currentCompositionLocalMap()
            val pricingMaterialized = ComposedModifier.materialize(composerImpl, pricingModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set(composerImpl, pricingPolicy, setMeasurePolicy)
            Updater.set(composerImpl, pricingLocalMap, setLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != pricingKeyHash) {
                ComposeHelpers.updateCompositeKeyHash(pricingKeyHash, composerImpl, pricingKeyHash, setCompositeKeyHash)
            }
            Updater.set(composerImpl, pricingMaterialized, setModifier)
            val pricingButtons = this.buttons as ButtonComponents
            val checkPricing = StringsProvider.get().checkPricing
            val gradientColors = arrayOfNulls<Color>(2)
            val proGradientTop_0d7_KjU = ColorsProvider.get().proGradientTop_0d7_KjU
            gradientColors[0] = Color(proGradientTop_0d7_KjU)
            val proGradientBottom_0d7_KjU = ColorsProvider.get().proGradientBottom_0d7_KjU
            gradientColors[1] = Color(proGradientBottom_0d7_KjU)
            // A vertical gradient runs from proGradientTop at the top to proGradientBottom at the
            // bottom.
            val brush = Gradients.verticalGradient(Lists.listOf(gradientColors))
            val staticWhitePrimary_0d7_KjU = ColorsProvider.get().staticWhitePrimary_0d7_KjU
            val pricingChanged = composerImpl.changed(this)
            var onCheckPricing = composerImpl.rememberedValue()
            if (pricingChanged || onCheckPricing === empty) {
                onCheckPricing = DialogClickLambda(this, 1)
                composerImpl.updateRememberedValue(onCheckPricing)
            }
            pricingButtons.gradientButton(checkPricing, size, null, 0L, brush, 0.0f, 0L, staticWhitePrimary_0d7_KjU, null, false, 0, onCheckPricing as Action,
                    composerImpl, 48, 0, 3804)
            // This closes the pricing Box.
            composerImpl.end(true)
            // This closes the row. The order of these two ends has to mirror the order in which
            // the nodes were started.
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = DialogRestartLambda(this, changed, 3)
        }
    }

    fun aiMagicBadge(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1059872975)
        val dirty = (if (composerImpl.changed(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val widthScale = ScreenScale.widthScale
            val heightScale = ScreenScale.heightScale
            // The smaller of the two screen scales is used for every dimension, so the badge keeps
            // its 45:24 proportions. With widthScale 1.2 and heightScale 0.9 it is 40.5 by 21.6,
            // with a corner radius of 46.8.
            val badgeWidth = Math.min(widthScale, heightScale).toFloat() * 45
            val sizeModifier = SizeKt.height(SizeKt.width(ModifierCompanion.INSTANCE, badgeWidth),
                    Math.min(widthScale, heightScale).toFloat() * 24)
            val white = ColorKt.color(4294967295L)
            val scale = Math.min(widthScale, heightScale).toFloat()
            // The unscaled radius of 52 is more than half the badge height of 24.
            val cornerRadius = 52f
            val filledModifier = BackgroundKt.background(sizeModifier, white, Shapes.roundedCorner(scale * cornerRadius))
            val gradientColors = arrayOfNulls<Color>(2)
            val startColor = ColorKt.color(4279540476L)
            gradientColors[0] = Color(startColor)
            val endColor = ColorKt.color(4294580060L)
            gradientColors[1] = Color(endColor)
            // The gradient is layered over the solid fill using the same corner radius, so their
            // edges line up.
            val gradientModifier = BackgroundKt.background(filledModifier, Gradients.linearGradient(Lists.listOf(gradientColors)),
                    Shapes.roundedCorner(Math.min(widthScale, heightScale).toFloat() * cornerRadius), 4)
            // Icon and text are vertically centered with a scaled gap of 3 between them.
            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedByValue(Math.min(widthScale, heightScale).toFloat() * 3), Alignment.CenterVertically, composerImpl, 48)
            val compositeKeyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ComposedModifier.materialize(composerImpl, gradientModifier)
            val constructor = UiNodeSetters.Constructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set(composerImpl, rowPolicy, UiNodeSetters.SetMeasurePolicy)
            Updater.set(composerImpl, localMap, UiNodeSetters.SetResolvedCompositionLocals)
            val setCompositeKeyHash = UiNodeSetters.SetCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                ComposeHelpers.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            Updater.set(composerImpl, materialized, UiNodeSetters.SetModifier)
            (primary as Widgets).icon("ic_ai_magic.xml", IconSize.XS, 0L, 0L, 0.0f, 0.0f, composerImpl, 54, 60)
            val widgets = this.secondary as Widgets
            val context = AppContext.get()
            // If no context is available, the text receives null.
            widgets.text(context?.getString(2131951671), TextSizes.badgeText, Palette.get().badgeTextColor, 0, 0, null, 0L, null,
                    composerImpl, 48, 248)
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = BadgeRestartLambda(this, changed, 3)
        }
    }

    fun counterItem(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1197154128)
        val dirty = (if (composerImpl.changed(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val items = target as ListItems
            // The title may be null and is passed on unchanged.
            val title = extra as String?
            val count = ((secondary as SnapshotMutableStateImpl).value as Number).toInt().toString()
            val changedThis = composerImpl.changed(this)
            var onClick = composerImpl.rememberedValue()
            // The click action is remembered in the same way as the dialog buttons and rebuilt
            // only when this instance changes.
            if (changedThis || onClick === ComposerCompanion.Empty) {
                onClick = PickerClickLambda(this, 0)
                composerImpl.updateRememberedValue(onClick)
            }
            items.valueItem(title, count, onClick as Action, composerImpl, 0)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = PickerRestartLambda(this, changed, 2)
        }
    }





  /**
   * Always passes DELEGATE_FIELD as the kind, so callers cannot ask for another.
   */
  fun d(container: ProtoContainer, proto: ProtoBuf.Property): List<Any?> =
    loadPropertyAnnotations(container, proto, PropertyElement.DELEGATE_FIELD)

  /**
   * Draws a column with a report button and a dismiss button, but only while the status counts as
   * a failure. Both branches build the same layout. They differ in the controller type, the source
   * of the dialog modifier and the handler classes.
   */
  fun renderFailedState(composer: g0.n_2?, changed: Int) {
    val topStart = s0.c_2.a
    val modifierCompanion = s0.o_2.e
    val centerHorizontally = s0.c_2.j
    val empty = g0.m_2.a
    when (this.kind) {
      0 -> {
        // Throws ClassCastException if state is not an app.processing ProcessingController, so
        // kind 0 and the controller type must agree.
        val processingController = this.state as ProcessingController
        val composer = composer as g0.r
        composer.Z(1392660900)
        // Worked value: with changed 0, dirty is 4 when composer.i(this) is true and 2 when it is
        // false. The check below then gets (0, true) for 4, and (0, false) for 2, because 2 and 3
        // equals 2.
        val dirty = changed or (if (composer.i(this)) 4 else 2)
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
          // Show the dialog only when processing failed
          val status = androidx.compose.runtime.d_2.b(processingController.statusFlow as MutableStateFlow<Status>, composer).value as Status
          // Any other status returns here, before setInProgress(false) and before the first b0, so
          // no box is left without its q(true). This path registers code 2, while the normal end
          // of the branch registers 3.
          if (status != Status.FAILED) {
            val scopeUpdate = composer.s()
            if (scopeUpdate != null) {
              scopeUpdate.d = RecomposeAction(this, changed, 2)
            }
            return
          }

          // Runs on every pass that reaches this point while the status stays FAILED, not only on
          // the first one.
          ProcessingController.setInProgress(false)
          val rememberViewBounds = CompletionHandler.dialogModifier()

          val verticalArrangement = F.k.a
          val spacing = Dimens.dialogSpacing
          // Spacing between the two button boxes comes from Dimens.dialogSpacing, and children are
          // centered horizontally.
          val ColumnLayout1 = X_2.a(
            F.k.g(spacing),
            centerHorizontally,
            composer,
            6,
          )
          val hashCode = composer.T.hashCode()
          val currentCompositionLocalMap = composer.m()
          val modifier = s0.a_2.c(composer, rememberViewBounds)
          val nodeFactory = Q0.i_2.b
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            ColumnLayout1,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap,
            Q0.i_2.d,
          )

          val setCompositeKeyHash = Q0.i_2.f

          // s2.c_2.t runs only when composer.S is true or composer.L() differs from the hash read
          // above. The same rule applies to each box below.
          if (composer.S || composer.L() != hashCode) {
            s2.c_2.t(
              hashCode,
              composer,
              hashCode,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier,
            Q0.i_2.c,
          )
          val fillWidthModifier = F.a0_2.a(
            modifierCompanion,
            1.0f,
          )
          val boxMeasurePolicy = q_2.d(
            topStart,
            false,
          )
          val hashCode2 = composer.T.hashCode()
          val currentCompositionLocalMap2 = composer.m()
          val modifier2 = s0.a_2.c(composer, fillWidthModifier)
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            boxMeasurePolicy,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap2,
            Q0.i_2.d,
          )

          if (composer.S || composer.L() != hashCode2) {
            s2.c_2.t(
              hashCode2,
              composer,
              hashCode2,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier2,
            Q0.i_2.c,
          )

          // Report button
          val button = this.content as AppButtons
          val reportText = Config.localizedStrings().reportIssue

          val propertyCall = composer.i(this)
          val lambdaState = composer.L()
          // A new ChatContextProvider is built only when composer.i(this) is true or composer.L()
          // returned the same object as `empty`. Otherwise the earlier value from composer.L() is
          // used as the click handler unchanged.
          val rememberHandlerAdapter = if (propertyCall || lambdaState === empty) {
            val handler = ChatContextProvider(
              this,
              3,
            )
            composer.i0(handler)
            handler
          } else {
            lambdaState
          }

          button.drawOutlinedButton(
            reportText,
            Size.LG,
            null,
            0L,
            0.0f,
            0L,
            0L,
            null,
            false,
            0,
            rememberHandlerAdapter as xf.a_2,
            composer,
            48,
            2044,
          )
          // b0 is called three times in this branch and q(true) three times. This q(true) follows
          // the report button's box, and the two at the end follow the dismiss box and the column.
          // Keep the counts equal and in this order when adding or removing a box.
          composer.q(true)

          // Dismiss button
          val fillWidthModifier2 = F.a0_2.a(
            modifierCompanion,
            1.0f,
          )
          val boxMeasurePolicy2 = q_2.d(topStart, false)
          val hashCode4 = composer.T.hashCode()
          val currentCompositionLocalMap4 = composer.m()
          val modifier4 = s0.a_2.c(composer, fillWidthModifier2)
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            boxMeasurePolicy2,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap4,
            Q0.i_2.d,
          )
          if (composer.S || composer.L() != hashCode4) {
            s2.c_2.t(
              hashCode4,
              composer,
              hashCode4,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier4,
            Q0.i_2.c,
          )

          val button2 = this.content as AppButtons
          val dismissText = Config.localizedStrings().dismiss
          val themeColor = ThemeManager.colors().staticWhitePrimary

          val propertyCall2 = composer.i(this)
          val lambdaState2 = composer.L()
          val rememberHandlerAdapter2 = if (propertyCall2 || lambdaState2 === empty) {
            val handler2 = DismissAction(
              this,
              1,
            )
            composer.i0(handler2)
            handler2
          } else {
            lambdaState2
          }

          button2.drawGradientButton(
            dismissText,
            Size.LG,
            null,
            0L,
            null,
            0.0f,
            0L,
            themeColor,
            null,
            false,
            0,
            rememberHandlerAdapter2 as xf.a_2,
            composer,
            48,
            0,
            3836,
          )
          // These two q(true) calls pair with the b0 for the dismiss box and then the b0 for the
          // column.
          composer.q(true)
          composer.q(true)
        } else {
          composer.R()
        }
        // Reached both after drawing and after composer.R(). Registers code 3 with the original
        // changed value, not dirty.
        val scopeUpdate = composer.s()
        if (scopeUpdate == null) return
        scopeUpdate.d = RecomposeAction(this, changed, 3)
      }
      else -> {
        val processingController = this.state as ServiceProcessingController
        val composer = composer as g0.r
        composer.Z(723551632)
        val dirty = (if (composer.i(this)) 4 else 2) or changed
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
          // Show the dialog only when processing failed or the file is too large
          val status = androidx.compose.runtime.d_2.b(processingController.statusFlow, composer).value as Status
          // This branch opens the dialog for two statuses, FAILED and FILE_SIZE_TOO_LARGE, while
          // the kind 0 branch accepts only FAILED. Other statuses return with code 17, and the
          // normal end registers 18.
          if (status != Status.FAILED && status != Status.FILE_SIZE_TOO_LARGE) {
            val scopeUpdate = composer.s()
            if (scopeUpdate != null) {
              scopeUpdate.d = StatusRecomposeAction(this, changed, 17)
            }
            return
          }

          // Runs for both FILE_SIZE_TOO_LARGE and FAILED, on every pass through this point.
          ServiceProcessingController.setInProgress(false)
          // Bounds come from MediaHelper here, where the kind 0 branch uses CompletionHandler.
          val rememberViewBounds = MediaHelper.dialogModifier()

          val verticalArrangement = F.k.a
          val spacing = Dimens.dialogSpacing
          val ColumnLayout1 = X_2.a(
            F.k.g(spacing),
            centerHorizontally,
            composer,
            6,
          )
          val hashCode = composer.T.hashCode()
          val currentCompositionLocalMap = composer.m()
          val modifier = s0.a_2.c(composer, rememberViewBounds)
          val nodeFactory = Q0.i_2.b
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            ColumnLayout1,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap,
            Q0.i_2.d,
          )

          val setCompositeKeyHash = Q0.i_2.f

          if (composer.S || composer.L() != hashCode) {
            s2.c_2.t(
              hashCode,
              composer,
              hashCode,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier,
            Q0.i_2.c,
          )
          val fillWidthModifier = F.a0_2.a(
            modifierCompanion,
            1.0f,
          )
          val boxMeasurePolicy = q_2.d(
            topStart,
            false,
          )
          val hashCode2 = composer.T.hashCode()
          val currentCompositionLocalMap2 = composer.m()
          val modifier2 = s0.a_2.c(composer, fillWidthModifier)
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            boxMeasurePolicy,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap2,
            Q0.i_2.d,
          )

          if (composer.S || composer.L() != hashCode2) {
            s2.c_2.t(
              hashCode2,
              composer,
              hashCode2,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier2,
            Q0.i_2.c,
          )

          // Report button
          val button = this.content as AppButtons
          val reportText = Config.localizedStrings().reportIssue

          val propertyCall = composer.i(this)
          val lambdaState = composer.L()
          // Follows the same reuse rule as the kind 0 branch, with DeferredAction code 28 in place
          // of ChatContextProvider code 3.
          val rememberHandlerAdapter = if (propertyCall || lambdaState === empty) {
            val handler = DeferredAction(
              this,
              28,
            )
            composer.i0(handler)
            handler
          } else {
            lambdaState
          }

          button.drawOutlinedButton(
            reportText,
            Size.LG,
            null,
            0L,
            0.0f,
            0L,
            0L,
            null,
            false,
            0,
            rememberHandlerAdapter as xf.a_2,
            composer,
            48,
            2044,
          )
          composer.q(true)

          // Dismiss button
          val fillWidthModifier2 = F.a0_2.a(
            modifierCompanion,
            1.0f,
          )
          val boxMeasurePolicy2 = q_2.d(topStart, false)
          val hashCode4 = composer.T.hashCode()
          val currentCompositionLocalMap4 = composer.m()
          val modifier4 = s0.a_2.c(composer, fillWidthModifier2)
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            boxMeasurePolicy2,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap4,
            Q0.i_2.d,
          )
          if (composer.S || composer.L() != hashCode4) {
            s2.c_2.t(
              hashCode4,
              composer,
              hashCode4,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier4,
            Q0.i_2.c,
          )

          val button2 = this.content as AppButtons
          val dismissText = Config.localizedStrings().dismiss
          val themeColor = ThemeManager.colors().staticWhitePrimary

          val propertyCall2 = composer.i(this)
          val lambdaState2 = composer.L()
          val rememberHandlerAdapter2 = if (propertyCall2 || lambdaState2 === empty) {
            // StatusDismissAction code 3 serves this dialog, and the cancelled dialog uses code 4.
            val handler2 = StatusDismissAction(
              this,
              3,
            )
            composer.i0(handler2)
            handler2
          } else {
            lambdaState2
          }

          button2.drawGradientButton(
            dismissText,
            Size.LG,
            null,
            0L,
            null,
            0.0f,
            0L,
            themeColor,
            null,
            false,
            0,
            rememberHandlerAdapter2 as xf.a_2,
            composer,
            48,
            0,
            3836,
          )
          composer.q(true)
          composer.q(true)
        } else {
          composer.R()
        }
        val scopeUpdate = composer.s()
        if (scopeUpdate == null) return
        scopeUpdate.d = StatusRecomposeAction(
          this,
          changed,
          18,
        )
      }
    }
  }

  /**
   * Uses the same layout as renderFailedState, but shows only for CANCELED, with a contact-us
   * button in place of the report button. Both branches check this one status, with no extra
   * status on the app.service side.
   */
  fun renderCancelledState(composer: g0.n_2?, changed: Int) {
    val topStart = s0.c_2.a
    val modifierCompanion = s0.o_2.e
    val centerHorizontally = s0.c_2.j
    val empty = g0.m_2.a
    when (this.kind) {
      0 -> {
        val processingController = this.state as ProcessingController
        val composer = composer as g0.r
        composer.Z(1456951680)
        val dirty = (if (composer.i(this)) 4 else 2) or changed
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
          // Show the dialog only when processing was cancelled
          val status = androidx.compose.runtime.d_2.b(processingController.statusFlow as MutableStateFlow<Status>, composer).value as Status
          // Other statuses return with code 17, before setInProgress(false) and before the first
          // b0. The normal end registers code 1.
          if (status != Status.CANCELED) {
            val scopeUpdate = composer.s()
            if (scopeUpdate != null) {
              scopeUpdate.d = RecomposeAction(this, changed, 17)
            }
            return
          }

          ProcessingController.setInProgress(false)
          val rememberViewBounds = CompletionHandler.dialogModifier()

          val verticalArrangement = F.k.a
          val spacing = Dimens.dialogSpacing
          val ColumnLayout1 = X_2.a(
            F.k.g(spacing),
            centerHorizontally,
            composer,
            6,
          )
          val hashCode = composer.T.hashCode()
          val currentCompositionLocalMap = composer.m()
          val modifier = s0.a_2.c(composer, rememberViewBounds)
          val nodeFactory = Q0.i_2.b
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            ColumnLayout1,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap,
            Q0.i_2.d,
          )

          val setCompositeKeyHash = Q0.i_2.f

          if (composer.S || composer.L() != hashCode) {
            s2.c_2.t(
              hashCode,
              composer,
              hashCode,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier,
            Q0.i_2.c,
          )
          val fillWidthModifier = F.a0_2.a(
            modifierCompanion,
            1.0f,
          )
          val boxMeasurePolicy = q_2.d(
            topStart,
            false,
          )
          val hashCode2 = composer.T.hashCode()
          val currentCompositionLocalMap2 = composer.m()
          val modifier2 = s0.a_2.c(composer, fillWidthModifier)
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            boxMeasurePolicy,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap2,
            Q0.i_2.d,
          )

          if (composer.S || composer.L() != hashCode2) {
            s2.c_2.t(
              hashCode2,
              composer,
              hashCode2,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier2,
            Q0.i_2.c,
          )

          // Contact Us button
          val button = this.content as AppButtons
          val contactUsText = Config.localizedStrings().contactUs

          val propertyCall = composer.i(this)
          val lambdaState = composer.L()
          // ChatContextProvider code 4 here versus code 3 in the failed dialog; the reuse rule is
          // the same.
          val rememberHandlerAdapter = if (propertyCall || lambdaState === empty) {
            val handler = ChatContextProvider(this, 4)
            composer.i0(handler)
            handler
          } else {
            lambdaState
          }

          button.drawOutlinedButton(
            contactUsText,
            Size.LG,
            null,
            0L,
            0.0f,
            0L,
            0L,
            null,
            false,
            0,
            rememberHandlerAdapter as xf.a_2,
            composer,
            48,
            2044,
          )
          composer.q(true)

          // Dismiss button
          val fillWidthModifier2 = F.a0_2.a(
            modifierCompanion,
            1.0f,
          )
          val boxMeasurePolicy2 = q_2.d(topStart, false)
          val hashCode4 = composer.T.hashCode()
          val currentCompositionLocalMap4 = composer.m()
          val modifier4 = s0.a_2.c(composer, fillWidthModifier2)
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            boxMeasurePolicy2,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap4,
            Q0.i_2.d,
          )
          if (composer.S || composer.L() != hashCode4) {
            s2.c_2.t(
              hashCode4,
              composer,
              hashCode4,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier4,
            Q0.i_2.c,
          )

          val button2 = this.content as AppButtons
          val dismissText = Config.localizedStrings().dismiss
          val themeColor = ThemeManager.colors().staticWhitePrimary

          val propertyCall2 = composer.i(this)
          val lambdaState2 = composer.L()
          val rememberHandlerAdapter2 = if (propertyCall2 || lambdaState2 === empty) {
            // DismissAction code 0 here, and code 1 in the failed dialog.
            val handler2 = DismissAction(
              this,
              0,
            )
            composer.i0(handler2)
            handler2
          } else {
            lambdaState2
          }

          button2.drawGradientButton(
            dismissText,
            Size.LG,
            null,
            0L,
            null,
            0.0f,
            0L,
            themeColor,
            null,
            false,
            0,
            rememberHandlerAdapter2 as xf.a_2,
            composer,
            48,
            0,
            3836,
          )
          composer.q(true)
          composer.q(true)
        } else {
          composer.R()
        }
        val scopeUpdate = composer.s()
        if (scopeUpdate == null) return
        scopeUpdate.d = RecomposeAction(
          this,
          changed,
          1,
        )
      }
      else -> {
        val processingController = this.state as ServiceProcessingController
        val composer = composer as g0.r
        composer.Z(-1888680852)
        val dirty = (if (composer.i(this)) 4 else 2) or changed
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
          // Show the dialog only when processing was cancelled
          val status = androidx.compose.runtime.d_2.b(processingController.statusFlow, composer).value as Status
          // The early return registers StatusRecomposeAction code 19, while the end of this branch
          // registers code 1.
          if (status != Status.CANCELED) {
            val scopeUpdate = composer.s()
            if (scopeUpdate != null) {
              scopeUpdate.d = StatusRecomposeAction(this, changed, 19)
            }
            return
          }

          ServiceProcessingController.setInProgress(false)
          val rememberViewBounds = MediaHelper.dialogModifier()

          val verticalArrangement = F.k.a
          val spacing = Dimens.dialogSpacing
          val ColumnLayout1 = X_2.a(
            F.k.g(spacing),
            centerHorizontally,
            composer,
            6,
          )
          val hashCode = composer.T.hashCode()
          val currentCompositionLocalMap = composer.m()
          val modifier = s0.a_2.c(composer, rememberViewBounds)
          val nodeFactory = Q0.i_2.b
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            ColumnLayout1,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap,
            Q0.i_2.d,
          )

          val setCompositeKeyHash = Q0.i_2.f

          if (composer.S || composer.L() != hashCode) {
            s2.c_2.t(
              hashCode,
              composer,
              hashCode,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier,
            Q0.i_2.c,
          )
          val fillWidthModifier = F.a0_2.a(
            modifierCompanion,
            1.0f,
          )
          val boxMeasurePolicy = q_2.d(
            topStart,
            false,
          )
          val hashCode2 = composer.T.hashCode()
          val currentCompositionLocalMap2 = composer.m()
          val modifier2 = s0.a_2.c(composer, fillWidthModifier)
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            boxMeasurePolicy,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap2,
            Q0.i_2.d,
          )

          if (composer.S || composer.L() != hashCode2) {
            s2.c_2.t(
              hashCode2,
              composer,
              hashCode2,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier2,
            Q0.i_2.c,
          )

          // Contact Us button
          val button = this.content as AppButtons
          val contactUsText = Config.localizedStrings().contactUs

          val propertyCall = composer.i(this)
          val lambdaState = composer.L()
          val rememberHandlerAdapter = if (propertyCall || lambdaState === empty) {
            // DeferredAction code 29 here, and code 28 in the failed dialog.
            val handler = DeferredAction(
              this,
              29,
            )
            composer.i0(handler)
            handler
          } else {
            lambdaState
          }

          button.drawOutlinedButton(
            contactUsText,
            Size.LG,
            null,
            0L,
            0.0f,
            0L,
            0L,
            null,
            false,
            0,
            rememberHandlerAdapter as xf.a_2,
            composer,
            48,
            2044,
          )
          composer.q(true)

          // Dismiss button
          val fillWidthModifier2 = F.a0_2.a(
            modifierCompanion,
            1.0f,
          )
          val boxMeasurePolicy2 = q_2.d(topStart, false)
          val hashCode4 = composer.T.hashCode()
          val currentCompositionLocalMap4 = composer.m()
          val modifier4 = s0.a_2.c(composer, fillWidthModifier2)
          composer.b0()
          if (composer.S) {
            composer.l(nodeFactory)
          } else {
            composer.l0()
          }
          g0.b_2.h(
            composer,
            boxMeasurePolicy2,
            Q0.i_2.e,
          )
          g0.b_2.h(
            composer,
            currentCompositionLocalMap4,
            Q0.i_2.d,
          )
          if (composer.S || composer.L() != hashCode4) {
            s2.c_2.t(
              hashCode4,
              composer,
              hashCode4,
              setCompositeKeyHash,
            )
          }
          g0.b_2.h(
            composer,
            modifier4,
            Q0.i_2.c,
          )

          val button2 = this.content as AppButtons
          val dismissText = Config.localizedStrings().dismiss
          val themeColor = ThemeManager.colors().staticWhitePrimary

          val propertyCall2 = composer.i(this)
          val lambdaState2 = composer.L()
          val rememberHandlerAdapter2 = if (propertyCall2 || lambdaState2 === empty) {
            val handler2 = StatusDismissAction(
              this,
              4,
            )
            composer.i0(handler2)
            handler2
          } else {
            lambdaState2
          }

          button2.drawGradientButton(
            dismissText,
            Size.LG,
            null,
            0L,
            null,
            0.0f,
            0L,
            themeColor,
            null,
            false,
            0,
            rememberHandlerAdapter2 as xf.a_2,
            composer,
            48,
            0,
            3836,
          )
          composer.q(true)
          composer.q(true)
        } else {
          composer.R()
        }
        val scopeUpdate = composer.s()
        if (scopeUpdate == null) return
        scopeUpdate.d = StatusRecomposeAction(
          this,
          changed,
          1,
        )
      }
    }
  }

  /**
   * Calls renderCounter only while the Boolean in content is true. When it is false, the method
   * returns after registering VisibilityRecomposeAction code 0; the other paths register code 1.
   */
  fun renderIfVisible(composer: g0.n_2?, changed: Int) {
    val composer = composer as g0.r
    composer.Z(675123843)
    val dirty = (if (composer.i(this)) 4 else 2) or changed
    if (composer.O(dirty and 1, (dirty and 3) != 2)) {
      // content must be a G0_2 whose value is a non-null Boolean; a null value or another type
      // fails the cast.
      if (!((this.content as G0_2).value as Boolean)) {
        val scopeUpdate = composer.s()
        if (scopeUpdate == null) return
        scopeUpdate.d = VisibilityRecomposeAction(this, changed, 0)
        return
      }
      // Only bits 1 to 3 of dirty are passed on, because 0x0E drops bit 0. For example, dirty 5
      // becomes 4, and dirty 2 stays 2.
      renderCounter(composer, dirty and 0x0E)
    } else {
      composer.R()
    }
    val scopeUpdate = composer.s()
    if (scopeUpdate == null) return
    scopeUpdate.d = VisibilityRecomposeAction(this, changed, 1)
  }



  // Draws the text upper-cased, indented from the start by twice the screen scale.
  @Composable
  fun showLabel(
    text: String,
  ) {
    // The smaller of the two ratios is used. For example, a scale of 1.5 gives 3 dp of padding and
    // 1.8 sp of letter spacing.
    val scale = minOf(
      ScreenDimens.heightRatio,
      ScreenDimens.widthRatio,
    )
    Box(modifier = Modifier.padding(start = (scale.toFloat() * 2).dp)) {
      val renderer = delegate as ComposeRenderer
      // Locale.ROOT keeps upper-casing the same whatever the device locale is.
      val labelText = text.uppercase(Locale.ROOT)
      renderer.renderLabelText(
        labelText,
        TextStyles.of(11.0, AppFonts.label, FontWeight(700), Color.Unspecified)
          .copy(letterSpacing = (scale * 1.2).sp),
        ThemeController.colors().highlight,
      )
    }
  }

  // Adds the entry and, when a stored info id exists, continues loading in the background.
  fun collectNoiseReductionInfo(
    resId: Int,
    arg: String,
    results: ArrayList<String>,
  ) {
    results.add(arg)
    // Only a missing preferences object stops here, after the entry has already been added. An
    // unset key yields -1, and loading still starts with that id.
    val infoId = AppGlobals.preferences?.getInt("noiseReductionInfoId", -1) ?: return
    // Loading runs on the IO dispatcher and is not tied to any composition or lifecycle, so it can
    // outlive the caller.
    CoroutineScope(Dispatchers.IO).launch {
      loadNoiseReductionInfo(infoId, resId, results)
    }
  }

  @Composable
  fun showAppPromos(
    appPromoList: ArrayList<*>,
    selection: MutableState<*>,
    index: Int,
  ) {
    // This starts at 2 and is never changed here, so at most two promos are shown.
    val visibleCount = remember { mutableIntStateOf(2) }
    // This stays 0 until the viewport reports its height, so items first render with a height of
    // 0.
    val viewportHeight = remember { mutableIntStateOf(0) }
    val promos = remember { mutableStateOf<List<Any?>>(emptyList()) }
    // The list is recomputed whenever the source list, the visible count, the selection or the
    // index changes. It keeps at most the first visibleCount entries.
    LaunchedEffect(appPromoList, visibleCount.intValue, selection.value, index) {
      promos.value = appPromoList.take(visibleCount.intValue)
    }
    val layout = delegate as PromoListLayout
    layout.PromoViewport(
      onViewportReady = { height: Int ->
        viewportHeight.intValue = height
      },
    ) {
      LazyColumn {
        items(promos.value) { promo ->
          showPromoItem(promo, viewportHeight.intValue)
        }
      }
    }
  }

  @Composable
  fun showTopBar() {
    android.support.v4.media.session.a_2.a({ onTopBarClick() }) {
      showTopBarContent()
    }
  }

  // Builds the member signature from the name and the class descriptor and loads its annotations.
  fun resolveMethodSignature(
    container: ProtoContainer,
    member: ProtoMember,
  ): List<*> {
    val name = container.nameResolver.getString(member.name)
    // The cast throws for any container that is not a ClassProtoContainer. The signature takes the
    // form "name#descriptor".
    val desc = ClassMapperLite.mapClass((container as ClassProtoContainer).classId.asString())
    return findMemberAnnotationsWithDefaults(
      this,
      container,
      memberSignatures.fromFieldNameAndDesc(name, desc),
      null,
      false,
      60,
    )
  }

  // Shows the onboarding dialog while the view model says it is visible.
  @Composable
  fun showBannerIfVisible() {
    val vm = viewModel as HomeScreenViewModel
    if (vm.showAiOnboarding.collectAsState().value) {
      AiOnboardingDialog.show(
        { (viewModel as HomeScreenViewModel).onAiOnboardingAccepted() },
        { (viewModel as HomeScreenViewModel).onAiOnboardingLater() },
        { (viewModel as HomeScreenViewModel).onAiOnboardingDismissed() },
      )
    }
  }

  fun setVisible(value: Boolean) {
    // The cast checks only MutableState, not its type argument.
    @Suppress("UNCHECKED_CAST")
    val state = holder as MutableState<Boolean>
    state.value = value
  }

  @Composable
  fun placeholder() {
  }

  // Shows the counter view while it is visible and the count is positive.
  @Composable
  fun showCounter() {
    val vm = viewModel as HomeScreenViewModel
    // The counter stays hidden until the flow emits true, and it also stays hidden when the count
    // is zero or negative.
    val visible = vm.counterVisible.collectAsState(false)
    val count = vm.counter
    if (visible.value && count > 0) {
      val adapter = delegate as MediaPickerAdapter
      adapter.showCounter(
        count,
        { (viewModel as HomeScreenViewModel).onCounterConfirmed() },
        { (viewModel as HomeScreenViewModel).onCounterDismissed() },
      )
    }
  }

  // Collects an entry per known period into a new map; without a queue the primary,
  // delegate and token periods are used, each only once.
  fun collectTargets(timeline: Timeline) {
    val builder = MapBuilder<PeriodId, Timeline>(4)
    @Suppress("UNCHECKED_CAST")
    val queue = holder as ImmutableList<PeriodId?>
    if (queue.isEmpty()) {
      addEntry(builder, primary5 as PeriodId?, timeline)
      // Objects.equals treats two nulls as equal, so a null delegate is skipped when primary is
      // also null, and tokens is added only if it matches neither.
      if (!Objects.equals(delegate as PeriodId?, primary5 as PeriodId?)) {
        addEntry(builder, delegate as PeriodId?, timeline)
      }
      if (!Objects.equals(tokens as PeriodId?, primary5 as PeriodId?) &&
        !Objects.equals(tokens as PeriodId?, delegate as PeriodId?)
      ) {
        addEntry(builder, tokens as PeriodId?, timeline)
      }
    } else {
      // With a queue, every queued id is added in queue order, duplicates included, and tokens is
      // appended only when the queue does not already hold it.
      for (i in 0 until queue.size) {
        addEntry(builder, queue[i], timeline)
      }
      if (!queue.contains(tokens as PeriodId?)) {
        addEntry(builder, tokens as PeriodId?, timeline)
      }
    }
    // The snapshot is replaced on every call, even when no entry was added.
    snapshot = builder.build(true)
  }

  // Shows a countdown timer display as hours, minutes and seconds.
  @Composable
  fun showTimer() {
    val spacing = tokens as SpacingTokens
    val vm = viewModel as SettingsViewModel
    val uiState = vm.uiState.collectAsState()
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(spacing.cornerRadius))
        .background(
          Gradients.brush(
            AppGlobals.listOf(
              arrayOf(
                ThemeController.colors().gradientStart,
                ThemeController.colors().gradientMiddle,
                ThemeController.colors().gradientEnd,
              ),
            ),
          ),
        )
        .padding(spacing.contentPadding),
      verticalArrangement = Arrangement.spacedBy(spacing.sectionSpacing),
    ) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        val renderer = delegate as ComposeRenderer
        val title = ResourceStrings.get(2131951757).uppercase(Locale.ROOT)
        val scale = minOf(ScreenDimens.heightRatio, ScreenDimens.widthRatio)
        renderer.renderLabelText(
          title,
          TextStyles.of(13.0, AppFonts.label, FontWeight(600), Color.Unspecified)
            .copy(letterSpacing = (scale * 1.2).sp),
          ThemeController.colors().onSurface,
        )
        if ((uiState.value as TimerState).indicatorVisible) {
          showIndicator()
        }
      }
      Row(
        horizontalArrangement = Arrangement.spacedBy(spacing.itemSpacing),
        verticalAlignment = Alignment.Bottom,
      ) {
        val renderer = delegate as ComposeRenderer
        // A null duration counts as zero. For example, 3725 seconds gives 1 hour and a remainder
        // of 125, which splits into 2 minutes and 5 seconds. Hours are not wrapped at 24.
        val timeLeftSec = ((uiState.value as TimerState).durationSeconds ?: 0).toLong()
        val hours = StringUtils.padStart(2, (timeLeftSec / 3600).toString())
        val rest = timeLeftSec % 3600
        renderer.renderLabelText(
          hours + ":" + StringUtils.padStart(2, (rest / 60).toString()) + ":" +
            StringUtils.padStart(2, (rest % 60).toString()),
          TextStyles.of(34.0, AppFonts.display, FontWeight(700), Color.Unspecified),
          ThemeController.colors().onSurface,
        )
        // The caption's bottom padding scales at seven times the smaller screen ratio.
        val scale = minOf(ScreenDimens.heightRatio, ScreenDimens.widthRatio)
        (delegate as ComposeRenderer).renderLabelText(
          ResourceStrings.get(2131951672),
          TextStyles.of(13.0, AppFonts.body, FontWeight(500), Color.Unspecified),
          ThemeController.colors().onSurface.copy(alpha = 0.8f),
          modifier = Modifier.padding(bottom = (scale.toFloat() * 7).dp),
        )
      }
    }
  }

  @Composable
  fun showContent2() {
    showHeader()
    showFooter()
  }

  // Hosts the batch view for the current activity and ties it to the lifecycle owner.
  @Composable
  fun showBatchView() {
    val activity = ScreenNavigator.currentActivity()
    // Nothing is shown while there is no current activity.
    if (activity != null) {
      val batchProcessor = remember { MediaScreen.getInstance().getBatchProcessor() }
      // A new controller is built only when the activity changes, while the batch processor is
      // fetched once per composition.
      val controller = remember(activity) { BatchViewController(activity, batchProcessor) }
      val lifecycleOwner = LocalLifecycleOwner.current
      // The observer is re-registered when the owner or the controller changes, and it is removed
      // on dispose so the old lifecycle no longer holds it.
      DisposableEffect(lifecycleOwner, controller) {
        lifecycleOwner.lifecycle.addObserver(controller)
        onDispose {
          lifecycleOwner.lifecycle.removeObserver(controller)
        }
      }
      AndroidView(factory = { context -> controller.createView(context) })
    }
  }


    // Selects which of the combined screens' behaviour runs.

    /**
     * Must be a ProcessingViewModel when kind is 0 and a LimitedProcessingViewModel for any other
     * kind, since showCancelButton and showStatusMessage cast it by that rule.
     */

    /**
     * Cast to Widgets in showTitledItem.
     */

    /**
     * Cast to PrimaryButton in showCancelButton.
     */


    /**
     * Its required type depends on the method called. showStatusMessage needs a MessagePopup, the
     * icon calls need Widgets, and s needs X.k, so one instance can serve only the methods that
     * agree with what it holds.
     */

    /**
     * Draws one square segment with small rounded corners, tinted by isActive. Both kind branches
     * are identical apart from their group key and the index handed to SegmentRestartLambda.
     */
    fun drawProgressSegment(element: LayoutWeightElement, isActive: Boolean, composer: g0.n_2, changed: Int) {
        when (kind) {
            0 -> {
                val composerImpl = composer as g0.r
                composerImpl.Z(1964413041)
                // Each parameter owns a 3-bit slot in changed and dirty: element at mask 6,
                // isActive at 0x30, this at 0x180. A slot the caller left as 0 is filled by
                // comparing, using 4/32/256 when the value differs and 2/16/128 when it is the
                // same.
                var dirty = if ((changed and 6) == 0) (if (composerImpl.g(element)) 4 else 2) or changed else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.h(isActive)) 32 else 16)
                }
                if ((changed and 0x180) == 0) {
                    dirty = dirty or (if (composerImpl.i(this)) 256 else 128)
                }
                // The test is false only when every slot reads "same" and bit 0 is clear. For
                // example, 2 | 16 | 128 = 146 = 0x92, which matches the mask 0x93.
                if (composerImpl.O(dirty and 1, (dirty and 0x93) != 146)) {
                    // Scales with the shorter screen axis so the segment stays square in portrait
                    // and landscape. With widthUnit 3 and heightUnit 5 the side is 3 * 4 = 12.
                    val segmentSize = Math.min(ScreenScale.widthUnit, ScreenScale.heightUnit).toFloat() * 4
                    val modifier = androidx.compose.foundation.layout.c_2.f(s0.o_2.e, segmentSize)
                    val tokens = ThemeColors.tokens()
                    q_2.a(
                        androidx.compose.foundation.a_2.b(
                            modifier,
                            if (isActive) tokens.neutralQuaternary else tokens.brandJalleriaTertiary,
                            N.e_2.b(CornerRadii.small)
                        ).e(element),
                        composerImpl,
                        0
                    )
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s()
                if (scope != null) {
                    // The index 0 here and 1 in the other branch match the kind value of the
                    // branch that registered it. It receives the caller's changed rather than
                    // dirty.
                    scope.d = SegmentRestartLambda(changed, 0, this, element, isActive)
                }
                return
            }
            else -> {
                val composerImpl = composer as g0.r
                composerImpl.Z(-1647325795)
                var dirty = if ((changed and 6) == 0) (if (composerImpl.g(element)) 4 else 2) or changed else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.h(isActive)) 32 else 16)
                }
                if ((changed and 0x180) == 0) {
                    dirty = dirty or (if (composerImpl.i(this)) 256 else 128)
                }
                if (composerImpl.O(dirty and 1, (dirty and 0x93) != 146)) {
                    val segmentSize = Math.min(ScreenScale.widthUnit, ScreenScale.heightUnit).toFloat() * 4
                    val modifier = androidx.compose.foundation.layout.c_2.f(s0.o_2.e, segmentSize)
                    val tokens = ThemeColors.tokens()
                    q_2.a(
                        androidx.compose.foundation.a_2.b(
                            modifier,
                            if (isActive) tokens.neutralQuaternary else tokens.brandJalleriaTertiary,
                            N.e_2.b(CornerRadii.small)
                        ).e(element),
                        composerImpl,
                        0
                    )
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s()
                if (scope != null) {
                    scope.d = SegmentRestartLambda(changed, 1, this, element, isActive)
                }
                return
            }
        }
    }

    /**
     * Draws the cancel button in its own box, and only while the status is IN_PROGRESS. Kind 0
     * reads a ProcessingViewModel, and every other kind reads a LimitedProcessingViewModel.
     */
    fun showCancelButton(composer: g0.n_2, changed: Int) {
        when (kind) {
            0 -> {
                val processingViewModel = viewModel as ProcessingViewModel
                val composerImpl = composer as g0.r
                composerImpl.Z(1377906861)
                val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
                if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
                    val status = androidx.compose.runtime.d_2.b(
                        processingViewModel.status as MutableStateFlow<*>,
                        composerImpl
                    ).value as Status
                    // The cancel button is only shown while processing runs.
                    if (status != Status.IN_PROGRESS) {
                        // This early exit still registers a restart lambda, with code 8 here and
                        // 13 in the other branch. The normal exit below uses 12 and 14.
                        val scope = composerImpl.s()
                        if (scope != null) {
                            scope.d = ContentRestartLambda(this, changed, 8)
                        }
                        return
                    }
                    val modifier = ProcessingModifiers.cancelButtonArea()
                    val measurePolicy = q_2.d(s0.c_2.e, false)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materialized = s0.a_2.c(composerImpl, modifier)
                    val nodeFactory = Q0.i_2.b
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, measurePolicy, Q0.i_2.e)
                    g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
                    val setKeyHash = Q0.i_2.f
                    // The key hash is written on first insertion, or when the stored one differs
                    // from the current one.
                    if (composerImpl.S || composerImpl.L() != keyHash) {
                        s2.c_2.t(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
                    val cancelButton = button as PrimaryButton
                    val cancel = Strings.current().cancel
                    val size = Size.MD
                    val frame = ButtonFrame.WRAP_CONTENT_SIZE
                    val changedThis = composerImpl.i(this)
                    var onClick = composerImpl.L()
                    // The click lambda is kept across calls and rebuilt only when this compares as
                    // changed or nothing is stored yet. That keeps PrimaryButton from seeing a new
                    // onClick on every pass.
                    if (changedThis || onClick === g0.m_2.a) {
                        onClick = ContentClickLambda(this, 2)
                        composerImpl.i0(onClick)
                    }
                    cancelButton.render(
                        cancel, size, "ic_close_round.png", 0L, 0.0f, 0L, 0L, frame, false, 0,
                        onClick as xf.a_2, composerImpl, 100663728, 1784
                    )
                    // This closes the node opened before the box content.
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s() ?: return
                scope.d = ContentRestartLambda(this, changed, 12)
                return
            }
            else -> {
                // Same layout as kind 0, but it takes its modifier from ComponentModifiers and its
                // click and restart lambdas from the Screen* types.
                val processingViewModel = viewModel as LimitedProcessingViewModel
                val composerImpl = composer as g0.r
                composerImpl.Z(-1204075303)
                val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
                if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
                    val status = androidx.compose.runtime.d_2.b(processingViewModel.status, composerImpl).value as Status
                    // The cancel button is only shown while processing runs.
                    if (status != Status.IN_PROGRESS) {
                        val scope = composerImpl.s()
                        if (scope != null) {
                            scope.d = ScreenRestartLambda(this, changed, 13)
                        }
                        return
                    }
                    val modifier = ComponentModifiers.cancelButtonArea()
                    val measurePolicy = q_2.d(s0.c_2.e, false)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val materialized = s0.a_2.c(composerImpl, modifier)
                    val nodeFactory = Q0.i_2.b
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, measurePolicy, Q0.i_2.e)
                    g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
                    val setKeyHash = Q0.i_2.f
                    if (composerImpl.S || composerImpl.L() != keyHash) {
                        s2.c_2.t(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
                    val cancelButton = button as PrimaryButton
                    val cancel = Strings.current().cancel
                    val size = Size.MD
                    val frame = ButtonFrame.WRAP_CONTENT_SIZE
                    val changedThis = composerImpl.i(this)
                    var onClick = composerImpl.L()
                    if (changedThis || onClick === g0.m_2.a) {
                        onClick = ScreenClickLambda(this, 2)
                        composerImpl.i0(onClick)
                    }
                    cancelButton.render(
                        cancel, size, "ic_close_round.png", 0L, 0.0f, 0L, 0L, frame, false, 0,
                        onClick as xf.a_2, composerImpl, 100663728, 1784
                    )
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s() ?: return
                scope.d = ScreenRestartLambda(this, changed, 14)
                return
            }
        }
    }

    /**
     * Lays out a column with a title row (title plus optional trailing content) and a subtitle
     * under it. Bit 8 of defaults means trailing was not supplied.
     */
    fun showTitledItem(
        title: String,
        subtitle: String,
        modifier: s0.r,
        trailing: xf.n_2?,
        composer: g0.n_2,
        changed: Int,
        defaults: Int
    ) {
        val composerImpl = composer as g0.r
        composerImpl.Z(482983447)
        // Slots: title 6, subtitle 0x30, modifier 0x180, trailing 0xc00, this 0x6000.
        var dirty = if ((changed and 6) == 0) (if (composerImpl.g(title)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.g(subtitle)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.g(modifier)) 256 else 128)
        }
        // When trailing is defaulted, its slot is forced to 0xc00 so it is never compared. The
        // body then replaces it with null, whatever the caller passed.
        val trailingDefault = defaults and 8
        var trailingContent: xf.n_2?
        if (trailingDefault != 0) {
            dirty = dirty or 0xc00
            trailingContent = trailing
        } else if ((changed and 0xc00) == 0) {
            trailingContent = trailing
            dirty = dirty or (if (composerImpl.i(trailing)) 2048 else 1024)
        } else {
            trailingContent = trailing
        }
        if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composerImpl.i(this)) 16384 else 8192)
        }
        // Skipping needs every one of the five slots to read "same": 2 + 16 + 128 + 1024 + 8192 =
        // 9362.
        if (composerImpl.O(dirty and 1, (dirty and 0x2493) != 9362)) {
            if (trailingDefault != 0) {
                trailingContent = null
            }
            val columnPolicy = F.w_2.a(F.k.g(HomeItemStyle.columnSpacing), s0.c_2.m, composerImpl, 6)
            val keyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, modifier)
            val nodeFactory = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            val setMeasurePolicy = Q0.i_2.e
            g0.b_2.h(composerImpl, columnPolicy, setMeasurePolicy)
            val setLocalMap = Q0.i_2.d
            g0.b_2.h(composerImpl, localMap, setLocalMap)
            val setKeyHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != keyHash) {
                s2.c_2.t(keyHash, composerImpl, keyHash, setKeyHash)
            }
            val setModifier = Q0.i_2.c
            g0.b_2.h(composerImpl, materialized, setModifier)
            // The row is nested inside the column, so there are two node starts here. They are
            // closed by the two q(true) calls, the row's first.
            val rowPolicy = X_2.a(F.k.g(HomeItemStyle.titleRowSpacing), s0.c_2.k, composerImpl, 54)
            val rowKeyHash = composerImpl.T.hashCode()
            val rowLocalMap = composerImpl.m()
            val rowMaterialized = s0.a_2.c(composerImpl, s0.o_2.e)
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, rowPolicy, setMeasurePolicy)
            g0.b_2.h(composerImpl, rowLocalMap, setLocalMap)
            if (composerImpl.S || composerImpl.L() != rowKeyHash) {
                s2.c_2.t(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
            }
            g0.b_2.h(composerImpl, rowMaterialized, setModifier)
            val titleWidgets = widgets as Widgets
            val titleFont = Fonts.titleFamily
            val titleWeight = e1.s_2(600)
            val unspecifiedColor = z0.p_2.h
            titleWidgets.text(
                title,
                TextStyles.create(16.0, titleFont, titleWeight, unspecifiedColor),
                Palette.current().primaryText,
                0, 0, null, 0L, null, composerImpl, dirty and 0xe, 248
            )
            if (trailingContent == null) {
                // Null and non-null trailing content each use their own key. The single q(false)
                // after the if closes whichever one was taken.
                composerImpl.X(-343737604)
            } else {
                composerImpl.X(-1258014299)
                // Shifting right by 9 moves trailing's 0xc00 slot into the first-parameter
                // position, so 2048 becomes 4.
                trailingContent.invoke(composerImpl, (dirty shr 9) and 0xe)
            }
            composerImpl.q(false)
            composerImpl.q(true)
            (widgets as Widgets).text(
                subtitle,
                TextStyles.create(13.0, Fonts.bodyFamily, e1.s_2(400), unspecifiedColor),
                Palette.current().secondaryText,
                0, 2, null, 0L, null, composerImpl, ((dirty shr 3) and 0xe) or 0x6000, 232
            )
            // This closes the outer column opened before the title row.
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            // It passes trailingContent rather than trailing. When the body has run with bit 8
            // set, that value is null.
            scope.d = TitledItemRestartLambda(this, title, subtitle, modifier, trailingContent, changed, defaults)
        }
    }

    /**
     * Resolves every entry of proto.E through component, which must be an X.k. The result keeps
     * the input order with one entry per annotation, and empty input gives an empty list.
     */
    fun s(proto: P_2, nameResolver: NameResolver): ArrayList<Any?> {
        @Suppress("UNCHECKED_CAST")
        val annotations = proto.annotationList as Iterable<ProtoBuf.Annotation>
        val list = ArrayList<Any?>(annotations.collectionSizeOrDefault(10))
        for (annotation in annotations) {
            list.add((component5 as k).deserializeAnnotation(annotation, nameResolver))
        }
        return list
    }

    /**
     * Draws one clickable home row: the icon in a tinted rounded box, the title and subtitle
     * filling the remaining width, then the arrow. icon is never compared, so its slot only holds
     * what the caller passed in changed.
     */
    fun homeScreenPrimaryButton(
        title: String,
        subtitle: String,
        icon: String,
        iconBackground: Long,
        onClick: xf.a_2,
        composer: g0.n_2,
        changed: Int
    ) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-697520792)
        // Every listed parameter is compared, whatever changed already says. Slots: title 6,
        // subtitle 0x30, iconBackground 0xc00, onClick 0x6000, this 0x30000.
        val dirty = changed or
            (if (composerImpl.g(title)) 4 else 2) or
            (if (composerImpl.g(subtitle)) 32 else 16) or
            (if (composerImpl.f(iconBackground)) 2048 else 1024) or
            (if (composerImpl.i(onClick)) 16384 else 8192) or
            (if (composerImpl.i(this)) 131072 else 65536)
        // 74898 = 0x12492 is the "same" bit of every slot from title through this.
        if (composerImpl.O(dirty and 1, (dirty and 0x12493) != 74898)) {
            val modifier = HomeItemStyle.clickable(onClick)
            val rowPolicy = X_2.a(F.k.g(HomeItemStyle.rowSpacing), s0.c_2.k, composerImpl, 54)
            val keyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, modifier)
            val nodeFactory = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            val setMeasurePolicy = Q0.i_2.e
            g0.b_2.h(composerImpl, rowPolicy, setMeasurePolicy)
            val setLocalMap = Q0.i_2.d
            g0.b_2.h(composerImpl, localMap, setLocalMap)
            val setKeyHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != keyHash) {
                s2.c_2.t(keyHash, composerImpl, keyHash, setKeyHash)
            }
            val setModifier = Q0.i_2.c
            g0.b_2.h(composerImpl, materialized, setModifier)
            val iconBoxModifier = androidx.compose.foundation.a_2.b(
                ShapeModifiers.clip(
                    androidx.compose.foundation.layout.c_2.l(s0.o_2.e, HomeItemStyle.iconBoxSize),
                    N.e_2.b(HomeItemStyle.iconCornerRadius)
                ),
                iconBackground,
                app.matrix.D_2.a
            )
            val boxPolicy = q_2.d(s0.c_2.e, false)
            val boxKeyHash = composerImpl.T.hashCode()
            val boxLocalMap = composerImpl.m()
            val boxMaterialized = s0.a_2.c(composerImpl, iconBoxModifier)
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, boxPolicy, setMeasurePolicy)
            g0.b_2.h(composerImpl, boxLocalMap, setLocalMap)
            if (composerImpl.S || composerImpl.L() != boxKeyHash) {
                s2.c_2.t(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
            }
            g0.b_2.h(composerImpl, boxMaterialized, setModifier)
            (component5 as Widgets).icon(
                icon, HomeItemStyle.iconSize, Palette.current().iconTint, 0L, 0.0f, 0.0f, composerImpl, 54, 56
            )
            composerImpl.q(true)
            // The weight given below must be above zero. With the constant 1.0 this branch never
            // runs.
            if (!(1.0f > 0.0)) {
                G.a_2.a("invalid weight; must be greater than zero")
            }
            showTitledItem(
                title,
                subtitle,
                LayoutWeightElement(1.0f, true),
                o0.c_2.e(2113185523, TitleTrailingContent(this), composerImpl),
                composerImpl,
                ((dirty shr 3) and 0xe000) or ((dirty and 0xe) or 0xc00 or (dirty and 0x70)),
                0
            )
            // The shift moves this's slot into the first position, so 131072 shr 15 = 4.
            showArrowIcon(composerImpl, (dirty shr 15) and 0xe)
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = HomeItemRestartLambda(this, title, subtitle, icon, iconBackground, onClick, changed)
        }
    }

    /**
     * Draws the right arrow at arrowSize in the secondary text colour. Its only compared input is
     * this, at mask 6.
     */
    fun showArrowIcon(composer: g0.n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(493520309)
        val dirty = if ((changed and 6) == 0) (if (composerImpl.i(this)) 4 else 2) or changed else changed
        if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
            (component5 as Widgets).icon(
                "ic_home_v2_arrow_right.xml", HomeItemStyle.arrowSize, Palette.current().secondaryText,
                0L, 0.0f, 0.0f, composerImpl, 54, 56
            )
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = ArrowIconRestartLambda(this, changed, 0)
        }
    }

    /**
     * Shows the popup whenever the body runs, with text chosen from the status. Statuses not
     * matched below fall back to the processor-type text, so processorType must then hold a
     * non-null ProcessorType or the cast throws.
     */
    fun showStatusMessage(composer: g0.n_2, changed: Int) {
        when (kind) {
            0 -> {
                val processingViewModel = viewModel as ProcessingViewModel
                val composerImpl = composer as g0.r
                composerImpl.Z(759122638)
                val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
                if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
                    val popup = component5 as MessagePopup
                    val processorType = androidx.compose.runtime.d_2.b(
                        processingViewModel.processorType as MutableStateFlow<*>,
                        composerImpl
                    )
                    val status = androidx.compose.runtime.d_2.b(
                        processingViewModel.status as MutableStateFlow<*>,
                        composerImpl
                    ).value as Status
                    // Kind 0 handles only CANCELED and FAILED specially, and every other status
                    // shows the processor-type message.
                    val message: String = when (status) {
                        Status.CANCELED -> Strings.current().processCancelled
                        Status.FAILED -> Strings.current().processFailed
                        else -> ProcessorTypeText.statusMessage(processorType.value as ProcessorType)
                    }
                    popup.show(
                        message, false, true, false, null, null,
                        ViewModelCallback(processingViewModel, 4), composerImpl, 432, 56
                    )
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s()
                if (scope != null) {
                    scope.d = ContentRestartLambda(this, changed, 0)
                }
                return
            }
            else -> {
                val processingViewModel = viewModel as LimitedProcessingViewModel
                val composerImpl = composer as g0.r
                composerImpl.Z(107894074)
                val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
                if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
                    val popup = component5 as MessagePopup
                    val processorType = androidx.compose.runtime.d_2.b(processingViewModel.processorType, composerImpl)
                    val status = androidx.compose.runtime.d_2.b(processingViewModel.status, composerImpl).value as Status
                    val message: String = when (status) {
                        Status.CANCELED -> Strings.current().processCancelled
                        Status.FAILED -> Strings.current().processFailed
                        // The limited variant adds two cases. NOT_PERMITTED shows the demo-limit
                        // text, and FILE_SIZE_TOO_LARGE reuses the general failure text.
                        Status.NOT_PERMITTED -> Strings.current().demoLimitExceeded
                        Status.FILE_SIZE_TOO_LARGE -> Strings.current().processFailed
                        else -> ProcessorTypeText.statusMessage(processorType.value as ProcessorType)
                    }
                    popup.show(
                        message, false, true, false, null, null,
                        ViewModelCallback(processingViewModel, 15), composerImpl, 432, 56
                    )
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s()
                if (scope != null) {
                    scope.d = ScreenRestartLambda(this, changed, 0)
                }
                return
            }
        }
    }



    // Selects which variant drawLevelCanvas renders.







    fun drawLevelCanvas(composer: Composer?, changed: Int) {
        when (kind) {
            0 -> {
                val composerImpl = composer as ComposerImpl
                composerImpl.startRestartGroup(1680187386)
                val dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
                // With changed 0 and this instance unchanged, dirty is 2, so the second argument
                // is false. A changed instance gives 4, whose low bits are 0, not 2, so it is
                // true.
                if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
                    val value = androidx.compose.runtime.d_2.b(
                        (source as LevelViewModel).levelFlow as MutableStateFlow<Double?>,
                        composerImpl
                    ).value as Double?
                    val level = value?.toFloat() ?: 0f
                    val modifier = androidx.compose.foundation.layout.c_2.l(ModifierCompanion.base, Sizes.meter)
                    val levelChanged = composerImpl.changedValue(level)
                    var onDraw = composerImpl.rememberedValue()
                    // The draw lambda is rebuilt only when the level differs from the last
                    // composition or nothing was remembered yet. Otherwise the remembered one is
                    // reused.
                    if (levelChanged || onDraw === ComposerCompanion.Empty) {
                        // The second argument is 0 here and 1 in the meter branch. It is the only
                        // difference passed to ProgressDrawer besides the level.
                        onDraw = ProgressDrawer(level, 0)
                        composerImpl.updateRememberedValue(onDraw)
                    }
                    CanvasLayout.canvas(modifier, onDraw as (Any?) -> Unit, composerImpl, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                val scope: ScopeUpdate? = composerImpl.endRestartGroup()
                if (scope != null) {
                    // The restart block gets the caller's changed, not dirty, so a re-run
                    // recomputes the instance check.
                    scope.block = RestartCallback(this, changed, 11)
                }
                return
            }
            else -> {
                val composerImpl = composer as ComposerImpl
                composerImpl.startRestartGroup(-1109533338)
                val dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
                if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
                    val value = androidx.compose.runtime.d_2.b(
                        (source as MeterViewModel).levelFlow,
                        composerImpl
                    ).value as Double?
                    val level = value?.toFloat() ?: 0f
                    val modifier = androidx.compose.foundation.layout.c_2.l(ModifierCompanion.base, Sizes.meter)
                    val levelChanged = composerImpl.changedValue(level)
                    var onDraw = composerImpl.rememberedValue()
                    if (levelChanged || onDraw === ComposerCompanion.Empty) {
                        onDraw = ProgressDrawer(level, 1)
                        composerImpl.updateRememberedValue(onDraw)
                    }
                    CanvasLayout.canvas(modifier, onDraw as (Any?) -> Unit, composerImpl, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                val scope: ScopeUpdate? = composerImpl.endRestartGroup()
                if (scope != null) {
                    scope.block = ScreenRestartCallback(this, changed, 15)
                }
                return
            }
        }
    }

    fun drawActionRow(weightModifier: Modifier, composer: Composer?, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-1725186516)
        var dirty: Int
        // Bits 1-2 are left at 0 when the caller gave no state for weightModifier, so it is
        // compared here. A caller that already knows its state, as drawHeader does, skips the
        // check.
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.changed(weightModifier)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.changedInstance(this)) 32 else 16)
        }
        // 0x13 keeps bit 0 and the "same" bits of both slots. With changed 0 and nothing changed,
        // dirty is 2 or 16 = 18, so the second argument is false. Any changed slot sets 4 or 32 in
        // place of those bits.
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            val measurePolicy = BoxFactory.measurePolicy(Alignment.topStart, false)
            val hashCode = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val modifier = ComposeLayoutNode.materializeModifier(composerImpl, weightModifier)
            ComposeNodeHolder.factory.javaClass
            val materialize = ComposeNodeFactory.nodeConstructor
            composerImpl.startReusableNode()
            // A new node is created only while inserting. Otherwise the existing node is reused,
            // and the setters below update it in place.
            if (composerImpl.inserting) {
                composerImpl.createNode(materialize)
            } else {
                composerImpl.useNode()
            }
            ComposeUpdater.set(composerImpl, measurePolicy, ComposeNodeFactory.setMeasurePolicy)
            ComposeUpdater.set(composerImpl, localMap, ComposeNodeFactory.setLocalMap)
            val setKeyHash = ComposeNodeFactory.setKeyHash
            // The key hash is rewritten only for a new node or when the remembered hash differs,
            // which avoids a write on every recomposition.
            if (composerImpl.inserting || composerImpl.rememberedValue() != hashCode) {
                CompositeKeyUpdater.update(hashCode, composerImpl, hashCode, setKeyHash)
            }
            ComposeUpdater.set(composerImpl, modifier, ComposeNodeFactory.setModifier)
            val button = iconButton as ButtonFrame
            val label = ItemNameProvider.current().buttonText
            val size = Size.MD
            val thisChanged = composerImpl.changedInstance(this)
            var onClick = composerImpl.rememberedValue()
            // The click lambda captures this, so it is rebuilt whenever the instance changes.
            if (thisChanged || onClick === ComposerCompanion.Empty) {
                onClick = ClickLambda(this, 2)
                composerImpl.updateRememberedValue(onClick)
            }
            button.drawButton(label, size, 0L, 0f, 0L, 0L, null, false, 0, onClick as () -> Unit, composerImpl, 48)
            composerImpl.endGroup(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope: ScopeUpdate? = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = ModifierCallbackSetter(this, weightModifier, changed, 1)
        }
    }

    fun loadAnnotations(
        proto: TypeProto,
        nameResolver: NameResolver
    ): ArrayList<Any?> {
        val annotations: Iterable<TypeAnnotationProto> = proto.annotationList
        // A Collection presizes to its exact size, and any other Iterable starts at 10. With no
        // annotations the result is empty, and adapter2 is never cast.
        val arrayList0 = ArrayList<Any?>(if (annotations is Collection<*>) annotations.size else 10)
        for (nextTypeAnnotationProto in annotations) {
            val repository: Repository = adapter5 as Repository
            arrayList0.add(repository.deserializeAnnotation(nextTypeAnnotationProto, nameResolver))
        }
        return arrayList0
    }

    fun visitMember(
        jobSession: JobSession,
        classKey: ClassKey?,
        keyIndex: MemberKey
    ) {
        // A null key records nothing.
        if (classKey == null) return
        val d0 = keyIndex.getIndexOfPeriod(classKey.periodUid)

        // -1 means the key is not in keyIndex. The key is then looked up in the map held by
        // actionButton, and nothing is recorded when that lookup returns null.
        if (d0 == -1) {
            val map = actionButton as ImmutableMap<*, *>
            val memberKey = map.get(classKey) as MemberKey?
            if (memberKey != null) {
                jobSession.put(classKey, memberKey)
            }
        } else {
            // A key found in keyIndex records keyIndex itself.
            jobSession.put(classKey, keyIndex)
        }
    }

    fun drawHeader(composer: Composer?, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(2096369730)
        val dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        if (!composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            composerImpl.skipToGroupEnd()
        } else {
            val headerSection = adapter5 as ComponentContent
            headerSection.javaClass
            val base = ModifierCompanion.base
            val modifier2 = androidx.compose.foundation.layout.c_2.e(base, 1f)

            val arrangement: VerticalArrangement = Arrangement.top
            val column = ColumnFactory.columnMeasurePolicy(
                Arrangement.spacedBy(Dimens.spacingMedium), Alignment.centerHorizontally, composerImpl, 0x36
            )
            val hashCode = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val modifier = ComposeLayoutNode.materializeModifier(composerImpl, modifier2)
            ComposeNodeHolder.factory.javaClass
            val materialize = ComposeNodeFactory.nodeConstructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(materialize)
            } else {
                composerImpl.useNode()
            }
            ComposeUpdater.set(composerImpl, column, ComposeNodeFactory.setMeasurePolicy)
            ComposeUpdater.set(composerImpl, localMap, ComposeNodeFactory.setLocalMap)
            val setKeyHash = ComposeNodeFactory.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != hashCode) {
                CompositeKeyUpdater.update(hashCode, composerImpl, hashCode, setKeyHash)
            }
            ComposeUpdater.set(composerImpl, modifier, ComposeNodeFactory.setModifier)
                val modifier3 = FillSizeModifier.fill(base, 1.0f)
                // The bits 1-2 that record whether this instance changed move up by 3 into the
                // 0x30 slot the children read. Dirty 4 (changed) becomes 32, dirty 2 (same)
                // becomes 16. The children then skip their own changedInstance check, and the low
                // bits stay 0, so the modifier is still compared.
                val childChanged = (dirty shl 3) and 0x70
                drawActionRow(modifier3, composerImpl, childChanged)
                drawSizedSection(FillSizeModifier.fill(base, 1.0f), composerImpl, childChanged)
            composerImpl.endGroup(true)
        }
        val scope: ScopeUpdate? = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = CallbackSetterImpl(this, changed, 3)
        }
    }

    fun drawContent(composer: Composer?, changed: Int) {
        val composer2 = composer as ComposerImpl
        composer2.startRestartGroup(-866238772)
        val changed1 = (if (composer2.changedInstance(this)) 4 else 2) or changed
        if (composer2.shouldExecute(changed1 and 1, (changed1 and 3) != 2)) {
            val measurePolicy = ColumnFactory.columnMeasurePolicy(Arrangement.top, Alignment.centerHorizontally, composer2, 54)
            val hashCode = composer2.compoundKeyHash.hashCode()
            val localMap = composer2.currentCompositionLocalMap()
            val base = ModifierCompanion.base
            val modifier2 = ComposeLayoutNode.materializeModifier(composer2, base)
            ComposeNodeHolder.factory.javaClass
            val materialize = ComposeNodeFactory.nodeConstructor
            composer2.startReusableNode()
            if (composer2.inserting) {
                composer2.createNode(materialize)
            } else {
                composer2.useNode()
            }
            ComposeUpdater.set(composer2, measurePolicy, ComposeNodeFactory.setMeasurePolicy)
            ComposeUpdater.set(composer2, localMap, ComposeNodeFactory.setLocalMap)
            val setKeyHash = ComposeNodeFactory.setKeyHash
            if (composer2.inserting || composer2.rememberedValue() != hashCode) {
                CompositeKeyUpdater.update(hashCode, composer2, hashCode, setKeyHash)
            }
            ComposeUpdater.set(composer2, modifier2, ComposeNodeFactory.setModifier)
            // Mask 14 passes bits 1-3, the state of this instance, to the child's first slot, and
            // drops the force bit 0.
            drawLanguageIcon(composer2, changed1 and 14)
            val iconContent = adapter5 as ComponentContent
            val spacing = Dimens.spacingSmall
            iconContent.javaClass
            val modifier1 = androidx.compose.foundation.layout.c_2.o(base, spacing)
            SpacerLayout.spacer(composer2, modifier1)
            drawHeaderTitle(composer2, changed1 and 14)
            composer2.endGroup(true)
        } else {
            composer2.skipToGroupEnd()
        }
        val endRestartGroup: ScopeUpdate? = composer2.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.block = CallbackSetterImpl(this, changed, 4)
        }
    }

    fun drawLanguageIcon(child: Composer?, changed: Int) {
        val composer2 = child as ComposerImpl
        composer2.startRestartGroup(-1600311248)
        val changed1 = (if (composer2.changedInstance(this)) 4 else 2) or changed
        // The icon is drawn by actionButton, which must be a ComponentContent here.
        if (composer2.shouldExecute(changed1 and 1, (changed1 and 3) != 2)) {
            (actionButton as ComponentContent).drawIcon(
                "ic_language.png", IconSize.LG, ThemeController.current().iconTint, 0L, 0f, 0f,
                composer2, 54, 56
            )
        } else {
            composer2.skipToGroupEnd()
        }
        val endRestartGroup: ScopeUpdate? = composer2.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.block = CallbackSetterImpl(this, changed, 0)
        }
    }

    companion object {
        // kotlin-reflect's MemberSignature factory (its Companion, read as the static field).
        private val memberSignatures: t_2.Companion = t_2.Companion

        // kotlin-reflect's finder of the class that holds a member's annotations (its Companion).
        private val ClassLocator: ClassLocatorType = kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationLoader.Companion

        @JvmStatic
        fun findMemberAnnotationsWithDefaults(
            loader: ComposeContent,
            container: ProtoContainer,
            signature: t_2,
            flag: Boolean?,
            extraFlag: Boolean,
            mask: Int
        ): List<*> {
            // Bits of mask override the arguments. If bit 0x4 is clear the third argument is true.
            // Bit 0x10 replaces flag with null, and bit 0x20 forces extraFlag to false. The fourth
            // argument is always false. For example, mask 0x14 passes false, false, null,
            // extraFlag.
            return loader.findAnnotations(
                container, signature, (mask and 4) == 0, false,
                if ((mask and 0x10) != 0) null else flag,
                if ((mask and 0x20) != 0) false else extraFlag
            )
        }

        @JvmStatic
        fun findMatchingMediaPeriod(
            player: w_2,
            queue: ImmutableList<*>,
            fallback: C_2?,
            period: I_2
        ): C_2? {
            val impl = player as w_2
            val timeline: K_2 = impl.currentTimeline
            val index = impl.currentPeriodIndex
            val uid: Any? = if (timeline.isEmpty) {
                null
            } else {
                timeline.getUidOfPeriod(index)
            }
            // The group index is computed only when not in an ad and the timeline is non-empty. It
            // comes from the current position minus the period offset e. Otherwise it stays -1,
            // and an empty timeline also leaves uid null.
            val groupIndex = if (!impl.isPlayingAd && !timeline.isEmpty) {
                timeline.getPeriod(index, period, false).getAdGroupIndexAfterPositionUs(androidx.media3.common.util.Util.msToUs(impl.currentPosition) - period.positionInWindowUs)
            } else {
                -1
            }
            for (i in 0 until queue.size) {
                val candidate = queue[i] as C_2
                if (matchesMediaPeriod(candidate, uid, impl.isPlayingAd, impl.currentAdGroupIndex, impl.currentAdIndexInAdGroup, groupIndex)) {
                    return candidate
                }
            }
            // The fallback is tried only when the queue is empty. A non-empty queue with no match
            // returns null, even if the fallback would match.
            if (queue.isEmpty() && fallback != null &&
                matchesMediaPeriod(fallback, uid, impl.isPlayingAd, impl.currentAdGroupIndex, impl.currentAdIndexInAdGroup, groupIndex)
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
        ): t_2? {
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
                    when (kind) {
                        AnnotatedCallableKind.PROPERTY_GETTER -> {
                            if (propertySignature.hasGetter()) {
                                val getter = propertySignature.getter
                                val name = nameResolver.getString(getter.name)
                                val desc = nameResolver.getString(getter.desc)
                                // The signature is the name followed directly by the descriptor.
                                // For example, "getX" and "()I" give "getX()I".
                                return memberSignatures.fromMethodNameAndDesc(name, desc)
                            }
                        }
                        AnnotatedCallableKind.PROPERTY_SETTER -> {
                            // Bit 8 of n marks that a setter is present. Without it no signature
                            // is returned.
                            if (propertySignature.hasSetter()) {
                                val setter = propertySignature.setter
                                val name = nameResolver.getString(setter.name)
                                val desc = nameResolver.getString(setter.desc)
                                return memberSignatures.fromMethodNameAndDesc(name, desc)
                            }
                            return null
                        }
                        AnnotatedCallableKind.PROPERTY -> {
                            // A property's own signature is delegated, passing both true flags and
                            // the caller's flag.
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
        fun createTiledLayerDrawable(manager: C0_2, context: Context, sizeResId: Int): LayerDrawable {
            val size = context.resources.getDimensionPixelSize(sizeResId)
            val background = manager.getDrawable(context, 2131230885)
            val foreground = manager.getDrawable(context, 2131230886)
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
            val periodUid = periodId.periodUid
            val groupIndex = periodId.adGroupIndex
            if (!periodUid.equals(uid)) {
                return false
            }
            // An ad period must agree on both group index and index c. A content period must have
            // group index -1, and its e must equal the next ad group index.
            return isAd && groupIndex == adGroupIndex && periodId.adIndexInAdGroup == adIndexInGroup ||
                !isAd && groupIndex == -1 && periodId.nextAdGroupIndex == nextAdGroupIndex
        }

        @JvmStatic
        fun dispatchPendingWork() {
            val pending = PendingWorkHolder.pending
            var submitted = false
            if (pending != null) {
                val runner = AppHelpers.callbackExecutor
                if (runner != null) {
                    runner.execute(PendingWorkTask(pending, 0))
                    submitted = true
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
            val id: Int? = CursorReader.readId(cursor)
            val displayName: String? = CursorReader.readString(cursor, "_display_name")
            // Missing columns get defaults. The name becomes "undefined.undefined", width and
            // height become the string "-1", and size becomes 0.
            val name = displayName ?: "undefined.undefined"
            val widthValue: String? = CursorReader.readString(cursor, "width")
            val width = widthValue ?: "-1"
            val heightValue: String? = CursorReader.readString(cursor, "height")
            val height = heightValue ?: "-1"
            val sizeValue: Long? = CursorReader.readLong(cursor, "_size")
            val fallbackId = 0L
            val size = sizeValue ?: 0L
            var relativePath: String? = null
            // Failing to read relative_path leaves it null rather than failing the whole row.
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
            // mode uses r.b.
            drawable.mutate().setColorFilter(r.getPorterDuffColorFilter(color, mode ?: PorterDuff.Mode.SRC_IN))
        }

        @JvmStatic
        fun resolveArgumentValue(loader: ComposeContent, annotation: AnnotationDescriptor?, value: Any?): ConstantValue<*> {
            // third is read as A_2, so this works only on an instance built by the kind 12
            // constructor. Unsupported values come back as an error value instead of throwing.
            val constant: ConstantValue<*>? = ConstantValueFactory.INSTANCE.createConstantValue(value, loader.third as A_2)
            if (constant == null) {
                val message = "Unsupported annotation argument: $annotation"
                return ErrorValue.ErrorValueWithMessage(message)
            }
            return constant
        }

        @JvmStatic
        fun downloadedFormatType(content: ComposeContent): String? {
            // second must be an ExportScreenModel, as set by the kind 3 constructor. The result is
            // null when the format for the media type is absent.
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
            val highlight = H0_2.getThemeAttrColor(context, 2130968847)
            colors[0] = H0_2.getDisabledThemeAttrColor(context, 2130968842)
            // states[i] pairs with colors[i], and the first matching entry wins, so the index
            // order matters more than the order of assignment.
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
