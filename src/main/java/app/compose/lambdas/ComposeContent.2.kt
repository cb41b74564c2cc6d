/*
 * Draws the noise reducer's processing, home, picker, folder and batch screens as composable
 * members of ComposeContent, and adds lazy factories and a few reflection helpers. Each composable
 * gets its collaborators by casting shared fields such as state, adapter, viewModel, source or
 * target to the type its screen needs, so an instance must hold matching objects before it is
 * composed or the casts throw. Many functions branch on kind (or variant) being 0 or anything
 * else, which picks one of two controller or view-model types, and they return early unless the
 * Status collected from that object is one they handle. The factories getProcessor,
 * getBatchProcessor and getMetaRepository each build on getCache and getHelper, so they share the
 * one FfprobeHelper kept in its field. The annotation helpers turn a class's Java annotations into
 * Kotlin ClassIds, skip the special ones and collect the rest into a list.
 */
package app.compose.lambdas

// The rest of ComposeContent: its members that draw the noise reducer's processing screens, the
// home screen sections, the media picker host, the folder list and the IVA batch view. They wait
// for the classes of those screens (view models, controllers, sections) to compile; each moves
// into ComposeContent.kt once its classes do, and this file is deleted when it is empty.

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
import mediapicker2.MediaPickerHelpers
import app.state2.ListState
import app.support.ServiceBundle
import app.typography.TextStyles
import app.ui.actions.ButtonAction
import app.ui.buttons.Buttons
import app.ui.dialog.DialogHost
import app.ui.dialog.actions.DialogAction
import app.ui.label.LabelAction
import app.ui.language.IndexedAction
import app.ui.runtime.ListContent
import app.ui.theme.Dimens
import com.brarazo.mediapicker.data.enums.ComparisonType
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
import app.processing2.ProcessingController
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Property as PropertyMessage
import app.navigation.ScreenNavigator
import app.service.ProcessingController as ServiceProcessingController
import app.theme4.SpacingTokens
import kotlin.reflect.jvm.internal.impl.types.KotlinType as TypeModel
import app.ui.components.UiKit
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.valronia.video_compressor.noise_reducer_v3.data.enums.HomeScreenPagerStage
import O0.j_2
import actions.EntryClickAction
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import apptext.AppText
import cards.EntryCard
import com.bumptech.glide.d_2
import com.valronia.video_compressor.constants.AdConstants
import ffprobe.FfprobeHelper
import footersection.FooterSection
import headersection.HeaderSection
import homescreen.HomeState
import imaging.ImageRequestTransform
import items.ListEntry
import midsection.MidSection
import review.HostReviewData
import systembars.SystemBars
import toolbar.ToolbarClick
import videometa.BatchVideoMetaProcessor
import videometa.VideoMetaProcessor
import videometa.VideoMetaRepository
import android.content.res.AssetManager
import android.os.Build
import com.draranor.mediaPicker.data.enums.MediaType as PickerMediaType
import com.draranor.mediaPicker.data.enums.PermissionTypes as PickerPermissionTypes
import com.draranor.mediaPicker.data.enums.Theme as PickerTheme
import com.draranor.mediaPicker.data.model.LanguageName
import com.draranor.compose_rating_module.common.core.values.icon.IconSize
import com.valronia.video_compressor.noise_reducer_v3.data.enums.Theme
import components.ComponentRenderer
import folders.FolderActions
import home.HomePagerState
import home.HomeViewModel
import homepager.PageChangeEffect
import homepager.PageContent
import indicator.PagerIndicator
import pickerconfig.MediaPickerConfig
import pickerui.MediaPickerHost
import session.SessionViewModel
import settings.AppSettings
import systembars.SystemBarStyle
import task.TaskViewModel
import app.activity.ActivityTracker
import app.enhancer.EnhancerController
import app.images.ImageLoader
import app.indicator.StatusIndicator
import app.panel.PanelViewModel
import app.sections.SectionContent
import app.viewmodel.ScreenViewModel
import buttons.ButtonComponents
import dialogs.DialogClickLambda
import enhancer.EnhancerViewModel
import gradients.Gradients
import labels.LabelText
import listitems.ListItems
import modifiers.ModifierExtensions
import pickers.PickerClickLambda
import app.chat.context.AppContext
import reducer.ReducerViewModel
import widgets.Widgets
import app.chat.context.ChatContextProvider
import app.dispatch3.DeferredAction
import app.localization3.Config
import app.media.picker.CompletionHandler
import app.service.dialog.StatusDismissAction
import app.theme2.ThemeManager
import app.ui.buttons.AppButtons
import app.ui.mediapicker.MediaHelper
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.viewinterop.AndroidView
import app.batch.BatchViewController
import com.google.common.collect.ImmutableMap.Builder as MapBuilder
import app.core.AppGlobals
import app.media.picker.MediaPickerAdapter
import app.media.ui.MediaScreen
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
import app.compose.home.TitleTrailingContent
import app.compose.screens.ScreenClickLambda
import app.lambdas.ViewModelCallback
import app.processing.ProcessingViewModel
import app.processing.limited.LimitedProcessingViewModel
import app.processing5.ProcessorTypeText
import app.ui.buttons.PrimaryButton
import app.ui.components.ComponentModifiers
import app.ui.components.MessagePopup
import app.ui.modifiers.ProcessingModifiers
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.compose_rating_module.common.data.enums.ButtonFrame
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.TypeParameter as P_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotationDeserializer as Repository
import com.google.common.collect.ImmutableMap.Builder as JobSession
import androidx.media3.common.Timeline as MemberKey
import app.lambda2.ClickLambda
import app.levels.LevelViewModel
import app.meters.MeterViewModel
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation as TypeAnnotationProto
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Type as TypeProto
import app.ui.components.UiKit
import app.compose.lambdas.ComposeContent as ComponentContent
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.State
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import kotlinx.coroutines.flow.StateFlow
import app.navigation.AppFonts

/**
 * Holds the state of several unrelated components; [kind] selects which one an instance serves.
 */
class ComposeContent {
    /**
     * Reserves a full-width area at least min(heightRatio, widthRatio) × 60 dp tall around the
     * themed placeholder. With ratios 1.2 and 0.9 the minimum is 54 dp, and taller content can
     * still grow it. helperAsset must be a ToolOptionsState, or the cast throws before the Box is
     * composed.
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

    /**
     * Chooses one of three outcomes from two stored flags. When
     * canShowNotificationPermissionDialog is not true and open_for_new_session is true, it fires
     * EffectAction(21) if notification permission is already granted. Otherwise it starts a
     * pending session once and asks for the permission. In every other case it fires
     * EffectAction(20). Each branch returns, so only one of these outcomes happens per
     * composition.
     */
    @Composable
    fun AudioPickerScreen() {
        val viewModel = helperHost as HomeScreenViewModel
        val pref = AppPrefs.preferences
        // A null preferences object makes this compare null with true. That counts as not true, so
        // the block is entered. The inner read then also gives null and fails its check, so
        // control falls through to EffectAction(20).
        if (pref?.getBoolean("canShowNotificationPermissionDialog", false) != true) {
            if (AppPrefs.preferences?.getBoolean("open_for_new_session", false) == true) {
                if (viewModel.hasNotificationPermission()) {
                    // SideEffect runs after every successful composition. remember keeps one
                    // EffectAction instance for the life of this call site, so the same object is
                    // handed over each time.
                    SideEffect(remember { EffectAction(21) })
                    return
                }
                // Runs once per composition entry
                remember {
                    // The flag is cleared before start() is called, so a later pass through this
                    // block will not start the session a second time.
                    if (SessionFlags.pending) {
                        SessionFlags.pending = false
                        SessionFlags.start()
                    }
                }
                // The permission request is composed on every pass through this branch while the
                // permission is not granted. Its result goes to a PermissionResultCallback built
                // from the view model.
                viewModel.permissionHandler.Request(
                    AppPrefs.toList(arrayOf(PermissionTypes.NOTIFICATION_PERMISSION)),
                    PermissionResultCallback(viewModel, 7)
                )
                // Returning here stops the fallback EffectAction(20) below from firing alongside
                // the permission request.
                return
            }
        }
        // Reached when the dialog flag is true, or when the new-session flag is not true,
        // including when preferences are null.
        SideEffect(remember { EffectAction(20) })
    }

    /**
     * Draws one tappable tool row: an icon on the left, then a title above a description. The row
     * height is min(heightRatio, widthRatio) × 60 dp, so ratios of 0.8 and 1.0 give 48 dp. Clicks
     * show no ripple because indication is null. helperAsset, helperAsset2 and helperAsset3 must
     * hold a ToolOptionsState, an ImageFrame and a TextRenderer.
     */
    @Composable
    fun VideoItemCard(item: ToolOption) {
        val textRenderer = helperAsset3 as TextRenderer
        val config = helperAsset as ToolOptionsState
        // The key holds both this and item. A row recomposed for a different ToolOption therefore
        // gets a new DispatchAction2 bound to that item, not the previous one.
        val onItemClick = remember(this, item) { DispatchAction2(this, item) }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height((min(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat() * 60).dp)
                .padding(horizontal = Dimens.dp16.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = { onItemClick() }
                ),
            horizontalArrangement = Arrangement.spacedBy(Dimens.dp12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            (helperAsset2 as ImageFrame).Icon(item.iconUrl, IconSize.XXL, 0L, 0f, Dimens.dp40.dp)
            // The text lines stack from the top with 4 dp between them. The title uses the primary
            // neutral colour and the description the secondary one, and both are read from the
            // current ThemeManager tokens on each composition.
            Column(
                verticalArrangement = Arrangement.spacedBy(Dimens.dp4.dp, Alignment.Top)
            ) {
                textRenderer.Label(
                    item.title,
                    TextStyles.smallMediumStyle,
                    ThemeManager.getColorTokens().neutralPrimary
                )
                textRenderer.Label(
                    item.description,
                    TextStyles.regularStyle,
                    ThemeManager.getColorTokens().neutralSecondary
                )
            }
        }
    }

    /**
     * Fills the screen with the app background and stacks three layers in one Box: the screen
     * content for the collected state, then the primary overlay, then the secondary overlay. A Box
     * draws later children over earlier ones, so the overlays sit above the content. helperAsset4
     * is only cast, which still throws if it holds another type.
     */
    @Composable
    fun VideoPickerScreen() {
        // The companion screenState flow is collected here, so each new value recomposes this
        // function and passes the fresh state to ScreenContent.
        val screenState = HomeScreenViewModel.screenState.collectAsState()
        helperAsset4 as ShowNotificationPermissionDialogCallback
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeManager.getColorTokens().bgAppPrimary, RectangleShape)
        ) {
            ScreenContent(screenState.value)
            PrimaryOverlay()
            SecondaryOverlay()
        }
    }

    /**
     * Draws a row of equal-width segment bars for the running job, one for each unit of count.
     * kind picks the controller type. Each bar is flagged when its index is at or beyond the
     * current progress. Nothing is drawn for the end states each branch lists, and the non-zero
     * branch lists more of them.
     */
    @Composable
    fun renderFileList() {
        // The state holder type depends on which screen this content belongs to
        when (kind) {
            0 -> {
                val controller = state as ProcessingController
                // The status is collected before the check, so this function recomposes when the
                // job leaves or enters a hidden state.
                val status = controller.status.collectAsState().value
                // Nothing is shown for finished-with-error or cancelled work
                if (status == Status.CANCELED || status == Status.FAILED) {
                    return
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = Dimens.dp8.dp),
                    horizontalArrangement = Arrangement.spacedBy(Dimens.dp4.dp)
                ) {
                    // With count 4 and progress 2, bars 0 and 1 get false and bars 2 and 3 get
                    // true. A count of 0 makes 0..-1 an empty range, so the row is laid out with
                    // no bars.
                    val total = controller.count
                    for (i in 0..total - 1) {
                        // weight(1f) on every bar splits the width left after the 4 dp gaps
                        // evenly, so more bars make each one narrower.
                        showWeightedBar(
                            modifier = Modifier.weight(1f),
                            onClick = i >= controller.progress.collectAsState().value
                        )
                    }
                }
            }
            else -> {
                // This branch reads a ServiceProcessingController. Besides CANCELED and FAILED, it
                // also hides the bars for NOT_PERMITTED, FILE_SIZE_TOO_LARGE and CANCELLING.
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
                        .padding(vertical = Dimens.dp8.dp),
                    horizontalArrangement = Arrangement.spacedBy(Dimens.dp4.dp)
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

    /**
     * Draws the action button only when visible is true. MediaList passes its
     * useImmediateLoadingList argument here.
     */
    @Composable
    fun showOptionalSection(visible: Boolean) {
        if (!visible) return
        drawActionButton()
    }

    // Created on first use and kept in its field afterwards.
    fun getBatchProcessor(): BatchVideoMetaProcessor {
        // The processor is built from getCache() and getHelper(), so it shares the FfprobeHelper
        // instance that getProcessor and getMetaRepository also receive. Its file path is
        // iva_batch_processor.json inside AdConstants.ffmpegWorkDir, and true is passed as the
        // last argument.
        if (batchVideoMetaProcessor == null) {
            val cpuCores = getCache()
            val helper = getHelper()
            batchVideoMetaProcessor = BatchVideoMetaProcessor(
                cpuCores,
                helper,
                "${AdConstants.ffmpegWorkDir}/iva_batch_processor.json",
                true
            )
        }
        // After the block above the field is non-null, so this cast only restates the type.
        return batchVideoMetaProcessor as BatchVideoMetaProcessor
    }

    /**
     * Shows one list entry through the EntryCard held in hostApplication. The click action is
     * keyed on this and entry, so a card recomposed for another entry gets an EntryClickAction
     * bound to the new one.
     */
    @Composable
    fun showListEntry(entry: ListEntry) {
        val entryCard = hostApplication as EntryCard
        val onClick = remember(this, entry) { EntryClickAction(13, this, entry) }
        entryCard.Show(entry, onClick)
    }

    /**
     * Creates the shared FfprobeHelper on the first call and returns the stored instance on every
     * later call. The three other factories call this, so whichever of them runs first builds the
     * helper.
     */
    fun getHelper(): FfprobeHelper {
        if (ffprobeHelper == null) {
            ffprobeHelper = FfprobeHelper(11, 0.toByte())
        }
        return ffprobeHelper as FfprobeHelper
    }

    /**
     * Draws the right side of the toolbar. A 24 dp clickable icon appears only while
     * HomeState.iconVisible is true. The language label after it is always drawn, 12 dp away.
     */
    @Composable
    fun showToolbarActions() {
        val iconVisible = (hostApplication as HomeState).iconVisible.collectAsState()
        Row(horizontalArrangement = Arrangement.spacedBy(Dimens.dp12.dp)) {
            if (iconVisible.value) {
                // Remembering the interaction source keeps one instance across recompositions, so
                // click tracking is not reset each time the row redraws.
                val interactionSource = remember { MutableInteractionSource() }
                // ToolbarClick is rebuilt only when this@ComposeContent changes, so the icon keeps
                // the same onClick instance across recompositions.
                val onIconClick = remember(this@ComposeContent) { ToolbarClick(this@ComposeContent, 0) }
                val iconModifier = Modifier
                    .size(Dimens.dp24.dp)
                    .clickable(interactionSource = interactionSource, indication = null, onClick = onIconClick)
                val transform = remember { ImageRequestTransform(20) }
                d_2.a(2131231120, iconModifier, j_2.b, transform)
            }
            drawLanguageLabel()
        }
    }

    /**
     * Builds the VideoMetaProcessor on the first call and sets its cache and helper before storing
     * it, so the field only ever holds a configured processor. Later calls return the stored one
     * without calling getCache again.
     */
    fun getProcessor(): VideoMetaProcessor {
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

    /**
     * Draws a 64 dp top bar with 16 dp side padding. The title box takes all width left after the
     * actions box. basicMarquee scrolls a title too long for that space, so it cannot push the
     * actions off screen. The title comes from videoMetaRepository cast to AppText, so that field
     * must hold an AppText here.
     */
    @Composable
    fun showTopBar() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimens.dp64.dp)
                .padding(start = Dimens.dp16.dp, end = Dimens.dp16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.weight(1f).basicMarquee()) {
                (videoMetaRepository as AppText).Show("Video Compressor", TextStyles.boldXLargeStyle)
            }
            Box(Modifier.wrapContentSize()) {
                showToolbarActions()
            }
        }
    }

    /**
     * Compares the pager's current page with the stage values. HOME_SCREEN draws the home screen
     * and OUTPUT_SCREEN draws the media picker. Any other page value matches neither branch, so
     * nothing is drawn for it.
     */
    @Composable
    fun showPagerStage(pagerState: PagerController) {
        val pagerStage = pagerState.currentPage()
        when (pagerStage) {
            HomeScreenPagerStage.HOME_SCREEN.value -> {
                showHomeScreen()
            }

            HomeScreenPagerStage.OUTPUT_SCREEN.value -> {
                showMediaPicker()
            }
        }
    }

    /**
     * Creates the repository from getCache() and getHelper() on the first call and returns the
     * stored instance afterwards.
     */
    fun getMetaRepository(): VideoMetaRepository {
        if (videoMetaRepository == null) {
            videoMetaRepository = VideoMetaRepository(getCache(), getHelper())
        }
        return videoMetaRepository as VideoMetaRepository
    }

    /**
     * Draws the home screen as one column with 16 dp side padding: title, the optional panel from
     * showSpacedContent, header actions, the middle section, then the footer header and footer
     * content. Before the column it fires EffectAction(22) after each composition, sets the
     * status-bar colour and starts lifecycle observation. On this path videoMetaRepository,
     * ffprobeHelper and videoMetaProcessor are read as FooterSection, HeaderSection and
     * MidSection. They must hold those types or the casts throw.
     */
    @Composable
    fun showHomeScreen() {
        val footerSection = videoMetaRepository as FooterSection
        val headerSection = ffprobeHelper as HeaderSection
        SideEffect(remember { EffectAction(22) })
        SystemBars.StatusBarColor(ThemeManager.getColorTokens().bgAppPrimary)
        ObserveLifecycle()
        Column(
            Modifier
                .fillMaxSize()
                .padding(horizontal = Dimens.dp16.dp)
        ) {
            headerSection.Title()
            Spacer(Modifier.height(Dimens.dp16.dp))
            // When its panel is hidden, showSpacedContent draws nothing, not even its own trailing
            // spacer. The actions then follow the first 16 dp gap directly.
            showSpacedContent()
            headerSection.Actions()
            Spacer(Modifier.height(Dimens.dp16.dp))
            (videoMetaProcessor as MidSection).Content()
            Spacer(Modifier.height(Dimens.dp16.dp))
            footerSection.Header()
            Spacer(Modifier.height(Dimens.dp16.dp))
            // weight(1f) gives the footer content all height left after the fixed parts, so its
            // size follows the screen and it does not push past the bottom.
            Box(Modifier.weight(1f)) {
                footerSection.Content()
            }
        }
    }

    /**
     * Returns before composing anything when the list is empty. Otherwise a ListContent built from
     * the list and this instance is remembered, keyed on both, and used as the LazyColumn's
     * content.
     */
    @Composable
    fun showMessageList(messageItems: SnapshotStateList<*>) {
        if (messageItems.isEmpty()) return
        // The key is the list object itself. A SnapshotStateList changed in place stays the same
        // object, so the same ListContent instance is kept while its items change.
        val content = remember(this, messageItems) { ListContent(18, messageItems, this) }
        LazyColumn(content = content)
    }

    /**
     * Draws the list area only when helperState holds true. With false it returns and nothing is
     * laid out. On the elevated background colour, the column shows the optional action button
     * (when useImmediateLoadingList is true) above the message list.
     */
    @Composable
    fun MediaList(list: SnapshotStateList<*>, useImmediateLoadingList: Boolean){
        // helperState must be a MutableState holding a Boolean. Reading its value here also makes
        // this function recompose when that state changes.
        val isPopulated = (helperState as MutableState<Boolean>).value
        if(!isPopulated){
            return
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(ThemeManager.getColorTokens().bgElevationPrimary, RectangleShape)
        ) {
            showOptionalSection(useImmediateLoadingList)
            showMessageList(list)
        }
    }

    /**
     * Stores actions in listener and the title in detail, then draws the list through MediaList.
     * enabled decides whether the action button is shown. An explicit null title is stored as
     * null.
     */
    @Composable
    fun FolderScreen(
        folderList: SnapshotStateList<*>,
        enabled: Boolean,
        actions: FolderActions?,
        // The default applies only when no title was passed at all.
        title: String? = "Recent files"
    ) {
        val titleText = title
        // These two field writes happen during composition, so they repeat on every recomposition.
        // Any later reader of listener or detail sees the values from the latest call.
        this.listener = actions
        detail = titleText
        MediaList(folderList, enabled)
    }

    /**
     * Shows a rounded hint row asking the user not to lock the device, only while the job's status
     * is IN_PROGRESS. variant 0 reads the status from a SessionViewModel held in source. Any other
     * variant reads it from a TaskViewModel.
     */
    @Composable
    fun ProcessingHint() {
        val status = when (variant) {
            0 -> {
                val viewModel = source as SessionViewModel
                (viewModel.statusFlow as MutableStateFlow<*>).collectAsState().value as Status
            }
            else -> {
                val viewModel = source as TaskViewModel
                viewModel.statusFlow.collectAsState().value as Status
            }
        }
        // The hint is only shown while processing runs
        if (status != Status.IN_PROGRESS) {
            return
        }
        // A 16 dp spacer separates the hint from whatever sits above it. It is skipped along with
        // the row when the status is not IN_PROGRESS.
        val sectionSpacing = Dimens.dp16.dp
        Spacer(Modifier.height(sectionSpacing))
        val horizontalPadding = Dimens.dp16.dp
        val backgroundColor = ThemeManager.getColorTokens().bgElevationPrimary
        val itemSpacing = Dimens.dp12.dp
        // The first padding comes before background, so it insets the rounded card 16 dp from the
        // screen edges. The second comes after, so it keeps the icon and text 16 dp from the
        // card's sides and 12 dp from its top and bottom. Swapping their order would change which
        // space is coloured.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding)
                .background(backgroundColor, RoundedCornerShape(itemSpacing))
                .padding(horizontal = horizontalPadding, vertical = itemSpacing),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            (detail as ComponentRenderer)
                .Icon("ic_bulb.png", IconSize.LG, ThemeManager.getColorTokens().neutralSecondary)
            Spacer(Modifier.width(itemSpacing))
            (component as ComponentRenderer)
                .Text(Config.localization.pleaseDoNotLockThe, ThemeManager.getColorTokens().neutralSecondary, 5)
        }
    }

    /**
     * Builds a picker configuration for audio and video and hosts the picker with it. The
     * selection object is created once through remember and survives recomposition. The rest of
     * the configuration and the MediaPickerHost are created again on each composition. The
     * language is fixed to English, and source must be a HomeViewModel or the first cast throws.
     */
    @Composable
    fun MediaPickerScreen() {
        val viewModel = source as HomeViewModel
        SystemBarStyle.applyColor(AppSettings.current().systemBarColor)
        val selection = remember { HomeViewModel.createSelection() }
        val permissions = listOf(PickerPermissionTypes.AUDIO_PERMISSION, PickerPermissionTypes.VIDEO_PERMISSION)
        val mediaTypes = listOf(PickerMediaType.AUDIO, PickerMediaType.VIDEO)
        val appTheme = AppSettings.theme
        val theme: PickerTheme
        // Only Theme.DARK maps to the picker's dark theme. Every other app theme value opens the
        // picker in light theme.
        when (appTheme) {
            Theme.DARK -> theme = PickerTheme.DARK
            else -> theme = PickerTheme.LIGHT
        }
        val language = LanguageName.ENGLISH
        val extras = PickerExtras(24, false)
        val config = MediaPickerConfig(permissions, mediaTypes, theme, language, selection, extras)
        MediaPickerHost(config).Content()
    }

    /**
     * Draws a centred error illustration only for the end states each branch lists, and returns
     * for every other status. kind 0 reads a ProcessingController and accepts CANCELED and FAILED.
     * Other kinds read an EnhancerController and also accept NOT_PERMITTED, FILE_SIZE_TOO_LARGE
     * and CANCELLING.
     */
    @Composable
    fun showStatusImage() {
        when (kind) {
            0 -> {
                val controller = state as ProcessingController
                val status by controller.statusFlow.collectAsState()
                if (status != Status.CANCELED && status != Status.FAILED) {
                    return
                }
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    (theme as ImageLoader).showImage(
                        "img_error_rocket_destroyed.png",
                        Modifier.size((minOf(ScreenDimens.widthRatio, ScreenDimens.heightRatio).toFloat() * 220).dp)
                    )
                }
            }

            else -> {
                val controller = state as EnhancerController
                val status by controller.statusFlow.collectAsState()
                if (status != Status.CANCELED && status != Status.FAILED && status != Status.NOT_PERMITTED
                    && status != Status.FILE_SIZE_TOO_LARGE && status != Status.CANCELLING
                ) {
                    return
                }
                // NOT_PERMITTED shows the time-limit image. The other four accepted statuses share
                // the rocket image.
                val resName =
                    if (controller.statusFlow.collectAsState().value == Status.NOT_PERMITTED) {
                        "ic_time_limit.png"
                    } else {
                        "img_error_rocket_destroyed.png"
                    }
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    (theme as ImageLoader).showImage(
                        resName,
                        Modifier.size((minOf(ScreenDimens.widthRatio, ScreenDimens.heightRatio).toFloat() * 220).dp)
                    )
                }
            }
        }
    }

    /**
     * Picks the long description text for the current status and draws it full-width in the
     * secondary colour. kind 0 reads a ProcessingController and has its own messages only for
     * CANCELED and FAILED. Other kinds read an EnhancerController and have messages for five
     * statuses. Any status without its own message, such as IN_PROGRESS, shows the processor
     * type's long description.
     */
    @Composable
    fun showStatusDescription() {
        when (kind) {
            0 -> {
                val textAdapter = adapter as UiKit
                val controller = state as ProcessingController
                val processorType by controller.processorType.collectAsState()
                val status by controller.statusFlow.collectAsState()
                val description = when (status) {
                    Status.CANCELED -> Config.localization.dontWorryWhetherItsAn
                    Status.FAILED -> Config.localization.somethingDidntGoRightWeve
                    else -> ProcessorTypeText.getLongDescription(processorType)
                }
                textAdapter.showText(
                    description,
                    TextStyles.regularStyle,
                    ThemeManager.getColorTokens().neutralSecondary,
                    3,
                    5,
                    Modifier.fillMaxWidth()
                )
            }

            else -> {
                val textAdapter = adapter as UiKit
                val controller = state as EnhancerController
                val processorType by controller.processorType.collectAsState()
                val status by controller.statusFlow.collectAsState()
                val description = when (status) {
                    Status.CANCELED -> Config.localization.dontWorryWhetherItsAn
                    // For FAILED, the error text is checked against three phrases in a fixed
                    // order, ignoring case, and the first match wins. For example, "No space left
                    // on device" gives the storage message. A null or unmatched error gives the
                    // generic failure message.
                    Status.FAILED -> {
                        // A null service, result or error message all give null here. That fails
                        // each check below and selects the generic message.
                        val errorMessage = controller.service?.result?.errorMessage as String?
                        if (errorMessage != null && errorMessage.contains("does not contain any stream", ignoreCase = true)) {
                            Config.localization.inputFileDoesNotContain
                        } else if (errorMessage != null && errorMessage.contains("no space left on device", ignoreCase = true)) {
                            Config.localization.notEnoughStorageSpacePlease
                        } else if (errorMessage != null && errorMessage.contains("model not initialized", ignoreCase = true)) {
                            // Analytics is logged only when a current activity exists. Any
                            // exception from it is caught, so the model message below is still
                            // returned.
                            try {
                                val activity = ActivityTracker.currentActivity()
                                if (activity != null) {
                                    FirebaseAnalytics.getInstance(activity)
                                        .logEvent("local_model_not_initialized_event", null)
                                }
                            } catch (e: Exception) {
                                // Analytics failures do not affect the message shown
                            }
                            // This write runs during composition, so it runs again on every
                            // recomposition while the status stays FAILED with this error.
                            controller.modelNotInitialized.value = true
                            Config.localization.modelNotInitializedMessage
                        } else {
                            Config.localization.somethingDidntGoRightWeve
                        }
                    }
                    Status.NOT_PERMITTED -> Config.localization.youHaveExceededYourDaily
                    Status.FILE_SIZE_TOO_LARGE -> Config.localization.weCannotProcessThisFile
                    Status.CANCELLING -> Config.localization.pleaseWaitItMayTake
                    else -> ProcessorTypeText.getLongDescription(processorType)
                }
                textAdapter.showText(
                    description,
                    TextStyles.regularStyle,
                    ThemeManager.getColorTokens().neutralSecondary,
                    3,
                    5,
                    Modifier.fillMaxWidth()
                )
            }
        }
    }

    /**
     * When screenState.showEmptyState is true, only the empty state with its title and message is
     * drawn. Otherwise the login prompt is always drawn, and the adapter call after it runs only
     * while showOverlay is true. state must be a ScreenViewModel.
     */
    @Composable
    fun showProcessingContent() {
        val viewModel = state as ScreenViewModel
        val screenState by viewModel.screenState.collectAsState()
        if (screenState.showEmptyState) {
            renderEmptyState(screenState.title, screenState.message)
            return
        }
        // showOverlay is collected only after the empty-state check passes, so its changes are not
        // observed here while the empty state is shown.
        val showOverlay by viewModel.showOverlay.collectAsState()
        renderLoginPrompt()
        if (showOverlay) {
            (adapter as Eg.G_2).k()
        }
    }

    /**
     * Picks a short bold subtitle for the status, full width and at most two lines. Both branches
     * show the processor type's short description for statuses they don't list. The non-zero
     * branch reads an EnhancerController and adds NOT_PERMITTED, CANCELLING and
     * FILE_SIZE_TOO_LARGE; the last of these shares the failed subtitle.
     */
    @Composable
    fun showStatusSubtitle() {
        when (kind) {
            0 -> {
                val textAdapter = adapter as UiKit
                val controller = state as ProcessingController
                val processorType by controller.processorType.collectAsState()
                val status by controller.statusFlow.collectAsState()
                val subtitle = when (status) {
                    Status.CANCELED -> Config.localization.oopsProcessCancelled
                    Status.FAILED -> Config.localization.oopsProcessFailed
                    else -> ProcessorTypeText.getShortDescription(processorType)
                }
                textAdapter.showText(
                    subtitle,
                    TextStyles.boldMediumStyle,
                    textAlign = 3,
                    maxLines = 2,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            else -> {
                val textAdapter = adapter as UiKit
                val controller = state as EnhancerController
                val processorType by controller.processorType.collectAsState()
                val status by controller.statusFlow.collectAsState()
                val subtitle = when (status) {
                    Status.CANCELED -> Config.localization.oopsProcessCancelled
                    Status.FAILED -> Config.localization.oopsProcessFailed
                    Status.NOT_PERMITTED -> Config.localization.demoLimitExceeded
                    Status.FILE_SIZE_TOO_LARGE -> Config.localization.oopsProcessFailed
                    Status.CANCELLING -> Config.localization.cancelling
                    else -> ProcessorTypeText.getShortDescription(processorType)
                }
                textAdapter.showText(
                    subtitle,
                    TextStyles.boldMediumStyle,
                    textAlign = 3,
                    maxLines = 2,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }

    /**
     * Draws the status indicator, the section content and a 16 dp spacer only while isVisible is
     * true. isExpanded is collected before the visibility check, so both flows stay observed even
     * while nothing is drawn.
     */
    @Composable
    fun showSpacedContent() {
        val viewModel = state as PanelViewModel
        val isVisible by viewModel.isVisible.collectAsState()
        val isExpanded by viewModel.isExpanded.collectAsState()
        if (!isVisible) {
            return
        }
        // The indicator gets the collected isExpanded value, so it recomposes whenever that flow
        // changes while the panel is visible.
        StatusIndicator(isExpanded)
        (adapter as SectionContent).Content()
        Spacer(Modifier.height(Dimens.dp16.dp))
    }

    /**
     * Draws a centred progress indicator with a percentage label over it, only while the status is
     * IN_PROGRESS or IDLE. Any other status, such as FAILED, returns before progress is collected.
     */
    @Composable
    fun progressOverlay() {
        // Kind 0 reads a ReducerViewModel; every kind other than 0 reads an EnhancerViewModel.
        val statusFlow: StateFlow<*>
        val progressFlow: StateFlow<*>
        when (kind) {
            0 -> {
                val viewModel = target as ReducerViewModel
                statusFlow = viewModel.status as MutableStateFlow<*>
                progressFlow = viewModel.progress as MutableStateFlow<*>
            }

            else -> {
                val viewModel = target as EnhancerViewModel
                statusFlow = viewModel.status
                progressFlow = viewModel.progress
            }
        }
        // The collected value is cast to Status, so the flow must hold a non-null Status or this
        // line throws.
        val status = statusFlow.collectAsState().value as Status
        // The overlay is only drawn while processing is idle or running
        if (status != Status.IN_PROGRESS && status != Status.IDLE) {
            return
        }
        val progressState = progressFlow.collectAsState()
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The indicator is emitted before the label inside the centered Box, so the
            // label is drawn over it.
            progressIndicator()
            val labelText = this@ComposeContent.primary as LabelText
            // The progress flow must hold a Double or null, or this cast fails. A null value gives
            // the label 0.0%, with one digit after the point; any real value gets two.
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
                // The value is printed without scaling. For 42.0567, whole is 42 and the fraction
                // is 4205 % 100 = 5, padded to "05", so the label reads 42.05%. For 0.5, whole is
                // 0 and the fraction 50, so it reads 0.50%.
                val whole = percent.toInt()
                val fraction = (percent * 100).toInt() % 100
                label = whole.toString() + "." + (if (fraction < 10) "0" + fraction else fraction.toString())
            }
            labelText.label(label + "%")
        }
    }

    /**
     * Shows Dismiss and Check prices buttons only while the enhancer status is NOT_PERMITTED. Each
     * composition in that status calls setPermissionDialogVisible(false) first. The two size-LG
     * buttons share the row equally, 12 dp apart.
     */
    @Composable
    fun permissionActions() {
        val viewModel = target as EnhancerViewModel
        val status = viewModel.status.collectAsState().value as Status
        if (status != Status.NOT_PERMITTED) {
            return
        }
        EnhancerViewModel.setPermissionDialogVisible(false)
        val rowModifier = ModifierExtensions.actionRowModifier()
        // The two buttons sit side by side, separated by Dimens.dp12.dp.
        Row(rowModifier, horizontalArrangement = Arrangement.spacedBy(Dimens.dp12.dp), verticalAlignment = Alignment.Top) {
            val size = Size.LG
            Box(Modifier.weight(1.0f), contentAlignment = Alignment.TopStart) {
                val dismissButtons = this@ComposeContent.buttons as ButtonComponents
                val dismiss = Config.localization.dismiss
                // DialogClickLambda with 0 serves Dismiss and with 1 serves Check prices. Each is
                // kept across recompositions and rebuilt only when this@ComposeContent changes.
                val onDismiss = remember(this@ComposeContent) { DialogClickLambda(this@ComposeContent, 0) }
                dismissButtons.plainButton(dismiss, size, onDismiss)
            }
            Box(Modifier.weight(1.0f), contentAlignment = Alignment.TopStart) {
                val pricingButtons = this@ComposeContent.buttons as ButtonComponents
                val checkPricing = Config.localization.checkPrices
                // The pricing button's background runs top to bottom from proGradientTop to
                // proGradientBottom, with white text. The brush is rebuilt on every composition
                // from the current tokens.
                val brush = Brush.verticalGradient(listOf(ThemeManager.getColorTokens().proGradientTop, ThemeManager.getColorTokens().proGradientBottom))
                val onCheckPricing = remember(this@ComposeContent) { DialogClickLambda(this@ComposeContent, 1) }
                pricingButtons.gradientButton(checkPricing, size, brush, ThemeManager.getColorTokens().staticWhitePrimary, onCheckPricing)
            }
        }
    }

  /**
   * Draws the failure dialog's two stacked buttons, Report issue and Dismiss, 12 dp apart. kind 0
   * reads a ProcessingController and uses the CompletionHandler modifier. Other kinds read a
   * ServiceProcessingController and use the MediaHelper modifier. Each branch has its own click
   * action types, and both clear the in-progress flag before drawing.
   */
  @Composable
  fun renderFailedState() {
    when (this.kind) {
      0 -> {
        val processingController = this.state as ProcessingController
        // Show the dialog only when processing failed
        val status = (processingController.statusFlow as MutableStateFlow<Status>).collectAsState().value as Status
        if (status != Status.FAILED) {
          return
        }

        // This call runs during composition, so it repeats on every recomposition while the status
        // stays FAILED, not just once when the dialog appears.
        ProcessingController.setInProgress(false)
        val rememberViewBounds = CompletionHandler.dialogModifier()
        val spacing = Dimens.dp12.dp
        // Spacing between the two button boxes comes from Dimens.dp12.dp, and children are
        // centered horizontally.
        Column(rememberViewBounds, verticalArrangement = Arrangement.spacedBy(spacing), horizontalAlignment = Alignment.CenterHorizontally) {
          Box(Modifier.fillMaxWidth(1.0f), contentAlignment = Alignment.TopStart) {
            // Report button
            val button = this@ComposeContent.content as AppButtons
            val reportText = Config.localization.reportIssue
            // The report click handler is built once and kept while this@ComposeContent is
            // unchanged.
            val rememberHandlerAdapter = remember(this@ComposeContent) { ChatContextProvider(this@ComposeContent, 3) }
            button.drawOutlinedButton(reportText, Size.LG, rememberHandlerAdapter)
          }
          Box(Modifier.fillMaxWidth(1.0f), contentAlignment = Alignment.TopStart) {
            // Dismiss button
            val button2 = this@ComposeContent.content as AppButtons
            val dismissText = Config.localization.dismiss
            val themeColor = ThemeManager.getColorTokens().staticWhitePrimary
            val rememberHandlerAdapter2 = remember(this@ComposeContent) { DismissAction(this@ComposeContent, 1) }
            button2.drawGradientButton(dismissText, Size.LG, themeColor, rememberHandlerAdapter2)
          }
        }
      }

      else -> {
        val processingController = this.state as ServiceProcessingController
        // Show the dialog only when processing failed or the file is too large
        val status = processingController.statusFlow.collectAsState().value as Status
        // This branch opens the dialog for two statuses, FAILED and FILE_SIZE_TOO_LARGE, while
        // the kind 0 branch accepts only FAILED.
        if (status != Status.FAILED && status != Status.FILE_SIZE_TOO_LARGE) {
          return
        }
        // As in the kind 0 branch, the flag is cleared on every recomposition while the status is
        // FAILED or FILE_SIZE_TOO_LARGE.
        ServiceProcessingController.setInProgress(false)
        val rememberViewBounds = MediaHelper.dialogModifier()
        val spacing = Dimens.dp12.dp
        Column(rememberViewBounds, verticalArrangement = Arrangement.spacedBy(spacing), horizontalAlignment = Alignment.CenterHorizontally) {
          Box(Modifier.fillMaxWidth(1.0f), contentAlignment = Alignment.TopStart) {
            // Report button
            val button = this@ComposeContent.content as AppButtons
            val reportText = Config.localization.reportIssue
            val rememberHandlerAdapter = remember(this@ComposeContent) { DeferredAction(this@ComposeContent, 28) }
            button.drawOutlinedButton(reportText, Size.LG, rememberHandlerAdapter)
          }
          Box(Modifier.fillMaxWidth(1.0f), contentAlignment = Alignment.TopStart) {
            // Dismiss button
            val button2 = this@ComposeContent.content as AppButtons
            val dismissText = Config.localization.dismiss
            val themeColor = ThemeManager.getColorTokens().staticWhitePrimary
            val rememberHandlerAdapter2 = remember(this@ComposeContent) { StatusDismissAction(this@ComposeContent, 3) }
            button2.drawGradientButton(dismissText, Size.LG, themeColor, rememberHandlerAdapter2)
          }
        }
      }
    }
  }

  /**
   * Draws the cancellation dialog with Contact us and Dismiss buttons, only when the status is
   * CANCELED. The layout and type choices by kind are the same as in renderFailedState, and the
   * in-progress flag is cleared on each composition in that status. Unlike renderFailedState, the
   * non-zero branch accepts only CANCELED.
   */
  @Composable
  fun renderCancelledState() {
    when (this.kind) {
      0 -> {
        val processingController = this.state as ProcessingController
        // Show the dialog only when processing was cancelled
        val status = (processingController.statusFlow as MutableStateFlow<Status>).collectAsState().value as Status
        if (status != Status.CANCELED) {
          return
        }
        ProcessingController.setInProgress(false)
        val rememberViewBounds = CompletionHandler.dialogModifier()
        val spacing = Dimens.dp12.dp
        Column(rememberViewBounds, verticalArrangement = Arrangement.spacedBy(spacing), horizontalAlignment = Alignment.CenterHorizontally) {
          Box(Modifier.fillMaxWidth(1.0f), contentAlignment = Alignment.TopStart) {
            // Contact Us button
            val button = this@ComposeContent.content as AppButtons
            val contactUsText = Config.localization.contactUs
            // In each branch the click handlers are kept across recompositions and rebuilt only
            // when this@ComposeContent changes.
            val rememberHandlerAdapter = remember(this@ComposeContent) { ChatContextProvider(this@ComposeContent, 4) }
            button.drawOutlinedButton(contactUsText, Size.LG, rememberHandlerAdapter)
          }
          Box(Modifier.fillMaxWidth(1.0f), contentAlignment = Alignment.TopStart) {
            // Dismiss button
            val button2 = this@ComposeContent.content as AppButtons
            val dismissText = Config.localization.dismiss
            val themeColor = ThemeManager.getColorTokens().staticWhitePrimary
            val rememberHandlerAdapter2 = remember(this@ComposeContent) { DismissAction(this@ComposeContent, 0) }
            button2.drawGradientButton(dismissText, Size.LG, themeColor, rememberHandlerAdapter2)
          }
        }
      }

      else -> {
        val processingController = this.state as ServiceProcessingController
        // Show the dialog only when processing was cancelled
        val status = processingController.statusFlow.collectAsState().value as Status
        if (status != Status.CANCELED) {
          return
        }
        // As in the kind 0 branch, the flag is cleared on every recomposition while the status is
        // CANCELED.
        ServiceProcessingController.setInProgress(false)
        val rememberViewBounds = MediaHelper.dialogModifier()
        val spacing = Dimens.dp12.dp
        Column(rememberViewBounds, verticalArrangement = Arrangement.spacedBy(spacing), horizontalAlignment = Alignment.CenterHorizontally) {
          Box(Modifier.fillMaxWidth(1.0f), contentAlignment = Alignment.TopStart) {
            // Contact Us button
            val button = this@ComposeContent.content as AppButtons
            val contactUsText = Config.localization.contactUs
            val rememberHandlerAdapter = remember(this@ComposeContent) { DeferredAction(this@ComposeContent, 29) }
            button.drawOutlinedButton(contactUsText, Size.LG, rememberHandlerAdapter)
          }
          Box(Modifier.fillMaxWidth(1.0f), contentAlignment = Alignment.TopStart) {
            // Dismiss button
            val button2 = this@ComposeContent.content as AppButtons
            val dismissText = Config.localization.dismiss
            val themeColor = ThemeManager.getColorTokens().staticWhitePrimary
            val rememberHandlerAdapter2 = remember(this@ComposeContent) { StatusDismissAction(this@ComposeContent, 4) }
            button2.drawGradientButton(dismissText, Size.LG, themeColor, rememberHandlerAdapter2)
          }
        }
      }
    }
  }

  /**
   * Shows the first visibleCount promos (starting at 2) in a LazyColumn inside a viewport that
   * reports its height. On the first composition promos is still empty, so the list stays blank
   * until the effect below fills it. Each item gets the last reported viewport height, which is 0
   * until the callback has run.
   */
  @Composable
  fun showAppPromos(
    appPromoList: ArrayList<*>,
    selection: MutableState<*>,
    index: Int,
  ) {
    // Nothing in this function changes visibleCount, so it stays 2 here. It is also a key of the
    // effect below, so any change would re-run the take.
    val visibleCount = remember { mutableIntStateOf(2) }
    val viewportHeight = remember { mutableIntStateOf(0) }
    val promos = remember { mutableStateOf<List<Any?>>(emptyList()) }
    // The effect restarts when the list, visibleCount, the selection's value or index changes.
    // Adding items to the same ArrayList in place keeps the same key object, so that alone does
    // not restart it. With five promos and visibleCount 2, promos becomes the first two; with one
    // promo, take returns just that one.
    LaunchedEffect(appPromoList, visibleCount.intValue, selection.value, index) {
      promos.value = appPromoList.take(visibleCount.intValue)
    }
    // delegate must be a PromoListLayout. onViewportReady writes the height into viewportHeight,
    // and the items that read it recompose.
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

  /**
   * Passes a click lambda that calls onTopBarClick and a content lambda that composes
   * showTopBarContent. Both lambdas are created again on each composition.
   */
  @Composable
  fun showBannerTopBar() {
    android.support.v4.media.session.a_2.a({ onTopBarClick() }) {
      showTopBarContent()
    }
  }

  // Adds the entry and, when a stored info id exists, continues loading in the background.
  fun collectNoiseReductionInfo(
    resId: Int,
    arg: String,
    results: ArrayList<String>,
  ) {
    // The entry is added before the preferences check, so it is recorded even when preferences are
    // null and nothing is loaded.
    results.add(arg)
    // Only a null preferences object stops here. An absent key returns the default -1, and that
    // value is still passed on to loadNoiseReductionInfo.
    val infoId = AppGlobals.preferences?.getInt("noiseReductionInfoId", -1) ?: return
    // The load runs on the IO dispatcher in a new scope, so this function returns before
    // loadNoiseReductionInfo finishes. Nothing here waits for it or cancels it.
    CoroutineScope(Dispatchers.IO).launch {
      loadNoiseReductionInfo(infoId, resId, results)
    }
  }

  // Shows the counter view while it is visible and the count is positive.
  @Composable
  fun showCounter() {
    // viewModel must be a HomeScreenViewModel. The visibility flow starts at false, so the counter
    // stays hidden until the flow emits true.
    val vm = viewModel as HomeScreenViewModel
    val visible = vm.counterVisible.collectAsState(false)
    val count = vm.counter
    // Both conditions are needed: a visible counter with a count of 0 or less draws nothing.
    if (visible.value && count > 0) {
      val adapter = delegate as MediaPickerAdapter
      // The confirm and dismiss lambdas cast viewModel again at click time, so they act on
      // whatever the field holds when tapped.
      adapter.showCounter(
        count,
        { (viewModel as HomeScreenViewModel).onCounterConfirmed() },
        { (viewModel as HomeScreenViewModel).onCounterDismissed() },
      )
    }
  }

  // Shows a countdown timer display as hours, minutes and seconds.
  @Composable
  fun showTimer() {
    // The tokens field is only cast here, and a value of another type throws before anything is
    // drawn.
    val spacing = tokens as SpacingTokens
    val vm = viewModel as SettingsViewModel
    val uiState = vm.uiState.collectAsState()
    // The card is clipped to 12 dp corners before its gradient background is painted, so the
    // gradient follows the rounded shape. Inside 16 dp padding, its two rows are 16 dp apart.
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(Dimens.dp12.dp))
        .background(
          Gradients.brush(
            AppGlobals.listOf(
              arrayOf(
                ThemeManager.getColorTokens().proGradientTop,
                ThemeManager.getColorTokens().proGradientTop,
                ThemeManager.getColorTokens().proGradientBottom,
              ),
            ),
          ),
        )
        .padding(Dimens.dp16.dp),
      verticalArrangement = Arrangement.spacedBy(Dimens.dp16.dp),
    ) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        val renderer = delegate as ComposeRenderer
        // Locale.ROOT makes the uppercase conversion independent of the device language, so
        // letters such as i do not change form under Turkish rules.
        val title = ResourceStrings.get(2131951757).uppercase(Locale.ROOT)
        val scale = minOf(ScreenDimens.heightRatio, ScreenDimens.widthRatio)
        // Letter spacing scales with the screen: with scale 0.9 it is 0.9 × 1.2 = 1.08 sp.
        renderer.renderLabelText(
          title,
          TextStyles.createStyle(13.0, AppFonts.semiBold, FontWeight(600), Color.Unspecified)
            .copy(letterSpacing = (scale * 1.2).sp),
          ThemeManager.getColorTokens().neutralPrimary,
        )
        // The indicator next to the title is drawn only while the timer state marks it visible.
        if ((uiState.value as TimerState).indicatorVisible) {
          showIndicator()
        }
      }
      Row(
        horizontalArrangement = Arrangement.spacedBy(Dimens.dp12.dp),
        verticalAlignment = Alignment.Bottom,
      ) {
        val renderer = delegate as ComposeRenderer
        // A null duration counts as 0 seconds. For 3725 seconds, hours is 3725 / 3600 = 1 and rest
        // is 125, which gives minutes 125 / 60 = 2 and seconds 125 % 60 = 5. Each part then goes
        // through StringUtils.padStart with 2 before the parts are joined with colons.
        val timeLeftSec = ((uiState.value as TimerState).durationSeconds ?: 0).toLong()
        val hours = StringUtils.padStart(2, (timeLeftSec / 3600).toString())
        val rest = timeLeftSec % 3600
        renderer.renderLabelText(
          hours + ":" + StringUtils.padStart(2, (rest / 60).toString()) + ":" +
            StringUtils.padStart(2, (rest % 60).toString()),
          TextStyles.createStyle(34.0, AppFonts.black, FontWeight(700), Color.Unspecified),
          ThemeManager.getColorTokens().neutralPrimary,
        )
        // The small label sits on the row's bottom edge beside the large time, lifted by scale × 7
        // dp (6.3 dp for a scale of 0.9). Its colour is the primary neutral at 80% alpha.
        val scale = minOf(ScreenDimens.heightRatio, ScreenDimens.widthRatio)
        (delegate as ComposeRenderer).renderLabelText(
          ResourceStrings.get(2131951672),
          TextStyles.createStyle(13.0, AppFonts.regular, FontWeight(500), Color.Unspecified),
          ThemeManager.getColorTokens().neutralPrimary.copy(alpha = 0.8f),
          modifier = Modifier.padding(bottom = (scale.toFloat() * 7).dp),
        )
      }
    }
  }

  /**
   * Draws the header, then the footer, in the caller's layout.
   */
  @Composable
  fun showContent2() {
    showHeader()
    showFooter()
  }

  // Hosts the batch view for the current activity and ties it to the lifecycle owner.
  @Composable
  fun showBatchView() {
    // Without a current activity, nothing is drawn and no controller is created.
    val activity = ScreenNavigator.currentActivity()
    if (activity != null) {
      // The batch processor is looked up once for this call site and then reused. remember has no
      // key here, so a new activity still gets the first processor.
      val batchProcessor = remember { MediaScreen.getInstance().getBatchProcessor() }
      // Keyed on activity, so a new activity creates a new controller bound to it.
      val controller = remember(activity) { BatchViewController(activity, batchProcessor) }
      val lifecycleOwner = LocalLifecycleOwner.current
      // The observer is removed when this leaves composition or when the owner or controller
      // changes, so a replaced controller is no longer registered on any lifecycle.
      DisposableEffect(lifecycleOwner, controller) {
        lifecycleOwner.lifecycle.addObserver(controller)
        onDispose {
          lifecycleOwner.lifecycle.removeObserver(controller)
        }
      }
      // The factory runs once, when the view is first created. Later recompositions reuse that
      // view and do not call createView again.
      AndroidView(factory = { context -> controller.createView(context) })
    }
  }

    /**
     * Draws a centred Cancel button with a close icon, only while the status is IN_PROGRESS. kind
     * 0 reads a ProcessingViewModel, and other kinds read a LimitedProcessingViewModel. button
     * must be a PrimaryButton.
     */
    @Composable
    fun showCancelButton() {
        when (kind) {
            0 -> {
                val processingViewModel = viewModel as ProcessingViewModel
                val status = (processingViewModel.status as MutableStateFlow<*>).collectAsState().value as Status
                // The cancel button is only shown while processing runs.
                if (status != Status.IN_PROGRESS) {
                    return
                }
                val modifier = ProcessingModifiers.cancelButtonArea()
                Box(modifier, contentAlignment = Alignment.Center) {
                    val cancelButton = button as PrimaryButton
                    val cancel = Config.localization.cancel
                    val size = Size.MD
                    val frame = ButtonFrame.WRAP_CONTENT_SIZE
                    // The click lambda is kept across calls and rebuilt only when this compares as
                    // changed. That keeps PrimaryButton from seeing a new onClick on every pass.
                    val onClick = remember(this@ComposeContent) { ContentClickLambda(this@ComposeContent, 2) }
                    // The button is medium size and wraps its content rather than filling the area
                    // the modifier gives it.
                    cancelButton.render(cancel, size, "ic_close_round.png", frame, onClick)
                }
            }
            else -> {
                // Same layout as kind 0, but it takes its modifier from ComponentModifiers and its
                // click lambda from the Screen* types.
                val processingViewModel = viewModel as LimitedProcessingViewModel
                val status = processingViewModel.status.collectAsState().value as Status
                // The cancel button is only shown while processing runs.
                if (status != Status.IN_PROGRESS) {
                    return
                }
                val modifier = ComponentModifiers.cancelButtonArea()
                Box(modifier, contentAlignment = Alignment.Center) {
                    val cancelButton = button as PrimaryButton
                    val cancel = Config.localization.cancel
                    val size = Size.MD
                    val frame = ButtonFrame.WRAP_CONTENT_SIZE
                    val onClick = remember(this@ComposeContent) { ScreenClickLambda(this@ComposeContent, 2) }
                    cancelButton.render(cancel, size, "ic_close_round.png", frame, onClick)
                }
            }
        }
    }

    /**
     * Shows a message popup for every status: fixed texts for the end states, and the processor
     * type's status message otherwise, including while work is running. kind 0 reads a
     * ProcessingViewModel and handles CANCELED and FAILED. Other kinds read a
     * LimitedProcessingViewModel and add NOT_PERMITTED and FILE_SIZE_TOO_LARGE.
     */
    @Composable
    fun showStatusMessage() {
        when (kind) {
            0 -> {
                val processingViewModel = viewModel as ProcessingViewModel
                val popup = component5 as MessagePopup
                // The else arm below casts processorType.value to ProcessorType, so a null value
                // there throws.
                val processorType = (processingViewModel.processorType as MutableStateFlow<*>).collectAsState()
                val status = (processingViewModel.status as MutableStateFlow<*>).collectAsState().value as Status
                val message: String = when (status) {
                    Status.CANCELED -> Config.localization.processCancelled
                    Status.FAILED -> Config.localization.processFailed
                    else -> ProcessorTypeText.statusMessage(processorType.value as ProcessorType)
                }
                // A new ViewModelCallback is built on every composition because it is not
                // remembered.
                popup.show(message, false, true, false, ViewModelCallback(processingViewModel, 4))
            }
            else -> {
                val processingViewModel = viewModel as LimitedProcessingViewModel
                val popup = component5 as MessagePopup
                val processorType = processingViewModel.processorType.collectAsState()
                val status = processingViewModel.status.collectAsState().value as Status
                val message: String = when (status) {
                    Status.CANCELED -> Config.localization.processCancelled
                    Status.FAILED -> Config.localization.processFailed
                    Status.NOT_PERMITTED -> Config.localization.demoLimitExceeded
                    Status.FILE_SIZE_TOO_LARGE -> Config.localization.processFailed
                    else -> ProcessorTypeText.statusMessage(processorType.value as ProcessorType)
                }
                // Uses the same callback type as kind 0, built with the limited view model and 15
                // instead of 4.
                popup.show(message, false, true, false, ViewModelCallback(processingViewModel, 15))
            }
        }
    }

    /**
     * Draws a 24 dp canvas showing a level read from source: a LevelViewModel for kind 0, a
     * MeterViewModel otherwise. A null level is drawn the same as a level of 0.
     */
    @Composable
    fun drawLevelCanvas() {
        val value = when (kind) {
            0 -> ((source as LevelViewModel).levelFlow as MutableStateFlow<Double?>).collectAsState().value as Double?
            else -> (source as MeterViewModel).levelFlow.collectAsState().value as Double?
        }
        val level = value?.toFloat() ?: 0f
        val modifier = Modifier.size(Dimens.dp24.dp)
        // The draw lambda is rebuilt only when the level differs from the last composition.
        // The second argument is 0 for the level branch and 1 for the meter branch. It is the only
        // difference passed to ProgressDrawer besides the level.
        val onDraw = remember(level) { ProgressDrawer(level, if (kind == 0) 0 else 1) }
        Canvas(modifier, onDraw)
    }

    /**
     * Registers a lifecycle effect for the current owner. The effect object is remembered on this
     * and the owner and is also a DisposableEffect key, so a new owner builds a new effect and the
     * old one is disposed.
     */
    @Composable
    fun ObserveLifecycle() {
        val owner = LocalLifecycleOwner.current
        DisposableEffect(owner, remember(this, owner) { LifecycleEffect(19, owner, this) })
    }

    /**
     * Finds the annotation class across the module's dependencies and wraps it, with the class id,
     * result list and source, in a ComponentHolder. The lookup uses classFinder as the module and
     * metadataVersion as its NotFoundClasses, so both fields must hold those types or the casts
     * throw.
     */
    fun createAnnotationVisitor(classId: ClassId, sourceElement: SourceElement, result: List<*>): ComponentHolder {
        val kotlinClass = FindClassInModuleKt.findNonGenericClassAcrossDependencies(classFinder as A_2, classId, metadataVersion as NotFoundClasses)
        return ComponentHolder(this, kotlinClass, classId, result, sourceElement)
    }

    /**
     * Returns null for any class id in the special annotation set, so callers skip those
     * annotations. Every other class id gets a holder from createAnnotationVisitor.
     */
    fun resolveAllowedCallable(
        annotationClass: ClassId,
        source: SourceElement,
        result: List<Any?>
    ): ComponentHolder? {
        return if (SpecialJvmAnnotations.INSTANCE.SPECIAL_ANNOTATIONS.contains(annotationClass)) {
            null
        } else {
            createAnnotationVisitor(annotationClass, source, result)
        }
    }

    /**
     * Reads the Java annotations declared on the container's class and collects those that are not
     * special. The container's source must wrap a ReflectKotlinClass; otherwise this throws
     * IllegalStateException naming the class id. The list starts with capacity 1, is passed into
     * each holder and is returned at the end.
     */
    fun loadAnnotationsForEnclosingClass(
        container: ClassContainer
    ): ArrayList<Any?> {
        val classId: ClassKey =
            ((container.source as? ClassContainerImpl)?.binaryClass as ClassKey?)
                ?: error("Class for loading annotations is not found: ${container.classId.asString()}")
        val result = ArrayList<Any?>(1)
        for (annotation in classId.klass.declaredAnnotations) {
            // annotationClass gives the annotation's Kotlin class and .java its Java class.
            // getClassId turns that into the ClassId used for the special-annotation check.
            val resolvedClass = annotation.annotationClass.java
            resolveAllowedCallable(
                ReflectClassUtilKt.getClassId(resolvedClass),
                AnnotationHolder(annotation),
                result
            )?.let {
                // recordAnnotation runs only for annotations that got a holder. Special
                // annotations are skipped without being recorded.
                FragmentUtils.recordAnnotation(it, annotation, resolvedClass)
            }
        }
        return result
    }

    /**
     * Shows the current language as a text button, or as an icon-only button when there is no
     * usable name. Each branch has its own LabelAction, 1 for the icon and 2 for the text, kept
     * until this@ComposeContent changes. components must be a Buttons.
     */
    @Composable
    fun drawLanguageLabel() {
        // displayName() is read on every composition. Only the exact text "Unknown" is treated
        // like an empty name; another casing such as "unknown" is shown as text.
        val str = CurrentLanguage.displayName()
        Box(modifier = Modifier.wrapContentSize()) {
            // An empty or "Unknown" language name shows an icon-only button instead of the name.
            if (str.isEmpty() || str == "Unknown") {
                val buttons = components as Buttons
                val accent = ThemeManager.getColorTokens().brandJalleriaTertiary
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
                val padding = Dimens.dp8.dp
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

    /**
     * Shows the dialog held in context and passes it a DialogAction that is rebuilt only when this
     * instance changes.
     */
    @Composable
    fun drawDialogHost() {
        val host = context as DialogHost
        val onClick = remember(this) { DialogAction(this, 1) }
        host.Show(onClick)
    }

    /**
     * Draws a tappable login card: a round 40 dp avatar with a 24 dp default user icon, the title
     * and subtitle strings, and an arrow at the end. SpacingTokens.cardModifier attaches the click
     * action to the whole row, and the action is kept while this instance stays the same. theme
     * must be a SpacingTokens or the first cast throws.
     */
    @Composable
    fun renderLoginPrompt() {
        val tokens = theme as SpacingTokens
        val onClick = remember(this) { ContentAction(this, 6) }
        Row(
            modifier = SpacingTokens.cardModifier(onClick),
            horizontalArrangement = Arrangement.spacedBy(Dimens.dp12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Round avatar with the default user image
            Box(
                modifier = Modifier
                    .size(Dimens.dp40.dp)
                    .clip(CircleShape)
                    .background(ThemeManager.getColorTokens().bgElevationTertiary),
                contentAlignment = Alignment.Center
            ) {
                (adapter2 as UiKit).assetImage(
                    "ic_user_default_login.png",
                    Dimens.dp24.dp,
                    ThemeManager.getColorTokens().neutralSecondary
                )
            }
            val title = stringResource(2131952195)
            val subtitle = stringResource(2131951674)
            // weight(1f) gives the labels all width left after the avatar and arrow, so the arrow
            // stays at the end of the row.
            showLabeledRow(
                title = title,
                subtitle = subtitle,
                modifier = Modifier.weight(1f)
            )
            showArrowIcon()
        }
    }

    /**
     * Draws a medium OK button, from iconButton cast to UiKit, inside a box that uses the caller's
     * modifier. Its click handler is kept until this@ComposeContent changes.
     */
    @Composable
    fun drawActionRow(weightModifier: Modifier) {
        Box(weightModifier, contentAlignment = Alignment.TopStart) {
            val button = iconButton as UiKit
            val label = Config.localization.ok
            val size = Size.MD
            val onClick = remember(this@ComposeContent) { ClickLambda(this@ComposeContent, 2) }
            button.drawButton(label, size, onClick)
        }
    }

    /**
     * Draws a full-width, horizontally centred column with the OK button row above the sized
     * section, 12 dp apart. adapter5 must be a ComposeContent or the cast throws.
     */
    @Composable
    fun drawHeader() {
        val headerSection = adapter5 as ComponentContent
        headerSection.javaClass
        Column(
            Modifier.fillMaxWidth(1f),
            verticalArrangement = Arrangement.spacedBy(Dimens.dp12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val modifier3 = Modifier.fillMaxSize(1.0f)
            drawActionRow(modifier3)
            drawSizedSection(Modifier.fillMaxSize(1.0f))
        }
    }

    /**
     * Shows one row with a nullable title and a count. secondary must be a State holding a Number.
     * The number is truncated to an Int, so 3.7 shows as "3" and -2.5 as "-2". The
     * PickerClickLambda is kept until this instance changes.
     */
    @Composable
    fun counterItem() {
        val items = target as ListItems
        val title = extra as String?
        val count = ((secondary as State<*>).value as Number).toInt().toString()
        val onClick = remember(this) { PickerClickLambda(this, 0) }
        items.valueItem(title, count, onClick)
    }

  @Composable
  fun renderIfVisible() {
    // content must be a MutableState whose value is a non-null Boolean; a null value or another type
    // fails the cast.
    if (!((this.content as MutableState<*>).value as Boolean)) {
      return
    }
    renderCounter()
  }

    /**
     * Shows a pager whose pages cannot be swiped, with an indicator below it. Because
     * userScrollEnabled is false, pages change only through pagerState. The pager's box takes all
     * height left after the indicator.
     */
    @Composable
    fun PagerScreen(pagerState: HomePagerState) {
        val currentPage = pagerState.currentPage()
        val effect = remember(pagerState) { PageChangeEffect(pagerState, null, 1) }
        // The effect restarts on each page change, which cancels the run for the previous page.
        // PageChangeEffect is remembered per pagerState, so the same block object is reused.
        LaunchedEffect(currentPage, block = effect)
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Box(Modifier.weight(1.0f, true), contentAlignment = Alignment.TopStart) {
                HorizontalPager(state = pagerState.state, userScrollEnabled = false) { page ->
                    PageContent(this@ComposeContent, pagerState, 1).Content(page)
                }
            }
            (component as PagerIndicator).Indicator(pagerState.state)
        }
    }
}
