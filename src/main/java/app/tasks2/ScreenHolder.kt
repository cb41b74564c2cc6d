/*
 * Hosts many unrelated callbacks in one class: the constructor sets `kind` and an untyped
 * `target`, and each method casts `target` to the type it needs, so calling a method on an
 * instance built for a different role fails with a cast or null error. The composable methods
 * share one shape. Each opens a restart group under a fixed key, builds dirty bits from the
 * caller's `changed` mask and from whether this instance changed, then runs the body or skips to
 * the group end, and finally stores a restart object that carries the same arguments. `pickerRoot`
 * calls `pickerScreen`, which calls `mediaPicker`, `pickerSheet` and, when a flow reports true,
 * `infoDialog`, all against one `MediaScreen` target. The remaining methods forward billing
 * results, observer events, processing progress, window insets, annotation metadata and
 * audio-stream clicks to whatever `target` holds.
 */
package app.tasks2

import accessibility.ViewCommand
import actions.IndexedAction
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.fragment.app.I_2
import androidx.viewpager2.widget.ViewPager2
import app.auth.MediaPickerPanel
import app.media.ui.MediaScreen
import app.mediapicker.ui2.InsetsBuilder
import app.mediapicker.ui2.InsetsBuilderApi30
import app.mediapicker.ui2.InsetsBuilderApi31
import app.mediapicker.ui2.InsetsBuilderApi34
import app.mediapicker.ui2.InsetsListener
import app.mediapicker.ui2.ViewInsetsApi
import app.mediapicker.ui2.ViewInsetsHelper
import app.mediapicker.ui2.ViewRegistry
import app.mediapicker.ui2.WindowInsetsWrapper
import app.ui.home.MediaScreenController
import appconfig.AppTheme
import buttons.GradientButtonRestart
import buttons.OutlinedButtonRestart
import bus.MessageBus
import clipping.Clips
import collections.CollectionHelpers
import colors.ColorScheme
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.zzc
import com.google.firebase.analytics.FirebaseAnalytics
import com.draranor.compose_rating_module.common.core.values.icon.IconSize
import com.draranor.compose_rating_module.common.core.values.size.Size
import com.draranor.compose_rating_module.common.data.enums.ButtonFrame
import com.draranor.mediaPicker.data.enums.LayoutMode
import com.draranor.mediaPicker.data.enums.MediaType
import com.draranor.mediaPicker.data.enums.PermissionTypes
import com.draranor.mediaPicker.data.enums.PickMode
import com.draranor.mediaPicker.data.model.LanguageName
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import com.squareup.picasso.J_2
import com.squareup.picasso.o_2
import com.valronia.video_compressor.constants.PurchaseState
import com.valronia.video_compressor.model.AudioStream
import com.valronia.video_compressor.noise_reducer_v3.data.enums.FilePickOption
import com.valronia.video_compressor.noise_reducer_v3.data.enums.Theme
import com.valronia.video_compressor.screens.vidCompInputScreen.VidCompInputScreenActivity
import common.GradientFactory
import common.PurchaseDialogEvent
import composition.LocalsMap
import composition.MutableValue
import composition.NodeUpdates
import composition.RestartScope
import composition.Sentinels
import composition.SnapshotValue
import composition.StateValue
import composition.UiComposer
import composition.UiComposerImpl
import constants.ClassLiteral
import content.ContextColors
import detail.DetailSheet
import detail.DetailState
import dialogs.DismissListener
import dimens.Dimensions
import disposables.DisposableHandle
import display.ScreenMetrics
import engine.EngineListener
import engine.EngineSetup
import events.EventSink
import executors.TaskExecutor
import factory.ObjectFactory
import filters.FilterState
import functions.Callback0
import graphics.BrushFill
import graphics.ColorValue
import graphics.GradientFill
import graphics.RectShape
import graphics.Shapes
import handlers.ClickWrapper
import helpers.Inlines
import infodialog.InfoDialog
import insets.InsetValues
import io.reactivex.internal.disposables.DisposableHelper
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import labels.LabelRenderer
import layout.row.Arrangements
import layout.row.BoxPolicies
import layout.row.ColumnFactory
import layout.row.ColumnMeasurePolicy
import layout.row.HorizontalArrangement
import loaders.Loader
import loaders.LoaderCache
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.ResourceDelegates
import loaders.ResourceLoader
import loading.LoadState
import localization.Strings
import measure.LayoutPolicy
import media.MediaSource
import metadata.HeaderReader
import metadata.StringArrayVisitor
import modifiers.Alignments
import modifiers.EmptyModifier
import modifiers.ModifierMaterializer
import modifiers.UiModifier
import names.SymbolClassId
import names.SymbolName
import nodes.NodeConstructor
import nodes.NodeSetter
import nodes.NodeSetters
import observers.ResultObserver
import overlay.OverlayRestart
import app.localization4.PickerConfig
import pickerhost.MediaPickerHost
import pickerstate.ConfigState
import pickerui.PickerRestart
import pools.ResourcePool
import process.ProcessListener
import references.ObserverReference
import refs.RefHolder
import reporting.ProcessReport
import result.ResultCallback
import sections.SectionHolder
import selection.SelectionList
import selection.SelectionPair
import shapes.RoundedShapes
import sizing.SizeSpec
import split.SplitIterator
import split.SplitStrategy
import splitting.TextSplitter
import statepairs.StatePair
import store.ItemStore
import streams.ItemClickListener
import streams.StreamPickerDialog
import streams.StreamSelectionListener
import switchmaps.SizeSwitch
import systembars.SystemBars
import textstyle.TypeStyle
import theme.Palette
import typography.TextStyles
import ui.Borders
import ui.Keyboards
import urlloaders.UrlLoader
import viewhelpers.AttachListener
import viewhelpers.InsetHelper
import visitors.ArgumentVisitor
import visitors.ArrayVisitor
import visitors.PickCallback
import widgets.BoundAction
import widgets.Indicators
import windows.WindowDelegate

/**
 * Multi-purpose holder: [kind] selects the role this instance plays and [target] holds the object it works on.
 */
class ScreenHolder : ResultCallback, ProcessListener, ItemClickListener, ResultObserver, SplitStrategy, ViewCommand,
    ObjectFactory, InsetsListener, AttachListener, LoaderFactory, ArgumentVisitor, DismissListener {

    /**
     * Set once by every constructor. Only the `(kind: Int)` constructor and `build` branch on it;
     * every other method trusts that the instance was built with a matching `target`.
     */
    @JvmField
    val kind: Int

    /**
     * Owned object the methods cast and act on. It stays null only after the `(kind,
     * withoutTarget)` constructor, and every method that casts it to a non-null type then throws.
     */
    @JvmField
    var target: Any? = null

    /**
     * Picks the target from the kind. 22 gives an async main-looper Handler, 23 a LoaderCache with
     * 500L, 26 a nested holder of kind 23, 28 a LabelRenderer, and any other kind an empty
     * AtomicReference. For example, kind 11 here gets an AtomicReference, not the unmodifiable
     * list that the list constructor uses for the same kind.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // `createAsync` returns a Handler whose messages are asynchronous, so synchronization
            // barriers posted on the main looper do not hold them back.
            22 -> target = Handler.createAsync(Looper.getMainLooper())
            23 -> target = LoaderCache(500L)
            // `build` casts the target to ScreenHolder for any kind other than 24, so a kind-26
            // holder yields a UrlLoader wrapping this nested kind-23 holder.
            26 -> target = ScreenHolder(23)
            // Both button methods cast the target to LabelRenderer to draw their text, so only a
            // kind-28 holder can render a button that has a label.
            28 -> target = LabelRenderer()
            else -> target = AtomicReference<Any?>(null)
        }
    }

    /**
     * The Boolean only selects this overload and is never read. The target stays null until
     * someone assigns it.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, withoutTarget: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 10 sizes a cache from the device memory class reported by ActivityManager. The large
     * memory class is used only when the 0x100000 bit of the application flags is set.
     */
    constructor(context: Context) {
        kind = 10
        val keyBuilder: StringBuilder = J_2.a
        val systemService = context.getSystemService("activity") as ActivityManager
        // An eighth of the app's memory class, in bytes, for the image cache
        val memoryClass = if ((context.applicationInfo.flags and 0x100000) != 0) systemService.largeMemoryClass
        else systemService.memoryClass
        // The memory class is in megabytes, so it is multiplied by 1048576 and then divided by 7.
        // For example, a memory class of 256 gives 268435456 / 7 = 38347922 bytes.
        val cacheSize = (memoryClass * 1048576L / 7L).toInt()
        target = o_2(cacheSize)
    }

    /**
     * Lets the caller pair any kind with any target. The cast in each method is the only check
     * that the pairing fits.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 29 wraps a MediaScreen built from the four arguments. The composable picker methods
     * (`mediaPicker`, `pickerSheet`, `pickerScreen`, `infoDialog`, `pickerRoot`) all cast the
     * target back to MediaScreen.
     */
    constructor(screenKey: String, mediaType: ArrayList<*>, pickMode: PickMode, filePickOption: FilePickOption) {
        kind = 29
        target = MediaScreen(screenKey, mediaType, pickMode, filePickOption)
    }

    /**
     * `Collections.unmodifiableList` returns a read-only view, not a copy, so later changes to the
     * caller's list still show through the target.
     */
    constructor(list: ArrayList<*>) {
        kind = 11
        target = Collections.unmodifiableList(list)
    }

    /**
     * Expects the target to be a CompletableDeferred and completes it with the billing result and
     * the purchase list.
     */
    @Suppress("UNCHECKED_CAST")
    fun onPurchasesQueried(result: BillingOutcome?, purchases: List<*>?) {
        val deferred = target as CompletableDeferred<PurchaseListResult>
        // A null result or null list throws here before `complete` runs, so the deferred stays
        // pending. A second call after completion does not change the stored value, because
        // `complete` returns false once the deferred is done.
        deferred.complete(PurchaseListResult(result!!, purchases!!))
    }

    /**
     * Draws a full-size overlay with a centred circular indicator while the Boolean state in
     * `target` is true. Otherwise it emits an empty group.
     */
    fun loadingOverlay(composer: UiComposer?, changed: Int) {
        val impl = composer as UiComposerImpl
        impl.startRestartGroup(513693011)
        // Bit 2 (value 4) means this instance changed; value 2 means it did not. Both are ORed
        // with the caller's mask. For example, an unchanged receiver with `changed` = 0 gives
        // dirty = 2.
        val dirty = (if (impl.changedInstance(this)) 4 else 2) or changed
        // The second argument is false only when the low two bits equal 2, meaning the receiver is
        // unchanged and bit 0 of `changed` is clear. Only then may the composer skip the body.
        if (impl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            // Reading the snapshot value here is what ties this group to the Boolean state, so a
            // later change to that state can trigger a rerun of the group.
            if (((target as MutableValue) as SnapshotValue).value as Boolean) {
                impl.startReplaceGroup(460095810)
                val empty = EmptyModifier.instance
                val filled: UiModifier = androidx.compose.foundation.layout.c_2.d(empty, 1.0f)
                val overlayColor = ColorValue.baseColor
                val withBackground: UiModifier = androidx.compose.foundation.a_2.b(filled, overlayColor, Shapes.rectangle)
                // The click callback is created only when the slot holds the EMPTY sentinel, so
                // every later pass reuses the same IndexedAction(9) instance.
                var noOp = impl.rememberedValue()
                if (noOp === Sentinels.EMPTY) {
                    noOp = IndexedAction(9)
                    impl.updateRememberedValue(noOp)
                }
                val clickable: UiModifier =
                    androidx.compose.foundation.a_2.f(withBackground, false, null, noOp as Callback0, 15)
                val boxPolicy: LayoutPolicy = BoxPolicies.policy(Alignments.center, false)
                // The compound key hash is written to the node only when the node is new or the
                // remembered value differs from it, which avoids a write on every pass.
                val keyHash = impl.compoundKeyHash.hashCode()
                val locals: LocalsMap = impl.currentLocals()
                val materialized: UiModifier = ModifierMaterializer.materialize(impl, clickable)
                val nodeConstructor: NodeConstructor = NodeSetters.constructor
                // On the first composition (`inserting`) a node is created with the shared
                // constructor; on later passes the existing node is reused and only the setters
                // below update it.
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeConstructor)
                } else {
                    impl.useNode()
                }
                NodeUpdates.set(impl, boxPolicy, NodeSetters.setMeasurePolicy)
                NodeUpdates.set(impl, locals, NodeSetters.setLocals)
                val hashSetter: NodeSetter = NodeSetters.setKeyHash
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    Inlines.setKeyHash(keyHash, impl, keyHash, hashSetter)
                }
                NodeUpdates.set(impl, materialized, NodeSetters.setModifier)
                // The indicator's size comes from the smaller of the two screen dimensions times
                // 60, so a 1080×2340 metric gives 64800 before the modifier applies it.
                Indicators.circular(
                    androidx.compose.foundation.layout.c_2.o(
                        empty,
                        Math.min(ScreenMetrics.width, ScreenMetrics.height).toFloat() * 60
                    ),
                    Palette.scheme.accent, 0.0f, overlayColor, 0, impl, 3072, 20
                )
                // `end(true)` closes the layout node opened above; the `end(false)` after the
                // if/else closes whichever replace group was started.
                impl.end(true)
            } else {
                // The empty branch uses its own replace-group key, so switching between shown and
                // hidden swaps whole groups instead of patching one into the other.
                impl.startReplaceGroup(459119279)
            }
            impl.end(false)
        } else {
            impl.skipToGroupEnd()
        }
        // A null scope means nothing read in this group can trigger a rerun. Otherwise the scope
        // gets a restart object that calls back with the same `changed` mask.
        val scope: RestartScope? = impl.endRestartGroup()
        if (scope != null) {
            scope.block = OverlayRestart(this, changed, 0)
        }
    }

    /**
     * Kind 24 needs a Resources target. Every other kind is treated as wrapping a nested
     * ScreenHolder, which is the shape the kind-26 constructor produces.
     */
    override fun build(registry: LoaderRegistry?): Loader {
        return when (kind) {
            24 -> ResourceLoader(target as Resources, ResourceDelegates.delegate)
            else -> UrlLoader(target as ScreenHolder)
        }
    }

    /**
     * Nothing is held that needs releasing, so teardown does nothing.
     */
    override fun teardown() {}

    /**
     * Each call returns a fresh SplitIterator over the given sequence, started at index 0 and tied
     * to this strategy.
     */
    override fun iterator(splitter: TextSplitter?, sequence: CharSequence?): Iterator<*> {
        return SplitIterator(this, splitter, sequence, 0)
    }

    /**
     * Builds a complete media-picker host from the MediaScreen target and composes it. The config,
     * state holders and controllers are created anew each time the body runs; none of them goes
     * through `rememberedValue`.
     */
    @Suppress("UNCHECKED_CAST")
    fun mediaPicker(composer: UiComposer?, changed: Int) {
        val screen = target as MediaScreen
        val impl = composer as UiComposerImpl
        impl.startRestartGroup(-2060672149)
        val dirty = (if (impl.changedInstance(this)) 4 else 2) or changed
        if (impl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val mediaTypes = screen.mediaTypes as ArrayList<Any?>
            // Permissions follow the requested media types. Audio plus video asks for both
            // permissions, audio alone or video alone asks for one, and a list holding neither
            // leaves the permission list empty.
            var permissions: ArrayList<*> = ArrayList<Any?>()
            val audio = MediaType.AUDIO
            if (mediaTypes.contains(audio) && mediaTypes.contains(MediaType.VIDEO)) {
                permissions = CollectionHelpers.arrayListOf(
                    arrayOf(PermissionTypes.AUDIO_PERMISSION, PermissionTypes.VIDEO_PERMISSION)
                )
            } else if (mediaTypes.contains(audio)) {
                permissions = CollectionHelpers.arrayListOf(arrayOf(PermissionTypes.AUDIO_PERMISSION))
            } else if (mediaTypes.contains(MediaType.VIDEO)) {
                permissions = CollectionHelpers.arrayListOf(arrayOf(PermissionTypes.VIDEO_PERMISSION))
            }
            // The picker always starts in list layout. The mutable state lets the picker switch
            // layout later without rebuilding the config.
            val layoutState: MutableValue = androidx.compose.runtime.d_2.k(LayoutMode.LIST)
            val appTheme: Theme = AppTheme.theme
            // Only the app's DARK theme maps to the picker's DARK theme. Every other app theme
            // falls back to LIGHT.
            val theme = when (appTheme) {
                Theme.DARK -> com.draranor.mediaPicker.data.enums.Theme.DARK
                else -> com.draranor.mediaPicker.data.enums.Theme.LIGHT
            }
            // The language is fixed to English whatever the device locale is.
            val language = LanguageName.ENGLISH
            val pickMode = screen.pickMode as PickMode
            val callback = PickCallback(screen, 3)
            val defaultItems = ArrayList<Any?>()
            val extraItems = ArrayList<Any?>()
            val config = PickerConfig()
            config.permissions = permissions
            config.mediaTypes = mediaTypes
            config.layoutMode = layoutState
            config.defaultItems = defaultItems
            config.extraItems = extraItems
            config.pickMode = pickMode
            config.theme = theme
            config.language = language
            config.callback = callback
            // The host gets the config twice: once directly and once wrapped in a ConfigState.
            val host = MediaPickerHost(0)
            host.config = config
            host.configState = ConfigState(config)
            host.panel = MediaPickerPanel()
            val listSection = SectionHolder(3, false)
            listSection.model = SizeSpec()
            listSection.sink = EventSink(23, false)
            val listPair = StatePair(24, false)
            // This single `true` seeds several independent states: the list pair, the controller
            // flag and the selection sheet. Each `d_2.k` call receives the value separately.
            val enabled = true
            listPair.first = androidx.compose.runtime.d_2.k(enabled)
            listPair.second = SnapshotStateList<Any?>()
            listSection.child = listPair
            host.listSection = listSection
            val controller = MediaScreenController(6)
            controller.source = SizeSpec()
            controller.sink = EventSink(23, false)
            controller.store = ItemStore()
            val controllerPair = StatePair(10, false)
            controllerPair.first = SizeSpec()
            controllerPair.second = EventSink(23, false)
            controller.child = controllerPair
            controller.flag = androidx.compose.runtime.d_2.k(enabled)
            // BATCH_SINGLE is used both as the controller's mode and as the selection's batch
            // mode, independent of the pick mode passed on the screen.
            val batchMode = PickMode.BATCH_SINGLE
            controller.mode = batchMode
            host.controller = controller
            host.loadState = LoadState()
            val permissionState = RefHolder(15, false)
            permissionState.first = EventSink(23, false)
            permissionState.second = EventSink(4, false)
            permissionState.third = androidx.compose.runtime.d_2.k(false)
            host.permissionState = permissionState
            host.albums = SelectionPair(27)
            host.search = RefHolder(21)
            host.filters = FilterState(9)
            // A second MediaScreen, distinct from the target, holds selection state: media
            // sources, the detail section, an inactive load state and the selection list.
            val selection = MediaScreen(1)
            selection.mediaTypes = MediaSource(15)
            val selectionPair = SelectionPair(2, false)
            selectionPair.first = MediaSource(15)
            selectionPair.second = EventSink(23, false)
            selection.pickMode = selectionPair
            val detailSection = SectionHolder(10, false)
            val detail = DetailState()
            detail.selected = androidx.compose.runtime.d_2.k(null)
            detailSection.model = detail
            detailSection.sink = EventSink(23, false)
            detailSection.store = ItemStore()
            selection.section = detailSection
            val loadState = LoadState()
            loadState.active = false
            selection.loader = loadState
            selection.sheet = androidx.compose.runtime.d_2.k(enabled)
            selection.batchMode = batchMode
            val selectionList = SelectionList(3)
            selectionList.items = SnapshotStateList<Any?>()
            selection.state = selectionList
            host.selection = selection
            host.sink = EventSink(23, false)
            // The host draws the whole picker. The constant 8 is passed as its changed mask rather
            // than a value derived from `dirty`.
            host.content(impl, 8)
        } else {
            impl.skipToGroupEnd()
        }
        // The restart index 3 is unique among this class's PickerRestart uses (pickerRoot 0,
        // pickerScreen 1, infoDialog 2, mediaPicker 3, pickerSheet 4), which keeps their restart
        // objects distinct.
        val scope: RestartScope? = impl.endRestartGroup()
        if (scope != null) {
            scope.block = PickerRestart(this, changed, 3)
        }
    }

    /**
     * Builds an EngineSetup from seven controller fields cast to the expected types. A field that
     * is null or of another type makes that cast throw before the setup exists.
     */
    override fun create(): Any {
        val controller = target as MediaScreenController
        return EngineSetup(
            controller.source as TaskExecutor, controller.sink as TaskExecutor, controller.store as TaskExecutor,
            controller.child as TaskExecutor, controller.flag as EngineListener, controller.extra as EngineListener,
            controller.mode as ResourcePool
        )
    }

    /**
     * Annotation visiting keeps no state, so there is nothing to finish at the end.
     */
    override fun visitEnd() {}

    /**
     * Enum arguments are ignored; only the keys handled in `visit` and `visitArray` are recorded.
     */
    override fun visitEnum(name: SymbolName?, enumClassId: SymbolClassId?, entryName: SymbolName?) {}

    /**
     * Draws the SectionHolder stored in the MediaScreen target's `sheet`, with 8 as its mask. It
     * reruns when this instance changes or the caller forces it.
     */
    fun pickerSheet(composer: UiComposer?, changed: Int) {
        val impl = composer as UiComposerImpl
        impl.startRestartGroup(-486895617)
        val dirty = (if (impl.changedInstance(this)) 4 else 2) or changed
        if (impl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            ((target as MediaScreen).sheet as SectionHolder).render(impl, 8)
        } else {
            impl.skipToGroupEnd()
        }
        val scope: RestartScope? = impl.endRestartGroup()
        if (scope != null) {
            scope.block = PickerRestart(this, changed, 4)
        }
    }

    /**
     * Draws a row-based button with a background, a gradient fill, a border, a clip and an
     * optional text label, then stores a restart object holding the resolved arguments.
     */
    fun gradientButton(
        text: String?, size: Size?, background: Long, gradient: BrushFill?, borderWidth: Float, borderColor: Long,
        textColor: Long, buttonFrame: ButtonFrame?, enabled: Boolean, onClick: Callback0, composer: UiComposer?,
        changed: Int
    ) {
        val impl = composer as UiComposerImpl
        impl.startRestartGroup(287932333)
        // Each parameter has a 3-bit slot. Text uses 2 or 4 in slot 1, text color uses bit 25 or
        // 26, and the constant 0xd92db0 marks the middle parameter slots as static. The constant
        // 0x30000000 sets bits 28 and 29.
        val dirty = changed or (if (impl.changed(text)) 4 else 2) or 0xd92db0 or
                (if (impl.changedValue(textColor)) 67108864 else 33554432) or 0x30000000
        // The skip test passes only when every masked bit of `dirty` equals 0x12492492 and
        // `dirtyExtra` masked by 0x93 equals 0x92. Because 6 always sets bits 1 and 2, that needs
        // bit 4 (onClick unchanged, 16) and bit 7 (this unchanged, 128).
        val dirtyExtra = (if (impl.changedInstance(onClick)) 32 else 16) or 6 or (if (impl.changed(this)) 256 else 128)
        var sizeArg = size
        var backgroundArg = background
        var borderWidthArg = borderWidth
        var borderColorArg = borderColor
        var enabledArg = enabled
        val gradientValue: BrushFill?
        val sizeValue: Size?
        val frameValue: ButtonFrame?
        if (impl.shouldExecute(dirty and 1, (0x12492493 and dirty) != 306783378 || (dirtyExtra and 0x93) != 146)) {
            impl.startDefaults()
            val defaultsDirty: Int
            // Passed values are kept only when bit 0 of `changed` is set and the defaults are
            // still valid. On every other path the defaults branch below replaces size,
            // background, gradient, border and frame, whatever the caller passed.
            if ((changed and 1) != 0 && !impl.defaultsInvalid()) {
                impl.skipToGroupEnd()
                // Clearing 0x7e000 wipes bits 13 to 18, the slots of two parameters whose values
                // may have been replaced by defaults, before the mask is shifted for the label.
                defaultsDirty = dirty and 0x7e000.inv()
                gradientValue = gradient
                frameValue = buttonFrame
            } else {
                val mediumSize = Size.MD
                backgroundArg = ColorScheme.current().buttonBackground
                sizeArg = mediumSize
                // The gradient is built from two copies of the same base color, which is also
                // written into the border color, so the default fill and the border share one
                // color.
                val colors = arrayOfNulls<ColorValue>(2)
                borderColorArg = ColorValue.baseColor
                colors[0] = ColorValue(borderColorArg)
                colors[1] = ColorValue(borderColorArg)
                val fill: GradientFill = GradientFactory.create(CollectionHelpers.listOf(colors))
                borderWidthArg = Dimensions.thin
                frameValue = ButtonFrame.FILL_MAX_WIDTH
                enabledArg = true
                defaultsDirty = dirty and 0x7e000.inv()
                gradientValue = fill
            }
            sizeValue = sizeArg
            impl.endDefaults()
            // A value of 32 in bits 4 to 6 means onClick changed. A new ClickWrapper is then
            // stored; otherwise the remembered wrapper is reused unless the slot is still empty.
            val clickChanged = if ((dirtyExtra and 0x70) == 32) 1 else 0
            var wrapped = impl.rememberedValue()
            if (clickChanged != 0 || wrapped === Sentinels.EMPTY) {
                wrapped = ClickWrapper(16, onClick)
                impl.updateRememberedValue(wrapped)
            }
            val click = wrapped as Callback0
            // The clip uses the frame modifier for the chosen ButtonFrame and a rounded shape
            // whose radius comes from the size. Background, gradient, border, click and padding
            // are layered on top in that order.
            val clipped: UiModifier = Clips.clip(
                SizeSpec.frameModifier(frameValue),
                RoundedShapes.of(SizeSpec.cornerRadius(sizeValue))
            )
            val rectangle: RectShape = Shapes.rectangle
            val padded: UiModifier = androidx.compose.foundation.layout.a_2.j(
                androidx.compose.foundation.a_2.f(
                    Borders.border(
                        androidx.compose.foundation.a_2.a(
                            androidx.compose.foundation.a_2.b(clipped, backgroundArg, rectangle),
                            gradientValue, null, 6
                        ),
                        borderWidthArg, borderColorArg, rectangle
                    ),
                    enabledArg, null, ClickWrapper(14, click), 14
                ),
                SizeSpec.contentPadding(sizeValue)
            )
            // The switch map turns a Size ordinal into case numbers 1 to 6. Any ordinal that maps
            // elsewhere, such as 0, reaches the `else` branch and throws
            // NoWhenBranchMatchedException.
            val switchMap = SizeSwitch.`$SwitchMap$com$draranor$compose_rating_module$common$core$values$size$Size`
            // The `!!` means a null size on the kept-arguments path throws here. Cases 1 to 4 get
            // a large icon size and 5 or 6 a medium one.
            val iconSize: IconSize = when (switchMap[sizeValue!!.ordinal]) {
                1, 2, 3, 4 -> IconSize.LG
                5, 6 -> IconSize.MD
                else -> throw NoWhenBranchMatchedException()
            }
            val sized: UiModifier = androidx.compose.foundation.layout.c_2.f(padded, iconSize.value)
            val defaultArrangement: HorizontalArrangement = Arrangements.start
            // Children sit in a row centred vertically and spaced by the medium dimension. The 54
            // is passed through as the factory's changed mask.
            val rowPolicy: ColumnMeasurePolicy = ColumnFactory.create(
                Arrangements.spacedBy(Dimensions.medium), Alignments.centerVertically, impl, 54
            )
            val keyHash = impl.compoundKeyHash.hashCode()
            val locals: LocalsMap = impl.currentLocals()
            val materialized: UiModifier = ModifierMaterializer.materialize(impl, sized)
            val nodeConstructor: NodeConstructor = NodeSetters.constructor
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeConstructor)
            } else {
                impl.useNode()
            }
            NodeUpdates.set(impl, rowPolicy, NodeSetters.setMeasurePolicy)
            NodeUpdates.set(impl, locals, NodeSetters.setLocals)
            val hashSetter: NodeSetter = NodeSetters.setKeyHash
            if (impl.inserting || impl.rememberedValue() != keyHash) {
                Inlines.setKeyHash(keyHash, impl, keyHash, hashSetter)
            }
            NodeUpdates.set(impl, materialized, NodeSetters.setModifier)
            // The empty replace groups before and after the label keep group positions stable
            // whether or not text is present.
            impl.startReplaceGroup(1937492467)
            impl.end(false)
            // Null text and non-null text use replace-group keys that differ by one, so toggling
            // text swaps whole groups.
            if (text == null) {
                impl.startReplaceGroup(1937707266)
                impl.end(false)
            } else {
                impl.startReplaceGroup(1937707267)
                val renderer = target as LabelRenderer
                // Text style follows the size. Cases 1 and 2 use the large label, 3 medium, 4
                // compact, and 5 or 6 small, with the same throw on unknown cases as above.
                val style: TypeStyle = when (switchMap[sizeValue.ordinal]) {
                    1, 2 -> TextStyles.largeLabel
                    3 -> TextStyles.mediumLabel
                    4 -> TextStyles.compactLabel
                    5, 6 -> TextStyles.smallLabel
                    else -> throw NoWhenBranchMatchedException()
                }
                // Shifting right by 18 moves the text-color slot (bits 25 to 27) to bits 7 to 9,
                // and 0x380 keeps only those. For example, an unchanged text color's bit 25
                // arrives as 0x80.
                renderer.render(text, style, textColor, 0, 0, null, 0L, impl, (defaultsDirty shr 18) and 0x380, 120)
                impl.end(false)
            }
            impl.startReplaceGroup(1937943827)
            impl.end(false)
            // `end(true)` closes the row node started with `startReusableNode`.
            impl.end(true)
        } else {
            // When the body is skipped, the restart object carries the caller's own arguments. On
            // the executed path it carries the resolved defaults instead.
            impl.skipToGroupEnd()
            sizeValue = size
            gradientValue = gradient
            frameValue = buttonFrame
        }
        val scope: RestartScope? = impl.endRestartGroup()
        if (scope != null) {
            // The restart object receives the original `changed`, not `dirty`, so a rerun
            // recomputes the dirty bits from scratch.
            scope.block = GradientButtonRestart(
                this, text, sizeValue, backgroundArg, gradientValue, borderWidthArg, borderColorArg, textColor,
                frameValue, enabledArg, onClick, changed
            )
        }
    }

    /**
     * Handles the result of the alternative-billing-only dialog. It reports a response code to the
     * activity's receiver, logs any non-success outcome, and always finishes the activity.
     */
    override fun onResult(result: Any?) {
        val activity = target as ProxyBillingActivityV2
        val activityResult = result as ActivityResult
        val data: Intent? = activityResult.data
        // The response code is read from the result intent, which may be null, under the
        // "ProxyBillingActivityV2" tag.
        val responseCode = zzc.zzi(data, "ProxyBillingActivityV2").a
        val receiver: ResultReceiver? = activity.y
        if (receiver != null) {
            // The receiver is optional. When it exists it gets the response code together with the
            // intent extras, or null when there is no intent.
            receiver.send(responseCode, if (data == null) null else data.extras)
        }
        val resultCode = activityResult.resultCode
        // The line is logged when the activity result is anything other than RESULT_OK (-1) or the
        // billing response code is nonzero; either condition alone is enough.
        if (resultCode != -1 || responseCode != 0) {
            zzc.zzo(
                "ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode " + resultCode +
                        " and billing's responseCode: " + responseCode
            )
        }
        // Runs on every path, so the proxy activity closes whether or not a receiver was present.
        activity.finish()
    }

    /**
     * Records Kotlin metadata annotation arguments into the HeaderReader target: "k" as the header
     * kind, "mv" as the metadata version, "xs" as the extra string and "xi" as the extra int.
     */
    override fun visit(name: SymbolName, value: Any?) {
        val reader = target as HeaderReader
        val key = name.asString()
        // A "k" value that is not an Int falls through and is ignored, so the reader's kind stays
        // unchanged.
        if ("k" == key) {
            if (value is Int) {
                reader.headerKind = KotlinClassHeader.Kind.getById(value)
                return
            }
        } else if ("mv" == key) {
            // The IntArray is stored as given, not copied, so the reader shares the array instance
            // passed in.
            if (value is IntArray) {
                reader.metadataVersion = value
                return
            }
        } else if ("xs" == key) {
            if (value is String) {
                // An empty "xs" string is treated as absent and leaves `extraString` untouched.
                if (!value.isEmpty()) {
                    reader.extraString = value
                    return
                }
            }
        } else {
            // Any key other than "xi", including "pn", returns here without storing anything.
            if ("xi" != key) {
                "pn" == key
                return
            }
            // An "xi" value that is not an Int is ignored.
            if (value is Int) {
                reader.extraInt = value
            }
        }
    }

    /**
     * Computes the page before the passed pager's current page and hands it, with `true`, to the
     * pager kept in the RefHolder's `third` slot when that pager's `L` is set. It always returns
     * true.
     */
    override fun perform(view: View?): Boolean {
        val pager = view as ViewPager2
        val holder = target as RefHolder
        // The index is read from the view argument, not from the held pager. If the current item
        // is 0, this yields -1.
        val item = pager.currentItem - 1
        val viewPager = holder.third as ViewPager2
        if (viewPager.L) {
            viewPager.c(item, true)
        }
        return true
    }

    /**
     * Sets the status-bar color, draws the picker and its sheet, and adds the info dialog only
     * while the MediaScreen's flow reports true.
     */
    fun pickerScreen(composer: UiComposer?, changed: Int) {
        val impl = composer as UiComposerImpl
        impl.startRestartGroup(311316151)
        val dirty = (if (impl.changedInstance(this)) 4 else 2) or changed
        if (impl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val dialogVisible: StateValue =
                androidx.compose.runtime.d_2.b((target as MediaScreen).state as MutableStateFlow<*>, impl)
            // The status-bar color comes from the app theme on each executed pass, with 0 passed
            // as the changed mask.
            SystemBars.apply(AppTheme.get().statusBarColor, impl, 0)
            // Masking with 0xe keeps bits 1 to 3, the receiver's slot. All three children run on
            // this same instance, so for example dirty 6 passes 6 and dirty 2 passes 2.
            val passed = dirty and 0xe
            mediaPicker(impl, passed)
            pickerSheet(impl, passed)
            // Reading the collected state here makes this group rerun when the flow emits, so the
            // dialog appears or disappears with it.
            if (dialogVisible.value as Boolean) {
                impl.startReplaceGroup(1585375386)
                infoDialog(impl, passed)
            } else {
                // The replace-group key differs from the dialog branch, so hiding the dialog
                // removes its whole group.
                impl.startReplaceGroup(1583505931)
            }
            impl.end(false)
        } else {
            impl.skipToGroupEnd()
        }
        val scope: RestartScope? = impl.endRestartGroup()
        if (scope != null) {
            scope.block = PickerRestart(this, changed, 1)
        }
    }

    /**
     * Forwards progress text and fraction, either of which may be null, to the process response
     * held by the ProcessParams target.
     */
    override fun onProgress(message: String?, progress: Double?) {
        (target as ProcessParams).processResponse.onProgress(message, progress)
    }

    /**
     * Passes the non-empty input audio format and then the non-empty input video format to the
     * report before dispatching the start event; a null or empty format is skipped.
     */
    override fun onStart(message: String?) {
        val params = target as ProcessParams
        val inputAudioFormat = params.currentProcessInfo.inputAudioFormat
        if (inputAudioFormat != null && inputAudioFormat.length != 0) {
            ProcessReport.instance().setFileFormat(inputAudioFormat)
        }
        val inputVideoFormat = params.currentProcessInfo.inputVideoFormat
        if (inputVideoFormat != null && inputVideoFormat.length != 0) {
            ProcessReport.instance().setFileFormat(inputVideoFormat)
        }
        // The start event is dispatched after the formats are recorded, so anything reacting to it
        // can already read them from the report.
        ProcessListener.dispatchStart(params.processResponse)
    }

    /**
     * Marks the DetailSheet target both hidden and dismissed, so the sheet's visible and dismissed
     * flags change together.
     */
    override fun onDismiss() {
        val sheet = target as DetailSheet
        sheet.visible = false
        sheet.dismissed = true
    }

    /**
     * Draws an outlined button in the same layout as `gradientButton`. It differs in that defaults
     * also replace the text color and a click is always passed as disabled to the clickable.
     */
    fun outlinedButton(
        text: String?, size: Size?, background: Long, borderWidth: Float, borderColor: Long, textColor: Long,
        buttonFrame: ButtonFrame?, onClick: Callback0, composer: UiComposer?, changed: Int
    ) {
        val impl = composer as UiComposerImpl
        impl.startRestartGroup(914509837)
        // The constant 0x64b6db0 marks every middle slot as static. onClick uses bit 29 when
        // changed and bit 28 when unchanged, and bit 28 is in the skip mask.
        val dirty = changed or (if (impl.changed(text)) 4 else 2) or 0x64b6db0 or
                (if (impl.changedInstance(onClick)) 536870912 else 268435456)
        // Unlike the gradient button, only the receiver's change is tracked here: 2 when unchanged
        // and 4 when changed. The body may be skipped only with value 2.
        val dirtyExtra = if (!impl.changed(this)) 2 else 4
        var backgroundArg = background
        var borderWidthArg = borderWidth
        var borderColorArg = borderColor
        var textColorArg = textColor
        val sizeValue: Size?
        val frameValue: ButtonFrame?
        if (impl.shouldExecute(dirty and 1, (0x12492493 and dirty) != 306783378 || (dirtyExtra and 3) != 2)) {
            impl.startDefaults()
            val defaultsDirty: Int
            // Same rule as the gradient button: bit 0 of `changed` with valid defaults keeps the
            // passed size and frame.
            if ((changed and 1) != 0 && !impl.defaultsInvalid()) {
                impl.skipToGroupEnd()
                frameValue = buttonFrame
                // Clearing 0x1f80000 wipes bits 19 to 24, two parameter slots that defaults may
                // override. The result is used only for the onClick test below.
                defaultsDirty = dirty and 0x1f80000.inv()
                sizeValue = size
            } else {
                // On the defaults path, background, border width, border color and text color all
                // come from the theme, whatever the caller passed.
                sizeValue = Size.MD
                backgroundArg = ColorValue.baseColor
                borderWidthArg = Dimensions.regular
                borderColorArg = ColorScheme.current().buttonBorder
                textColorArg = ColorScheme.current().buttonText
                frameValue = ButtonFrame.FILL_MAX_WIDTH
                defaultsDirty = dirty and 0x1f80000.inv()
            }
            impl.endDefaults()
            // Bits 28 to 30 equal to 536870912 (bit 29) means onClick changed, which forces a new
            // ClickWrapper.
            val clickChanged = if ((defaultsDirty and 0x70000000) == 536870912) 1 else 0
            var wrapped = impl.rememberedValue()
            if (clickChanged != 0 || wrapped === Sentinels.EMPTY) {
                wrapped = ClickWrapper(17, onClick)
                impl.updateRememberedValue(wrapped)
            }
            val click = wrapped as Callback0
            val withBackground: UiModifier =
                androidx.compose.foundation.a_2.b(SizeSpec.frameModifier(frameValue), backgroundArg, Shapes.rectangle)
            val switchMap = SizeSwitch.`$SwitchMap$com$draranor$compose_rating_module$common$core$values$size$Size`
            // The border's corner radius follows the size: extraLarge for cases 1 and 2, large for
            // 3, medium for 4, small for 5 and 6. The clip below uses the size's own corner
            // radius.
            val radius: Float = when (switchMap[sizeValue!!.ordinal]) {
                1, 2 -> Dimensions.extraLarge
                3 -> Dimensions.large
                4 -> Dimensions.medium
                5, 6 -> Dimensions.small
                else -> throw NoWhenBranchMatchedException()
            }
            val padded: UiModifier = androidx.compose.foundation.layout.a_2.j(
                androidx.compose.foundation.a_2.f(
                    Clips.clip(
                        Borders.border(withBackground, borderWidthArg, borderColorArg, RoundedShapes.of(radius)),
                        RoundedShapes.of(SizeSpec.cornerRadius(sizeValue))
                    ),
                    false, null, ClickWrapper(13, click), 15
                ),
                SizeSpec.contentPadding(sizeValue)
            )
            // A null size on the kept-arguments path throws at the `!!` above, before this mapping
            // is reached.
            val iconSize: IconSize = when (switchMap[sizeValue.ordinal]) {
                1, 2, 3, 4 -> IconSize.LG
                5, 6 -> IconSize.MD
                else -> throw NoWhenBranchMatchedException()
            }
            val sized: UiModifier = androidx.compose.foundation.layout.c_2.f(padded, iconSize.value)
            val defaultArrangement: HorizontalArrangement = Arrangements.start
            val rowPolicy: ColumnMeasurePolicy = ColumnFactory.create(
                Arrangements.spacedBy(Dimensions.medium), Alignments.centerVertically, impl, 54
            )
            val keyHash = impl.compoundKeyHash.hashCode()
            val locals: LocalsMap = impl.currentLocals()
            val materialized: UiModifier = ModifierMaterializer.materialize(impl, sized)
            val nodeConstructor: NodeConstructor = NodeSetters.constructor
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeConstructor)
            } else {
                impl.useNode()
            }
            NodeUpdates.set(impl, rowPolicy, NodeSetters.setMeasurePolicy)
            NodeUpdates.set(impl, locals, NodeSetters.setLocals)
            val hashSetter: NodeSetter = NodeSetters.setKeyHash
            if (impl.inserting || impl.rememberedValue() != keyHash) {
                Inlines.setKeyHash(keyHash, impl, keyHash, hashSetter)
            }
            NodeUpdates.set(impl, materialized, NodeSetters.setModifier)
            impl.startReplaceGroup(-865135663)
            impl.end(false)
            if (text == null) {
                impl.startReplaceGroup(-864918880)
                impl.end(false)
            } else {
                impl.startReplaceGroup(-864918879)
                val renderer = target as LabelRenderer
                // Cases 1 to 3 share the medium label here, whereas the gradient button gives
                // cases 1 and 2 the large label.
                val style: TypeStyle = when (switchMap[sizeValue.ordinal]) {
                    1, 2, 3 -> TextStyles.mediumLabel
                    4 -> TextStyles.compactLabel
                    5, 6 -> TextStyles.smallLabel
                    else -> throw NoWhenBranchMatchedException()
                }
                // The text color is passed with a zero changed mask, so the renderer gets no
                // static-or-changed hint for it.
                renderer.render(text, style, textColorArg, 0, 0, null, 0L, impl, 0, 120)
                impl.end(false)
            }
            impl.startReplaceGroup(-864680335)
            impl.end(false)
            impl.end(true)
        } else {
            // On skip, the size and frame are the caller's, and the color and width values are the
            // unmodified arguments.
            impl.skipToGroupEnd()
            sizeValue = size
            frameValue = buttonFrame
        }
        val scope: RestartScope? = impl.endRestartGroup()
        if (scope != null) {
            // The restart object captures the resolved text color and frame, together with the
            // original `changed`.
            scope.block = OutlinedButtonRestart(
                this, text, sizeValue, backgroundArg, borderWidthArg, borderColorArg, textColorArg, frameValue,
                onClick, changed
            )
        }
    }

    /**
     * Forwards completion to the downstream observer held by the ObserverReference target.
     */
    override fun onComplete() {
        ((target as ObserverReference).downstream as ResultObserver).onComplete()
    }

    /**
     * Forwards the error unchanged to the same downstream observer.
     */
    override fun onError(error: Throwable) {
        ((target as ObserverReference).downstream as ResultObserver).onError(error)
    }

    /**
     * Dispatches the finish event for the process response held by the ProcessParams target.
     */
    override fun onFinish() {
        ProcessListener.dispatchFinish((target as ProcessParams).processResponse)
    }

    /**
     * Updates audio-stream selection for each listener of the StreamPickerDialog target.
     * Single-select listeners keep exactly one stream; multi-select listeners treat index 0 as
     * "none" and gate more than one stream behind premium or a session flag.
     */
    override fun onItemClicked(list: ArrayList<*>, position: Int) {
        val dialog = target as StreamPickerDialog
        // The keyboard is hidden and the dialog state refreshed once, before any listener runs.
        Keyboards.hide(dialog.searchField.windowToken, dialog.host)
        StreamPickerDialog.refreshState(dialog)
        // The set is wrapped read-only for the loop, and each listener works on the same shared
        // list, so changes made for one listener are seen by the next.
        for (listener in Collections.unmodifiableSet(dialog.listeners)) {
            val selectionListener = listener as StreamSelectionListener
            val singleSelect = selectionListener.singleSelect
            var allowed = false
            // Single select clears every stream and then toggles the clicked one. Since it was
            // just cleared, the toggle always selects it, even if it was already selected.
            if (singleSelect) {
                // A non-premium user without access who taps the "_all" entry gets a
                // purchase-dialog event instead, and the list is left untouched for this listener.
                if (!PurchaseState.isPremium()
                    && "_all" == (list[position] as AudioStream).id && !selectionListener.hasAccess()
                ) {
                    MessageBus.getDefault().post(PurchaseDialogEvent("all_audio_streams_purchase_dialog"))
                    continue
                }
                for (item in list) {
                    val stream = item as AudioStream
                    if (stream.selected) {
                        stream.selected = false
                    }
                }
                (list[position] as AudioStream).selected = !(list[position] as AudioStream).selected
                // Selecting "_none" disables the confirm button; any other stream enables it.
                if ((list[position] as AudioStream).id.equals("_none")) {
                    selectionListener.screen.confirmButton.isEnabled = false
                } else {
                    selectionListener.screen.confirmButton.isEnabled = true
                }
                selectionListener.screen.setSelectionLabel((list[position] as AudioStream).label)
                selectionListener.screen.updateStreams(list, selectionListener.hasAccess())
                continue
            }
            // The first entry stands for "no stream"
            if (position == 0) {
                // Tapping index 0 deselects every real stream, selects "none", sets the label to
                // "None" and disables confirm.
                for (index in 1 until list.size) {
                    if ((list[index] as AudioStream).selected) {
                        (list[index] as AudioStream).selected = false
                    }
                }
                (list[0] as AudioStream).selected = true
                selectionListener.screen.setSelectionLabel("None")
                selectionListener.screen.updateStreams(list, selectionListener.hasAccess())
                selectionListener.screen.confirmButton.isEnabled = false
                continue
            }
            (list[0] as AudioStream).selected = false
            (list[position] as AudioStream).selected = !(list[position] as AudioStream).selected
            // Only indices 1 and up are counted, because index 0 was just deselected. For example,
            // [none, A selected, B] with a tap on B gives a count of 2.
            var selectedCount = 0
            for (index in 1 until list.size) {
                if ((list[index] as AudioStream).selected) {
                    selectedCount++
                }
            }
            run update@{
                // With nothing left selected, "none" is reselected and confirm is disabled, so the
                // list never ends with no selection at all.
                if (selectedCount == 0) {
                    (list[0] as AudioStream).selected = true
                    selectionListener.screen.setSelectionLabel("None")
                    selectionListener.screen.confirmButton.isEnabled = false
                } else if (selectedCount == 1) {
                    // Exactly one stream is selected, so the loop finds only that one and its
                    // label is shown.
                    for (item in list) {
                        val stream = item as AudioStream
                        if (stream.selected) {
                            selectionListener.screen.setSelectionLabel(stream.label)
                        }
                    }
                    selectionListener.screen.updateStreams(list, selectionListener.hasAccess())
                    selectionListener.screen.confirmButton.isEnabled = true
                } else {
                    // For more than one stream, a non-premium user needs the hosting
                    // VidCompInputScreenActivity session to allow several streams; any other
                    // activity leaves `allowed` false.
                    if (!PurchaseState.isPremium()) {
                        val fragment: I_2 = selectionListener.fragment
                        if (fragment.activity != null && fragment.activity is VidCompInputScreenActivity) {
                            allowed = (fragment.activity as VidCompInputScreenActivity).session.multiStreamAllowed
                        }
                        if (!allowed) {
                            MessageBus.getDefault().post(PurchaseDialogEvent("audio_purchase_dialog"))
                            (list[position] as AudioStream).selected = !(list[position] as AudioStream).selected
                            // The toggled stream has just been reverted and a purchase event
                            // posted. For example, [none, A, B] stays with only A selected, and
                            // the label is not changed.
                            return@update
                        }
                    }
                    // The label shows the count, so two streams give "2 Streams selected".
                    selectionListener.screen.setSelectionLabel(selectedCount.toString() + " Streams selected")
                    selectionListener.screen.updateStreams(list, selectionListener.hasAccess())
                }
            }
            // Runs after every multi-select outcome, including the reverted one, so the stream
            // list always redraws with the final selection.
            selectionListener.screen.updateStreams(list, selectionListener.hasAccess())
        }
    }

    /**
     * Stores the handle in the ObserverReference only if none is set yet. RxJava's helper disposes
     * a handle that arrives after the first one.
     */
    override fun onSubscribe(handle: DisposableHandle) {
        DisposableHelper.setOnce(target as ObserverReference, handle)
    }

    /**
     * Forwards the success value to the downstream observer.
     */
    override fun onSuccess(value: Any?) {
        ((target as ObserverReference).downstream as ResultObserver).onSuccess(value)
    }

    /**
     * Forwards the success message to the process response.
     */
    override fun onSuccess(message: String?) {
        (target as ProcessParams).processResponse.onSuccess(message)
    }

    /**
     * Positions the content view below the top inset and keeps a guard view the height of that
     * inset. It consumes the top inset when a guard exists outside overlay mode, then dispatches
     * the possibly rebuilt insets to the view.
     */
    override fun onApplyInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        var result = insets
        // The original top is kept so that, at the end, a rebuilt insets object is made only when
        // `top` was actually changed.
        val originalTop = insets.insetTop()
        val delegate = target as WindowDelegate
        val context = delegate.context
        var top = insets.insetTop()
        val contentView = delegate.contentView
        val guardShown: Int
        // Margins can be set only when the content view has margin layout params; otherwise the
        // guard is hidden and the insets pass through unchanged.
        if (contentView != null && contentView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = delegate.contentView.layoutParams as ViewGroup.MarginLayoutParams
            val shown = delegate.contentView.isShown
            var flag = 1
            if (shown) {
                // The two rects are created together on first use and reused afterwards, which
                // avoids allocating on every insets pass.
                if (delegate.insetRect == null) {
                    delegate.insetRect = Rect()
                    delegate.localRect = Rect()
                }
                val insetRect = delegate.insetRect
                val localRect = delegate.localRect
                insetRect.set(insets.insetLeft(), insets.insetTop(), insets.insetRight(), insets.insetBottom())
                // The helper receives the inset rect and a scratch rect; the margins below take
                // the rect's top, left and right after this call.
                InsetHelper.applyFitInsets(delegate.rootGroup, insetRect, localRect)
                val rectTop = insetRect.top
                val rectLeft = insetRect.left
                val rectRight = insetRect.right
                val group = delegate.rootGroup
                val registeredViews: WeakHashMap<*, *> = ViewRegistry.views
                val rootInsets: WindowInsetsWrapper? = ViewInsetsHelper.rootInsets(group)
                val rootLeft: Int
                // Without root insets, the guard's side margins fall back to 0.
                if (rootInsets == null) {
                    rootLeft = 0
                } else {
                    rootLeft = rootInsets.insetLeft()
                }
                val rootRight: Int
                if (rootInsets == null) {
                    rootRight = 0
                } else {
                    rootRight = rootInsets.insetRight()
                }
                val marginsChanged: Int
                // Margins are written only when they differ, and `marginsChanged` records that, so
                // the layout params are reassigned only after a real change.
                if (layoutParams.topMargin == rectTop && layoutParams.leftMargin == rectLeft
                    && layoutParams.rightMargin == rectRight
                ) {
                    marginsChanged = 0
                } else {
                    layoutParams.topMargin = rectTop
                    layoutParams.leftMargin = rectLeft
                    layoutParams.rightMargin = rectRight
                    marginsChanged = 1
                }
                // A guard is created only for a positive top inset. It starts GONE (8), as wide as
                // its parent (-1), as tall as the top margin, and anchored top-left by gravity 51.
                if (rectTop > 0 && delegate.guardView == null) {
                    val newGuard = View(context)
                    delegate.guardView = newGuard
                    newGuard.visibility = 8
                    // The guard is sized from the top margin just written, so on the first pass it
                    // matches `rectTop`.
                    val params = FrameLayout.LayoutParams(-1, layoutParams.topMargin, 51)
                    params.leftMargin = rootLeft
                    params.rightMargin = rootRight
                    delegate.rootGroup.addView(delegate.guardView, -1, params)
                } else {
                    // An existing guard is resized only when its height or side margins no longer
                    // match the top margin and the root's side insets.
                    val existingGuard = delegate.guardView
                    if (existingGuard != null) {
                        val guardParams = existingGuard.layoutParams as ViewGroup.MarginLayoutParams
                        val height = guardParams.height
                        val topMargin = layoutParams.topMargin
                        if (height != topMargin || guardParams.leftMargin != rootLeft
                            || guardParams.rightMargin != rootRight
                        ) {
                            guardParams.height = topMargin
                            guardParams.leftMargin = rootLeft
                            guardParams.rightMargin = rootRight
                            delegate.guardView.layoutParams = guardParams
                        }
                    }
                }
                val currentGuard = delegate.guardView
                if (currentGuard == null) {
                    flag = 0
                }
                // The color is set only while the guard is not VISIBLE, which includes a guard
                // just created as GONE. It is chosen by the 0x2000 bit of the window's system UI
                // flags.
                if (flag != 0 && currentGuard.visibility != 0) {
                    val guardView = delegate.guardView
                    guardView.setBackgroundColor(
                        if ((guardView.windowSystemUiVisibility and 0x2000) != 0)
                            ContextColors.getColor(context, 2131099654)
                        else ContextColors.getColor(context, 2131099653)
                    )
                }
                // Outside overlay mode, an existing guard takes over the top inset, so `top`
                // becomes 0 for the insets passed on. For example, a top of 63 is returned as 0.
                if (!delegate.overlayMode && flag != 0) {
                    top = 0
                }
                // From here `guardShown` says whether a guard exists, and `flag` is reused to mean
                // the margins changed.
                guardShown = flag
                flag = marginsChanged
            } else if (layoutParams.topMargin != 0) {
                // When the view is hidden, its top margin is reset to 0. `flag` stays 1, so the
                // params are reassigned and the guard is hidden.
                layoutParams.topMargin = 0
                guardShown = 0
            } else {
                guardShown = 0
                flag = 0
            }
            // Reassigning the layout params is what makes the view lay out again after a margin
            // change.
            if (flag != 0) {
                delegate.contentView.layoutParams = layoutParams
            }
        } else {
            guardShown = 0
        }
        val guard = delegate.guardView
        if (guard != null) {
            // The guard is VISIBLE (0) exactly when one exists and the content was shown;
            // otherwise it is GONE (8).
            guard.visibility = if (guardShown != 0) 0 else 8
        }
        // Insets are rebuilt only when the top changed. Left, right and bottom are copied over so
        // that only the top differs.
        if (originalTop != top) {
            val left = insets.insetLeft()
            val right = insets.insetRight()
            val bottom = insets.insetBottom()
            val sdk = Build.VERSION.SDK_INT
            val builder: InsetsBuilder
            // The builder class is chosen by SDK level: 34 and up, 31 to 33, 30, or older.
            if (sdk >= 34) {
                builder = InsetsBuilderApi34(insets)
            } else if (sdk >= 31) {
                builder = InsetsBuilderApi31(insets)
            } else if (sdk >= 30) {
                builder = InsetsBuilderApi30(insets)
            } else {
                builder = InsetsBuilder(insets)
            }
            builder.setSystemWindowInsets(InsetValues.of(left, top, right, bottom))
            result = builder.build()
        }
        val viewMap: WeakHashMap<*, *> = ViewRegistry.views
        val windowInsets: WindowInsets? = result.toWindowInsets()
        if (windowInsets != null) {
            // The insets are also dispatched to the view itself. A different result from that
            // dispatch is wrapped and returned in place of the built insets.
            val applied: WindowInsets = ViewInsetsApi.dispatchApply(view, windowInsets)
            if (applied != windowInsets) {
                return WindowInsetsWrapper.fromWindowInsets(view, applied)
            }
        }
        return result
    }

    /**
     * Forwards the status and message to the process response.
     */
    override fun onStatus(status: Status, message: String?) {
        (target as ProcessParams).processResponse.onStatus(status, message)
    }

    /**
     * Class-literal arguments are not recorded.
     */
    override fun visitClassLiteral(name: SymbolName?, value: ClassLiteral?) {}

    /**
     * Returning null means nested annotation arguments are not visited.
     */
    override fun visitAnnotation(classId: SymbolClassId?, name: SymbolName?): ArgumentVisitor? {
        return null
    }

    /**
     * Only the "d1" and "d2" arrays get a string-array visitor, told apart by index 0 or 1; any
     * other array is skipped by returning null.
     */
    override fun visitArray(name: SymbolName): ArrayVisitor? {
        val key = name.asString()
        if ("d1" == key) {
            return StringArrayVisitor(this, 0)
        }
        if ("d2" == key) {
            return StringArrayVisitor(this, 1)
        }
        return null
    }

    /**
     * Shows an info dialog with the info icon, a title and a message from the string table, and a
     * dismiss action bound to this instance.
     */
    fun infoDialog(composer: UiComposer?, changed: Int) {
        val impl = composer as UiComposerImpl
        impl.startRestartGroup(-878189373)
        val dirty = (if (impl.changedInstance(this)) 4 else 2) or changed
        if (impl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val dialog = (target as MediaScreen).dialog as InfoDialog
            val title = Strings.get().infoTitle
            val message = Strings.get().infoMessage
            val thisChanged = impl.changedInstance(this)
            var dismiss = impl.rememberedValue()
            // The dismiss action is rebuilt when this instance changes or the slot is empty, so it
            // always refers to the current receiver.
            if (thisChanged || dismiss === Sentinels.EMPTY) {
                dismiss = BoundAction(this, 14)
                impl.updateRememberedValue(dismiss)
            }
            // The constants 262150 and 8 are passed through unchanged as the dialog's changed and
            // default masks.
            dialog.show("ic_info.png", title, message, null, dismiss as Callback0, impl, 262150, 8)
        } else {
            impl.skipToGroupEnd()
        }
        val scope: RestartScope? = impl.endRestartGroup()
        if (scope != null) {
            scope.block = PickerRestart(this, changed, 2)
        }
    }

    /**
     * Entry point for the picker: it reruns when this instance changes and hands only the
     * receiver's bits to `pickerScreen`.
     */
    fun pickerRoot(composer: UiComposer?, changed: Int) {
        val impl = composer as UiComposerImpl
        impl.startRestartGroup(1386441084)
        val dirty = (if (impl.changedInstance(this)) 4 else 2) or changed
        if (impl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            // Masking with 0xe forwards just bits 1 to 3, so the caller's force bit 0 does not
            // reach `pickerScreen`.
            pickerScreen(impl, dirty and 0xe)
        } else {
            impl.skipToGroupEnd()
        }
        val scope: RestartScope? = impl.endRestartGroup()
        if (scope != null) {
            scope.block = PickerRestart(this, changed, 0)
        }
    }

    fun logEvent(name: String?) {
        // Each event name gets the "CE_" prefix and is logged with an empty Bundle through the
        // Activity target's analytics instance.
        FirebaseAnalytics.getInstance(target as Activity).logEvent(Inlines.concat("CE_", name), Bundle())
    }
}
