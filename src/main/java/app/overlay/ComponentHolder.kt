/*
 * Keeps a kind code and four untyped slots, and each method casts the slots to the types its role
 * expects, so the constructor that built an instance decides which methods work on it. Roles
 * include an HTTP call dispatcher with ready and running deques and a lazy thread pool, a
 * weak-reference resource table, action-mode wrappers, a subtitle index parser, animation vectors,
 * annotation visitors, a view-model lookup and many Compose screens. Compose methods combine the
 * caller's change bits with their own, draw or skip, then register a restart block with the
 * original arguments. Aliased properties share slots, so a write through one name changes the
 * others.
 */
package app.overlay

import actionmode.CompatActionMode
import actions.IndexedAction
import android.content.Context
import android.media.AudioTrack
import android.view.ActionMode
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.autofill.AutofillManager
import androidx.lifecycle.Z_2
import androidx.lifecycle.b0_2
import androidx.work.impl.WorkDatabase_Impl
import audio.AudioDefaults
import audio.AudioProfile
import audio.RoutingChangeListener
import autofill.AutofillCallback
import autofill.AutofillTree
import buttons.ActionButton
import cache.IndexedCache
import collections.SmallMap
import com.google.common.collect.I_2
import com.google.common.collect.p0_2
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PreviewMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import composeerrors.ComposeErrors
import composition.ComposeContext
import composition.ComposeContextImpl
import composition.ComposeMarkers
import core.AudioRouteReceiver
import core.Handler
import core.Invoker
import core.Processor
import core.Transport
import decoding.DecodeState
import denoise.DenoiseScreenState
import denoiseui.DenoiseRestart
import drawing.DrawTarget
import engine.EngineNode
import enhance.EnhanceScreenState
import enhanceui.EnhanceRestart
import extras.DefaultExtras
import format.FormatSpec
import functions.Action
import handlers.IndexedHandler
import http.HttpCall
import http.QueuedCall
import icons.AssetIcon
import listeners.ItemListener
import lists.ItemListModel
import listutil.Lists
import menu.MenuModel
import app.ads.slot.MenuItemWrapper
import menu.MenuPopup
import menu.MenuWrapper
import menu.PopupDismissListener
import menuitems.CompatMenuItem
import modifiers.BaseModifier
import modes.ActionModeWrapper
import observers.IndexedObserver
import palette.AppColors
import player.PreviewPlayer
import playback.PlaybackState
import pools.ObjectPool
import popup.MenuCallbackAdapter
import render.RenderCallback
import render.RenderConfig
import routes.Route
import scheduling.TaskStore
import sizes.Sizes
import sources.SourceFactory
import spacing.Spacing
import state.CodeState
import state.StateContainer
import styles.StyleSpec
import subtitles.BitmapCueState
import subtitles.CueParser
import support.IndexedElement
import sync.SyncGuard
import tasks.IndexedTask
import text.TextRenderer
import themes.IconTints
import threading.IndexedThreadFactory
import timer.TimerRestart
import trash.TrashRestart
import typography.TextStyles
import util.Errors
import util.Logs
import util.MediaUtil
import util.ReadableBytes
import workdb.InsertAdapter
import workdb.StatementHolder
import workers.WorkerTracker
import dispatch.ReadyCalls
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.InterruptedIOException
import java.lang.ref.ReferenceQueue
import java.nio.charset.StandardCharsets
import java.util.ArrayDeque
import java.util.Arrays
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import actions.PricingClickHandler
import actions.ScopeUpdateBlock
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import buttons.ButtonRenderer
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.icon.IconSize
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.size.Size
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import dimens.Dimens
import gradient.GradientBrushes
import icons.IconRenderer
import kg.o_2
import kg.p_2
import kg.q_2
import l3.k
import app.localization3.Config
import app.media.ui.MediaScreen
import playback.PlaybackClickHandler
import app.player.AudioPlayer
import app.autofill.e_2
import app.theme2.ThemeManager
import app.proto.ImageSlot
import app.proto.ViewModelHost
import x.u0_2
import B.N_2
import F.X_2
import Ld.Y_2
import O2.y_2
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.ZIndexElement
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import com.draranor.mediaPicker.data.enums.MediaType
import g0.G0_2
import g0.n_2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import app.button.AppButton
import app.colors.AppColors as AppColors_p4
import app.dialog.DialogVisibility
import app.dimens.SpacingTokens
import app.icons.IconColors
import app.media2.MediaUtils
import app.processing5.ProcessorTypeText
import app.results.ResultListState
import app.screen.ScreenState
import app.status.ProcessingStatusHolder
import app.text.TextComponents
import app.typography.AppTypography
import app.ui.buttons.ExtraBillingParams
import coil.compose.AsyncImage
import app.screens2.ImageRequest
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import java.io.File
import java.util.ArrayList
import Eg.G_2
import Qf.T_2
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.DemoTab
import app.tasks4.f1_2
import app.tasks4.m1_2
import demo.DemoScreenParts
import g0.l0_2
import kg.t_2
import app.proto.E_2
import app.proto.w_2
import player.PlayerViewModel
import screen.ScreenSections
import sheet.SheetContent
import theme.AppTheme
import app.matrix.D_2
import action.ClickAction
import android.content.res.Resources
import androidx.compose.foundation.a_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.d_2
import animation.NumberVector
import animation.SpecList
import animation.VectorSpec
import app.actions2.IndexedAction as IndexedAction_p6
import app.ads3.PreviewViewModel
import app.autofill.AutofillListener
import app.compression.callbacks.SliderActionCallback
import app.config2.ScreenScale
import app.feedback.text.LanguageManager
import app.fontscale.IconDimens
import app.matrix.ColorFilterWrapper
import app.media.MediaItem
import app.mediapicker.PickerFlagsHolder
import app.mediapicker.PreviewHost
import app.pipeline.LoadRequest
import app.processing4.ProcessFactory
import app.progress.FileDurationFixCallback
import collection.SimpleMap
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ScreenDimension
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel
import constants.LiteralValue
import deserialization.AnnotationDeserializer
import engine.EngineResource
import engine.ResourceListener
import engine.ResourceRef
import foundation.Arrangements
import foundation.Boxes
import foundation.Columns
import foundation.Spacers
import grid.ColumnCountProvider
import headers.HeaderStyles
import httpcore.HttpCommon
import httpcore.NamedThreadFactory
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.TimeUnit
import keyhash.CompositeKeyHelper
import metadata.AnnotationLoader
import metadata.ArgumentVisitor
import metadata.ArrayVisitor
import music.MusicLambda
import names.ClassKey
import names.Identifier
import node.NodeOps
import player.AudioPreview
import ui.TargetWrapper
import previewscope.PreviewLambda
import reflection.ArgumentCollector
import render.DisclaimerState
import render.RenderLambda
import runtime.ComposeContext as ComposeContext_p6
import runtime.ComposeContextImpl as ComposeContextImpl_p6
import runtime.NodeUpdater
import runtime.SlotMarker
import source.SourceRef
import styles.TextStyles as TextStyles_p6
import support.ContactLambda
import support.ResetLambda
import thumbnail.ThumbnailRestart
import typography.TextTheme
import ui.Alignments
import ui.EmptyModifier
import ui.ModifierMaterializer
import Nf.g0_2
import androidx.lifecycle.Q_2
import androidx.lifecycle.U_2
import androidx.lifecycle.W_2
import app.actions.ClickForwarder
import app.callbacks.CancelClickCallback
import app.callbacks.ComposableRestart
import app.callbacks.ComposableRestartCallback
import app.clicks.PickerClickCallback
import app.indicator.ValueDrawCallback
import app.media.WidthHeightParts
import app.picker.PickerRestartCallback
import app.tasks.dispatch.CompressionFormats
import app.ui.buttons.ButtonRenderer as ButtonRenderer_p7
import app.ui.dimens.Dimens as Dimens_p7
import app.ui.icons.AssetIconPainter
import app.ui.scale.ScreenScale as ScreenScale_p7
import app.ui.sizes.PickerSizes
import app.ui.strings.StringsProvider
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ButtonFrame


/**
 * The one class implements every listed interface. Each overriding method (b, c, d, e, f, w,
 * visitElement, loadAnnotation, updateValue and the rest) reads the slots as the kind serving that
 * interface lays them out, so an interface call on an instance built for another kind fails at its
 * first cast.
 */
class ComponentHolder : Invoker, Handler, Processor, CueParser, AutofillCallback, RenderCallback, q_2, o_2, p_2, k, e_2, u0_2, t0.e_2, AnnotationLoader, ArgumentVisitor, ArrayVisitor, ColumnCountProvider, AutofillListener, VectorSpec {

    // Selects the role this instance plays; each constructor sets it.
    @JvmField
    var kind: Int = 0

    /**
     * Also read as textRenderer and source. For kind 16 it is the deque of calls waiting to run,
     * for the default kind the key-to-reference map used by putRef and releaseEntry, and
     * updateValue fills it lazily with the value vector it returns.
     */
    @JvmField
    var component: Any? = null

    /**
     * Also read as actionButton, content and owner. getOrCreateCache, drawMediaTypeFilters and
     * updateVelocity each write this slot, so any of those writes replaces what the other names
     * return. For kind 16 it is the deque of asynchronous calls currently running.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Also read as controller and items. executorService stores its thread pool here when it finds
     * the slot null, and decayTowardTarget stores its target vector here the same way, so one
     * instance serves only one of those uses.
     */
    @JvmField
    var viewState: Any? = null

    /**
     * Also read as delegate and content5. For kind 16 it is the deque of synchronous calls in
     * flight. drawSelectionBar overwrites it with the delegate it is given on every executed pass.
     */
    @JvmField
    var state: Any? = null

    // The same slots under the names the other parts of this class give them (the class was built
    // from several parts, each naming the slots after what it keeps there).
    var variant: Int
        get() = kind
        set(value) { kind = value }
    var actionButton: Any?
        get() = extra
        set(value) { extra = value }
    var delegate: Any?
        get() = state
        set(value) { state = value }
    var textRenderer: Any?
        get() = component
        set(value) { component = value }
    var content: Any?
        get() = extra
        set(value) { extra = value }
    var controller: Any?
        get() = viewState
        set(value) { viewState = value }
    var source: Any?
        get() = component
        set(value) { component = value }
    var owner: Any?
        get() = extra
        set(value) { extra = value }
    var items: Any?
        get() = viewState
        set(value) { viewState = value }
    var content5: Any?
        get() = state
        set(value) { state = value }


    /**
     * Builds the container layouts for kinds 2, 12, 16 and 27. Any other kind falls to the branch
     * that starts a background task, so an empty holder has to come from another constructor.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> {
                viewState = IndexedCache(0)
                component = TextRenderer(19)
                extra = StyleSpec(12)
                state = AssetIcon(19, false)
            }
            12 -> {
                viewState = ReadableBytes()
                component = ReadableBytes()
                extra = DecodeState()
            }
            16 -> {
                // This is the layout dispatchReadyCalls and findCallWithHost read: component holds
                // calls waiting for a place, extra the asynchronous calls now running, and state
                // the synchronous calls now running. All three must stay ArrayDeques, because
                // those methods cast to that type.
                component = ArrayDeque<Any?>()
                extra = ArrayDeque<Any?>()
                state = ArrayDeque<Any?>()
            }
            27 -> {
                viewState = ObjectPool(10)
                component = SmallMap<Any?, Any?>(0)
                extra = ArrayList<Any?>()
                state = HashSet<Any?>()
            }
            else -> {
                // The map and the reference queue are assigned before IndexedTask(this, 29) is
                // submitted, and the submit comes last. The task therefore sees component, extra
                // and viewState filled, even though it can start before the constructor returns.
                val executor: Executor = Executors.newSingleThreadExecutor(IndexedThreadFactory(2))
                component = HashMap<Any?, Any?>()
                extra = ReferenceQueue<Any?>()
                viewState = executor
                executor.execute(IndexedTask(this, 29))
            }
        }
    }

    /**
     * Sets only kind and leaves all four slots null. The lazily filling methods (executorService,
     * updateValue, updateVelocity, f, decayTowardTarget, updateVelocityVector, getOrCreateCache)
     * create their slot contents on first use.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 6 keeps the source factory, the route and the engine node, and starts viewState as an
     * empty list.
     */
    constructor(source: SourceFactory, route: Route, node: EngineNode) {
        kind = 6
        component = source
        extra = route
        state = node
        viewState = ArrayList<Any?>()
    }

    /**
     * Kind 5 keeps the node in both component and viewState, the parent holder in extra and the
     * item list in state. d() for kind 5 appends its result to the parent's items, which is the
     * parent's viewState slot.
     */
    constructor(node: EngineNode, parent: ComponentHolder, items: ArrayList<*>) {
        kind = 5
        component = node
        extra = parent
        state = items
        viewState = node
    }

    /**
     * Kind 8 keeps the preview player in viewState, and the other three slots get fresh renderer
     * and style objects.
     */
    constructor(player: PreviewPlayer) {
        kind = 8
        viewState = player
        component = TextRenderer(19)
        extra = StyleSpec(12)
        state = TextRenderer(18)
    }

    /**
     * Kind 20 needs the AutofillManager system service and throws IllegalStateException when the
     * context cannot supply one. It sets importantForAutofill to 1 before reading autofillId, and
     * a null id throws through Errors.nullValue, so a successful build always leaves all four
     * slots non-null.
     */
    constructor(view: HostView, tree: AutofillTree) {
        kind = 20
        viewState = view
        component = tree
        val manager = view.context.getSystemService(AutofillManager::class.java)
            ?: throw IllegalStateException("Autofill service could not be located.")
        extra = manager
        view.importantForAutofill = 1
        val autofillId = view.autofillId ?: throw Errors.nullValue("Required value was null.")
        state = autofillId
    }

    /**
     * Kind 29 keeps only the application context, never the passed context itself. With a null
     * context, viewState stays null and state gets AudioProfile.FALLBACK. A non-null context
     * leaves state null.
     */
    constructor(context: Context?) {
        kind = 29
        viewState = context?.applicationContext
        extra = AudioDefaults.DEFAULT
        if (context == null) {
            state = AudioProfile.FALLBACK
        }
    }

    /**
     * Kind 9 keeps the context and the platform callback. state is the menu-to-wrapper cache that
     * dispatchCreateActionMode fills, so one Menu maps to the same wrapper for the life of this
     * holder.
     */
    constructor(context: Context, callback: ActionMode.Callback) {
        kind = 9
        component = context
        viewState = callback
        extra = ArrayList<Any?>()
        state = SmallMap<Menu, Menu>(0)
    }

    /**
     * Kind 28 creates its own handler through MediaUtil.createHandler and registers the routing
     * listener with it. AudioTrack then delivers routing changes through that handler rather than
     * on the caller's thread.
     */
    constructor(track: AudioTrack, receiver: AudioRouteReceiver) {
        kind = 28
        viewState = track
        component = receiver
        val handler = MediaUtil.createHandler(null)
        extra = handler
        val listener = RoutingChangeListener(this)
        state = listener
        // Registration comes last, so the track, receiver, handler and listener slots are already
        // set when the first routing callback arrives.
        track.addOnRoutingChangedListener(listener, handler)
    }

    /**
     * Kind 11 builds a popup around a menu model. The menu's callback and the popup's dismiss
     * listener both point back at this holder, so menu events and dismissal both come through this
     * instance.
     */
    constructor(wrapper: ContextThemeWrapper, anchor: View) {
        kind = 11
        component = anchor
        val menu = MenuModel(wrapper)
        viewState = menu
        menu.callback = MenuCallbackAdapter(this)
        val popup = MenuPopup(wrapper, menu, anchor, false, 2130969602, 0)
        extra = popup
        popup.gravity = 0
        popup.dismissListener = PopupDismissListener(this, 1)
    }

    /**
     * Kind 7 keeps the store, the factory and the default extras, and gives state a fresh
     * StateContainer.
     */
    constructor(store: b0_2, factory: Z_2, defaultExtras: DefaultExtras) {
        kind = 7
        viewState = store
        component = factory
        extra = defaultExtras
        state = StateContainer()
    }

    /**
     * Kind 17 builds one insert adapter and two statement holders, all bound to the same database
     * instance kept in viewState.
     */
    constructor(database: WorkDatabase_Impl) {
        kind = 17
        viewState = database
        component = InsertAdapter(database, 4)
        extra = StatementHolder(database, 1)
        state = StatementHolder(database, 2)
    }

    constructor(list: p0_2<*>?, primary: FormatSpec, secondary: FormatSpec, tertiary: FormatSpec) {
        kind = 21
        viewState = if (list != null) I_2.m(list) else p0_2.y
        component = primary
        extra = secondary
        state = tertiary
    }

    /**
     * Kind 4 stores the same DrawTarget in both state and extra and starts component as an empty
     * list. d() for kind 4 reads that list back as source and stores it only when something was
     * added.
     */
    constructor(target: DrawTarget, transport: Transport) {
        kind = 4
        state = target
        extra = target
        viewState = transport
        component = ArrayList<Any?>()
    }

    /**
     * This is the generic form constructor(config) uses. It sets kind and viewState only and
     * leaves the other three slots null.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        viewState = value
    }

    /**
     * Kind 18 keeps the name string and creates an IndexedObserver bound to this holder.
     */
    constructor(name: String) {
        kind = 18
        viewState = name
        state = IndexedObserver(this, 0)
    }

    /**
     * Kind 26 builds the enhance screen state with a StateContainer, and any other kind builds the
     * denoise state with CodeState(27). drawPreviewControls reads the denoise types only under
     * kind 23, so a denoise holder must be built with kind 23 for that method to cast its slots
     * correctly.
     */
    constructor(screenKey: String, model: ProcessingModel, kind: Int) {
        this.kind = kind
        when (kind) {
            26 -> {
                viewState = model
                val screenState = EnhanceScreenState(screenKey, model)
                component = screenState
                extra = StateContainer()
                // The same screen-state object goes to both component and the PreviewPlayer, so
                // the holder and the player share one screen-state instance.
                state = PreviewPlayer(model, screenState)
            }
            else -> {
                viewState = model
                val screenState = DenoiseScreenState(screenKey, model)
                component = screenState
                extra = CodeState(27)
                state = PreviewPlayer(model, screenState)
            }
        }
    }

    constructor(list: ArrayList<*>, listener: ItemListener) {
        kind = 13
        viewState = StateContainer()
        component = StateContainer()
        extra = IndexedElement(28)
        state = ItemListModel(list, listener)
    }

    /**
     * Kind 22 parses a subtitle index header from initializationData[0], which must be a
     * ByteArray. Only lines starting with "palette: " or "size: " change the BitmapCueState kept
     * in extra; every other line is ignored.
     */
    constructor(initializationData: List<*>) {
        kind = 22
        viewState = ReadableBytes()
        component = ReadableBytes()
        val cueState = BitmapCueState()
        extra = cueState
        // The bytes are decoded as UTF-8, and every char up to and including a space is trimmed
        // from both ends. This removes leading blank lines and trailing newlines before the split.
        val header = String(initializationData[0] as ByteArray, StandardCharsets.UTF_8).trim { it <= ' ' }
        // The pattern accepts both "\n" and "\r\n" endings, so a header with CRLF line breaks
        // parses the same as one with bare newlines.
        for (line in header.split(Regex("\\r?\\n"))) {
            if (line.startsWith("palette: ")) {
                // substring(9) skips exactly the nine characters of "palette: ". The palette array
                // gets one slot per comma-separated entry, so "palette: 000000, ffffff" gives two
                // entries, parsed after trimming as 0 and 16777215.
                val values = line.substring(9).split(",")
                cueState.palette = IntArray(values.size)
                for (i in values.indices) {
                    val palette = cueState.palette
                    val entry = values[i].trim { it <= ' ' }
                    var color = 0
                    try {
                        // parseInt with radix 16 only accepts values up to 7fffffff. An
                        // eight-digit entry above that throws like a non-hex entry does, so its
                        // slot also stays 0.
                        color = Integer.parseInt(entry, 16)
                    } catch (e: RuntimeException) {
                        // An entry that is not hex stays 0.
                    }
                    palette[i] = color
                }
            } else if (line.startsWith("size: ")) {
                // substring(6) skips "size: ". "size: 720x480" splits into ["720", "480"], while
                // "size: 720" gives one part and is skipped without a warning.
                val dimensions = line.substring(6).trim { it <= ' ' }.split("x")
                if (dimensions.size == 2) {
                    try {
                        // width is assigned before height is parsed. "720xabc" therefore leaves
                        // width at 720 with hasSize still false and logs a warning; hasSize
                        // becomes true only when both numbers parse.
                        cueState.width = Integer.parseInt(dimensions[0])
                        cueState.height = Integer.parseInt(dimensions[1])
                        cueState.hasSize = true
                    } catch (e: RuntimeException) {
                        Logs.warning("VobsubParser", "Parsing IDX failed", e)
                    }
                }
            }
        }
    }

    /**
     * Kind 0 keeps the executor, task store, worker tracker and sync guard exactly as passed, with
     * no defaults.
     */
    constructor(executor: Executor, taskStore: TaskStore, workerTracker: WorkerTracker, syncGuard: SyncGuard) {
        kind = 0
        viewState = executor
        component = taskStore
        extra = workerTracker
        state = syncGuard
    }

    /**
     * Kind 15 keeps the playback state in viewState, which drawElapsedTime reads, and puts the
     * TextRenderer that method draws with in extra.
     */
    constructor(playback: PlaybackState) {
        kind = 15
        viewState = playback
        component = TextRenderer(18)
        extra = TextRenderer(19)
        state = AssetIcon(19, false)
    }

    /**
     * Builds an ActionButton from the config and stores it as viewState under kind 24, through the
     * generic (value, kind) constructor.
     */
    constructor(config: RenderConfig) : this(ActionButton(config), 24)

    companion object {
        // One routine serves enqueue, sync-finish and async-finish, chosen by which arguments are
        // non-null. It first retires a finished call or queues a new one, then moves ready calls
        // into the running set and hands them to the executor. The dispatcher must be a kind 16
        // holder with its three deques in that constructor's layout.
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun dispatchReadyCalls(
            dispatcher: ComponentHolder,
            enqueued: QueuedCall?,
            finishedSync: HttpCall?,
            finishedAsync: QueuedCall?,
            mask: Int
        ) {
            // The low three bits of mask force the matching argument to null: 1 drops enqueued, 2
            // drops finishedSync and 4 drops finishedAsync. The recursive calls below pass 3,
            // which keeps only finishedAsync.
            var newCall = enqueued
            var finishedCall = finishedSync
            var finishedQueued = finishedAsync
            if ((mask and 1) != 0) {
                newCall = null
            }
            if ((mask and 2) != 0) {
                finishedCall = null
            }
            if ((mask and 4) != 0) {
                finishedQueued = null
            }
            // Shutdown is sampled once, before the lock is taken. The whole pass, including the
            // executing loop, follows that one decision even if the pool shuts down partway
            // through.
            val isShutdown = (dispatcher.executorService() as ThreadPoolExecutor).isShutdown
            // Every deque read and write happens inside this block. Only the list of calls to
            // start leaves it, wrapped in ReadyCalls, so callbacks and execute run without the
            // dispatcher lock held.
            val ready = synchronized(dispatcher) {
                // A finished synchronous call must still be in state. Removing one twice, or one
                // never registered, throws IllegalStateException rather than being ignored.
                if (finishedCall != null && !(dispatcher.state as ArrayDeque<Any?>).remove(finishedCall)) {
                    throw IllegalStateException("Call wasn't in-flight!")
                }
                if (finishedQueued != null) {
                    // The call's per-host counter is lowered as it leaves the running deque. This
                    // frees a place for another call to the same host in the promotion loop below.
                    finishedQueued.hostCallCount.decrementAndGet()
                    if (!(dispatcher.extra as ArrayDeque<Any?>).remove(finishedQueued)) {
                        throw IllegalStateException("Call wasn't in-flight!")
                    }
                }
                // A new call goes to the end of the ready deque. Unless it is exclusive, it takes
                // the counter object of a running or ready call to the same host, so all calls to
                // one host raise and read one shared count.
                if (newCall != null) {
                    (dispatcher.component as ArrayDeque<Any?>).add(newCall)
                    val call = newCall.call
                    if (!call.isExclusive) {
                        val existing = dispatcher.findCallWithHost(call.request.url.host)
                        if (existing != null) {
                            newCall.hostCallCount = existing.hostCallCount
                        }
                    }
                }
                if ((finishedCall != null || finishedQueued != null) &&
                    (isShutdown || (dispatcher.extra as ArrayDeque<Any?>).isEmpty())
                ) {
                    // Result unused; no idle callback is run here.
                    (dispatcher.state as ArrayDeque<Any?>).isEmpty()
                }
                // Promotion walks the ready deque from front to back. A promoted call is removed
                // from ready, its host count is raised, and it is added both to the running deque
                // and to the list to start.
                if (!isShutdown) {
                    val executable = ArrayList<Any?>()
                    val iterator = (dispatcher.component as ArrayDeque<Any?>).iterator()
                    while (iterator.hasNext()) {
                        val queued = iterator.next() as QueuedCall
                        // At most 64 running calls in total and 5 per host.
                        if ((dispatcher.extra as ArrayDeque<Any?>).size >= 64) {
                            // The running limit is checked before each candidate. Once 64 calls
                            // are running the loop ends, and every remaining call stays queued in
                            // its original order.
                            break
                        }
                        // A host already at 5 running calls is skipped but left in place, so a
                        // later call to another host can still be promoted past it. For example,
                        // with host A at 5 and host B at 2, a queue [A, B] promotes only B.
                        if (queued.hostCallCount.get() < 5) {
                            iterator.remove()
                            queued.hostCallCount.incrementAndGet()
                            executable.add(queued)
                            (dispatcher.extra as ArrayDeque<Any?>).add(queued)
                        }
                    }
                    ReadyCalls(executable)
                } else {
                    // On shutdown nothing is promoted. The whole ready deque is copied and
                    // cleared, and those calls are failed below without their host counters ever
                    // being raised.
                    val remaining = Lists.toList(dispatcher.component as ArrayDeque<Any?>)
                    (dispatcher.component as ArrayDeque<Any?>).clear()
                    ReadyCalls(remaining)
                }
            }
            // This loop runs outside the lock, so failure callbacks and the recursive finish calls
            // can enter the dispatcher again without blocking on a lock this thread already holds.
            val size = ready.calls.size
            for (i in 0 until size) {
                val queued = ready.calls[i] as QueuedCall
                if (queued !== newCall) {
                    queued.call
                }
                if (isShutdown) {
                    // Calls drained at shutdown get an InterruptedIOException with no cause. Each
                    // call is marked failed first, and then its callback receives the same
                    // exception.
                    val error = InterruptedIOException("executor rejected")
                    error.initCause(null)
                    val httpCall = queued.call
                    httpCall.failWith(error)
                    queued.callback.onFailure(httpCall, error)
                } else {
                    val service = dispatcher.executorService()
                    val httpCall = queued.call
                    try {
                        try {
                            (service as ThreadPoolExecutor).execute(queued)
                            // This is reached only when execute returns normally. continue skips
                            // the finish step below, and the call stays in the running deque.
                            continue
                        } catch (e: RejectedExecutionException) {
                            val error = InterruptedIOException("executor rejected")
                            error.initCause(e)
                            val rejectedCall = queued.call
                            rejectedCall.failWith(error)
                            queued.callback.onFailure(rejectedCall, error)
                        }
                    } catch (e: Throwable) {
                        // Any other throwable, including one thrown by a failure callback, still
                        // finishes the call through its client's dispatcher before being rethrown.
                        // The running deque and the host count therefore never keep a call that
                        // will not run.
                        dispatchReadyCalls(httpCall.client.dispatcher, null, null, queued, 3)
                        throw e
                    }
                    // Mask 3 clears enqueued and finishedSync, so this pass only retires queued
                    // and then tries to promote more ready calls into the freed place.
                    dispatchReadyCalls(httpCall.client.dispatcher, null, null, queued, 3)
                }
            }
        }
    }

    /**
     * Draws the trash icon with a remembered click action. parallelism carries the caller's change
     * bits, with this holder tracked in the 0x6 slot.
     */
    fun drawTrashButton(composer: ComposeContext, parallelism: Int) {
        val context = composer as ComposeContextImpl
        context.startRestartGroup(-486789479)
        // When the caller set neither bit of 6, this method computes its own: 4 if
        // context.changed(this) reports a change, otherwise 2. With parallelism 0 and no change
        // the result is 2, and (2 and 3) != 2 is false.
        val dirty = if ((parallelism and 6) == 0) {
            (if (context.changed(this)) 4 else 2) or parallelism
        } else {
            parallelism
        }
        if (context.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val icon = component as AssetIcon
            viewState as ActionButton
            val invalid = context.changed(this)
            var remembered = context.rememberedValue()
            // The click action is rebuilt only when this holder changed or nothing has been
            // remembered yet. Otherwise the same IndexedAction is reused across recompositions.
            if (invalid || remembered === ComposeMarkers.EMPTY) {
                remembered = IndexedAction(this, 13)
                context.updateRememberedValue(remembered)
            }
            val onClick = remembered as Action
            icon.draw(
                "ic_media_picker_trash.png",
                androidx.compose.foundation.a_2.f(
                    androidx.compose.foundation.layout.c_2.l(
                        androidx.compose.foundation.layout.a_2.k(BaseModifier.EMPTY, Spacing.iconPadding),
                        Sizes.iconSize
                    ),
                    false,
                    null,
                    IndexedHandler(18, onClick),
                    15
                ),
                IconTints.current.tint,
                context,
                6,
                0
            )
        } else {
            context.skipToGroupEnd()
        }
        val scope = context.endRestartGroup()
        if (scope != null) {
            // The restart block carries the original parallelism, not dirty, so a re-run works out
            // the change bits from scratch.
            scope.block = TrashRestart(this, parallelism, 10)
        }
    }

    /**
     * Unlike menus, the item wrapper is built fresh on every click and is never cached. The mode
     * goes through wrapActionMode in both dispatch methods.
     */
    fun dispatchActionItemClicked(mode: CompatActionMode, item: MenuItem): Boolean {
        return (viewState as ActionMode.Callback).onActionItemClicked(
            wrapActionMode(mode),
            MenuItemWrapper(component as Context, item as CompatMenuItem)
        )
    }

    /**
     * Shows the position from the PlaybackState in viewState as hours:minutes:seconds, read
     * through d_2.b on every executed pass.
     */
    fun drawElapsedTime(composer: ComposeContext, parallelism: Int) {
        val context = composer as ComposeContextImpl
        context.startRestartGroup(-602230784)
        val dirty = if ((parallelism and 6) == 0) {
            (if (context.changed(this)) 4 else 2) or parallelism
        } else {
            parallelism
        }
        if (context.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val args = arrayOfNulls<Any>(3)
            val position = androidx.compose.runtime.d_2.b((viewState as PlaybackState).position, context)
            val renderer = extra as TextRenderer
            // The position is treated as milliseconds and cut, not rounded, to whole seconds. For
            // example, 3723500 gives 3723 seconds, which splits into 1 hour, 2 minutes and 3
            // seconds.
            val totalSeconds = ((position.value as Number).toFloat() / 1000).toInt()
            val hours = totalSeconds / 3600
            val minutes = totalSeconds % 3600 / 60
            val seconds = totalSeconds % 60
            args[0] = hours
            args[1] = minutes
            args[2] = seconds
            // %02d pads each part to two digits, so the example above prints "01:02:03". Only
            // minutes and seconds are bounded by the modulo, so hours above 99 print more digits.
            renderer.draw(
                String.format("%02d:%02d:%02d", *Arrays.copyOf(args, 3)),
                TextStyles.timer,
                AppColors.current().neutralPrimary,
                0,
                0,
                null,
                0L,
                context,
                48,
                120
            )
        } else {
            context.skipToGroupEnd()
        }
        val scope = context.endRestartGroup()
        if (scope != null) {
            scope.block = TimerRestart(this, parallelism, 0)
        }
    }

    /**
     * Wraps each Menu once. The first call for a menu stores a MenuWrapper in the state map, and
     * later calls reuse it, so the callback always sees the same wrapper object for the same menu.
     */
    @Suppress("UNCHECKED_CAST")
    fun dispatchCreateActionMode(mode: CompatActionMode, menu: Menu): Boolean {
        val callback = viewState as ActionMode.Callback
        val wrappedMode: ActionModeWrapper = wrapActionMode(mode)
        val menus = state as SmallMap<Menu, Menu>
        var wrappedMenu: Menu? = menus.get(menu)
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(component as Context, menu as MenuModel)
            menus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrappedMode, wrappedMenu)
    }

    /**
     * Chooses which audio preview a processing screen shows. Kind 23 reads the denoise layout and
     * any other kind the enhance layout, and each returns early when the mode needs a processed
     * file that does not exist yet.
     */
    fun drawPreviewControls(composer: ComposeContext, parallelism: Int) {
        when (kind) {
            23 -> {
                val screenState = component as DenoiseScreenState
                val player = state as PreviewPlayer
                val model = viewState as ProcessingModel
                val context = composer as ComposeContextImpl
                context.startRestartGroup(2133872693)
                // Unlike drawTrashButton, this always ORs its own 4-or-2 bit into the caller's
                // flags, whatever the caller already set.
                val dirty = (if (context.changed(this)) 4 else 2) or parallelism
                if (context.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
                    val previewMode = androidx.compose.runtime.d_2.b(screenState.previewMode, context)
                    val showResult = androidx.compose.runtime.d_2.b(screenState.showResult, context)
                    // In NOISE_LESS mode without a finalAudioPath there is nothing to play. The
                    // group is closed, a restart block is registered and the method returns
                    // without drawing; the !! calls below rely on this check.
                    if (model.finalAudioPath == null && (previewMode.value as PreviewMode) == PreviewMode.NOISE_LESS) {
                        val scope = context.endRestartGroup()
                        if (scope != null) {
                            scope.block = DenoiseRestart(this, parallelism, 1)
                        }
                        return
                    }
                    // NOISE_LESS plays the processed file through enhancedPreview whatever
                    // showResult holds. Every other mode plays the original.
                    when (previewMode.value as PreviewMode) {
                        PreviewMode.NOISE_LESS -> {
                            context.startReplaceGroup(390811242)
                            val visible = showResult.value as Boolean
                            if (visible) {
                                context.startReplaceGroup(1952271820)
                                player.enhancedPreview(model.finalAudioPath!!, context, 0)
                                context.end(false)
                            } else {
                                if (visible) {
                                    throw ComposeErrors.invalidBranch(context, 1952270008, false)
                                }
                                context.startReplaceGroup(1952274892)
                                player.enhancedPreview(model.finalAudioPath!!, context, 0)
                                context.end(false)
                            }
                            context.end(false)
                        }
                        else -> {
                            context.startReplaceGroup(1952278581)
                            player.originalPreview(context, 0)
                            context.end(false)
                        }
                    }
                } else {
                    context.skipToGroupEnd()
                }
                val scope = context.endRestartGroup() ?: return
                scope.block = DenoiseRestart(this, parallelism, 2)
            }
            else -> {
                val player = state as PreviewPlayer
                val model = viewState as ProcessingModel
                val context = composer as ComposeContextImpl
                context.startRestartGroup(1793437938)
                val dirty = (if (context.changed(this)) 4 else 2) or parallelism
                if (context.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
                    val previewMode = androidx.compose.runtime.d_2.b(
                        (component as EnhanceScreenState).previewMode as MutableStateFlow<*>,
                        context
                    )
                    // Every mode except ORIGINAL needs the processed file. Without finalAudioPath
                    // nothing is drawn, and only the restart block is set.
                    if (model.finalAudioPath == null && (previewMode.value as PreviewMode) != PreviewMode.ORIGINAL) {
                        val scope = context.endRestartGroup()
                        if (scope != null) {
                            scope.block = EnhanceRestart(this, parallelism, 2)
                        }
                        return
                    }
                    when (previewMode.value as PreviewMode) {
                        PreviewMode.ORIGINAL -> {
                            context.startReplaceGroup(1211982162)
                            player.originalPreview(context, 0)
                            context.end(false)
                        }
                        PreviewMode.ENHANCED_V1 -> {
                            context.startReplaceGroup(-1083164710)
                            // ENHANCED_V1 and the remaining modes both read model.finalAudioPath.
                            // The mode only chooses between enhancedV1Preview and enhancedPreview.
                            val v1Path = model.finalAudioPath
                            if (v1Path == null) {
                                context.startReplaceGroup(-1083164711)
                            } else {
                                context.startReplaceGroup(-1083164710)
                                player.enhancedV1Preview(v1Path, context, 0)
                            }
                            context.end(false)
                            context.end(false)
                        }
                        else -> {
                            context.startReplaceGroup(-1083068486)
                            val v2Path = model.finalAudioPath
                            if (v2Path == null) {
                                context.startReplaceGroup(-1083068487)
                            } else {
                                context.startReplaceGroup(-1083068486)
                                player.enhancedPreview(v2Path, context, 0)
                            }
                            context.end(false)
                            context.end(false)
                        }
                    }
                } else {
                    context.skipToGroupEnd()
                }
                val scope = context.endRestartGroup() ?: return
                scope.block = EnhanceRestart(this, parallelism, 3)
            }
        }
    }

    // ---- from ComponentHolder.2.kt ------------------------------------------------------------
    // This file holds part of the class ComponentHolder. It covers the composable sections that
    // draw the not-permitted and failure actions, the playback controls, and the bottom bar,
    // together with the fields those sections read.

    @Composable
    fun renderNotPermittedActions(onProcessFinished: (String, String) -> Unit) {
        // Reads delegate as the MediaScreen. The two buttons appear only while the status is
        // NOT_PERMITTED and disappear on the next recomposition after the status flow moves on.
        val mediaScreen = delegate as MediaScreen

        // State to track processing status
        val processingStatus by mediaScreen.statusFlow.collectAsState()

        // Only shown while processing is not permitted
        if (processingStatus == Status.NOT_PERMITTED) {
            // Each button sits in a Box with weight 1, so the two split the row's width equally
            // after the spacing between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = Dimens.sectionSpacing),
                horizontalArrangement = Arrangement.spacedBy(
                    Dimens.sectionSpacing
                )
            ) {
                // Close button
                Box(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    (actionButton as ButtonRenderer).drawOutlinedButton(
                        text = Config.getLocalization().close,
                        size = Size.LG,
                        onClick = remember(this@ComponentHolder, onProcessFinished) {
                            // remember is keyed on this holder and onProcessFinished, so passing a
                            // different callback builds a new click handler instead of calling a
                            // stale one. The close button here uses index 3, while
                            // renderFailureActions uses 1 and 2.
                            ScopeUpdateBlock(this@ComponentHolder, onProcessFinished, 3)
                        }
                    )
                }
                // Check Pricing button
                Box(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    (actionButton as ButtonRenderer).drawGradientButton(
                        text = Config.getLocalization().checkPricing,
                        size = Size.LG,
                        gradient = GradientBrushes.fromColors(
                            listOf(
                                ThemeManager.getColorTokens().proGradientTop,
                                ThemeManager.getColorTokens().proGradientBottom
                            )
                        ),
                        textColor = ThemeManager.getColorTokens().staticWhitePrimary,
                        onClick = remember(this@ComponentHolder, onProcessFinished) {
                            // This uses the same keys as the close button, so both handlers are
                            // rebuilt together when the callback changes.
                            PricingClickHandler(this@ComponentHolder, onProcessFinished, 1)
                        }
                    )
                }

            }
        }
    }

    @Composable
    fun renderPlaybackControls() {
        // Reads component as the IconRenderer and delegate as the AudioPlayer, and lays out three
        // icons in a centered row.
        val iconRenderer = component as IconRenderer

        // The playing state is collected as Compose state, so a change recomposes the row and
        // swaps the middle icon.
        val mediaPlayer = (delegate as AudioPlayer).playingStateView.collectAsState()

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // PlaybackClickHandler gets 0, 1 and 2 for the backward, middle and forward buttons,
            // in left-to-right order. Each is remembered per holder, so clicks reuse one handler
            // object.
            Box(
                modifier = ViewModelHost.clickModifier(
                    remember(this@ComponentHolder) {
                        PlaybackClickHandler(this@ComponentHolder, 0)
                    }
                )
            ) {
                iconRenderer.drawIconImage(
                    fileName = "ic_backward.png",
                    iconSize = IconSize.XL,
                    color = ThemeManager.getColorTokens().neutralPrimary
                )
            }

            Spacer(modifier = Modifier.width(Dimens.controlSpacing))

            Box(
                modifier = ViewModelHost.clickModifier(
                    remember(this@ComponentHolder) {
                        PlaybackClickHandler(this@ComponentHolder, 1)
                    }
                )
            ) {
                // The middle icon shows pause while playing and play otherwise, at size XXL, which
                // is larger than the XL of the two side buttons.
                iconRenderer.drawIconImage(
                    fileName = if (mediaPlayer.value) "ic_pause.png" else "ic_play.png",
                    iconSize = IconSize.XXL,
                    color = ThemeManager.getColorTokens().neutralPrimary
                )
            }

            Spacer(modifier = Modifier.width(Dimens.controlSpacing))
            Box(
                modifier = ViewModelHost.clickModifier(
                    remember(this@ComponentHolder) {
                        PlaybackClickHandler(this@ComponentHolder, 2)
                    }
                )
            ) {
                iconRenderer.drawIconImage(
                    fileName = "ic_forward.png",
                    iconSize = IconSize.XL,
                    color = ThemeManager.getColorTokens().neutralPrimary
                )
            }
        }
    }

    @Composable
    fun renderFailureActions(onProcessFinished: (String, String) -> Unit) {
        // Same layout as renderNotPermittedActions but at MD size, shown for FAILED and
        // FILE_SIZE_TOO_LARGE. It has a close button (index 1) and a red report button (index 2).
        val mediaScreen = delegate as MediaScreen

        // State to track processing status
        val processingStatus by mediaScreen.statusFlow.collectAsState()

        // Only shown when processing failed or the file is too large
        if (processingStatus == Status.FAILED || processingStatus == Status.FILE_SIZE_TOO_LARGE) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = Dimens.sectionSpacing),
                horizontalArrangement = Arrangement.spacedBy(
                    Dimens.sectionSpacing
                )
            ) {
                // Close button
                Box(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    (actionButton as ButtonRenderer).drawOutlinedButton(
                        text = Config.getLocalization().close,
                        size = Size.MD,
                        onClick = remember(this@ComponentHolder, onProcessFinished) {
                            ScopeUpdateBlock(this@ComponentHolder, onProcessFinished, 1)
                        }
                    )
                }
                // Report issue button
                Box(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    (actionButton as ButtonRenderer).drawGradientButton(
                        text = Config.getLocalization().reportIssue,
                        size = Size.MD,
                        backgroundColor = ThemeManager.getColorTokens().accentRedTertiary,
                        textColor = ThemeManager.getColorTokens().staticWhitePrimary,
                        onClick = remember(this@ComponentHolder, onProcessFinished) {
                            ScopeUpdateBlock(this@ComponentHolder, onProcessFinished, 2)
                        }
                    )
                }

            }
        }
    }

    @Composable
    fun renderBottomBar() {
        // Both branches draw the same bar from viewState as a MediaScreen. They differ only in the
        // type actionButton must have: ImageSlot under variant 23 and ViewModelHost otherwise, so
        // a holder with the wrong type there fails the cast before drawing.
        when(variant) {
            23 -> {
                val model = viewState as MediaScreen
                val data = actionButton as ImageSlot
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ThemeManager.getColorTokens().neutralSenary)
                        .padding(horizontal = Dimens.barHorizontalPadding),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // SpaceBetween places the start section at the left edge and the end section
                    // at the right, in that call order.
                    model.renderStartSection()
                    model.renderEndSection()
                }
            }
            else -> {
                val model = viewState as MediaScreen
                val data = actionButton as ViewModelHost
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ThemeManager.getColorTokens().neutralSenary)
                        .padding(horizontal = Dimens.barHorizontalPadding),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    model.renderStartSection()
                    model.renderEndSection()
                }
            }
        }
    }

    // ---- from ComponentHolder.3.kt ------------------------------------------------------------
    // Drawing functions for the media picker screen: filter chips, the selected media row,
    // media thumbnails and the processing notice. Members declared alongside these:
    //   fun drawTrashButton(composer: n_2, changed: Int)
    //   fun showMediaList(list: ArrayList<*>, composer: n_2, changed: Int)
    //   fun showSwitchedContent(composer: n_2, changed: Int)
    //   fun renderThumbnail(media: P8.c_2, composer: n_2, changed: Int)
    //   fun drawPickerCrossButton(media: P8.c_2, composer: n_2, changed: Int)

    fun drawFilterChip(item: y8.f_2, composer: n_2, changed: Int) {
        // Draws one media-type filter chip. The item's selected state picks the text colour. Bits
        // for item sit at 0x6 and bits for this holder at 0x30.
        val composerImpl = composer as g0.r
        composerImpl.Z(-1679609435)
        // Example: item unchanged (2), this unchanged (16) and no caller bits give 18. 18 and 0x13
        // is 18, so the second argument to composerImpl.O is false.
        val dirty = (if (composerImpl.i(item)) 4 else 2) or changed or (if (composerImpl.i(this)) 32 else 16)
        if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
            val filterComponent = controller as c9.c_2
            val argsChanged = composerImpl.i(this) or composerImpl.i(item)
            var remembered = composerImpl.L()
            // The click action is rebuilt when this holder or the item changes, so a chip never
            // keeps a click bound to a previous item.
            if (argsChanged || remembered === g0.m_2.a) {
                remembered = T.l(16, this, item)
                composerImpl.i0(remembered)
            }
            val onClick = remembered as xf.a_2
            val modifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.a_2.e(
                    androidx.compose.foundation.layout.c_2.b(
                        androidx.compose.foundation.layout.c_2.e(s0.o_2.e, 1.0f),
                        Math.min(q9.a_2.a, q9.a_2.b).toFloat() * 125, 0.0f, 2
                    ),
                    D.j_2(), null, false, null, hc.f_2(11, onClick), 28
                ),
                v8.a_2.f, v8.a_2.g
            )
            // The sequence from here to composerImpl.q(true) recurs in most drawing methods below.
            // It writes the measure policy, locals, key hash and materialized modifier in that
            // order, and writes the hash only when composerImpl.S is set or L() differs from
            // hashCode.
            val measurePolicy = F.q_2.d(s0.c_2.e, false)
            val hashCode = java.lang.Long.hashCode(composerImpl.T)
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, modifier)
            val constructor = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(constructor)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, measurePolicy, Q0.i_2.e)
            g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
            val setHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != hashCode) {
                s2.c_2.t(hashCode, composerImpl, hashCode, setHash)
            }
            g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
            // Selected filters use the highlighted text color
            (textRenderer as y_2).f(
                item.a, w8.a_2.h,
                if ((item.b as G0_2).value as Boolean) x8.a_2.c.c0 else x8.a_2.c.b,
                0, 0, null, 0L, composerImpl, 48, 120
            )
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            // The restart block stores item together with the original changed value, so a re-run
            // draws the same chip.
            scope.d = b8.a_2(this, changed, 9, item)
        }
    }

    /**
     * Draws one selected media entry with drag support. Index bits sit at 0x6, media at 0x30,
     * mediaList at 0x180 and this holder at 0xc00. Each slot is computed here only when the caller
     * left it zero.
     */
    fun drawMediaItem(index: Int, media: P8.c_2, mediaList: SnapshotStateList<P8.c_2>, composer: n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-404787844)
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.e(index)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.g(media)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.g(mediaList)) 256 else 128)
        }
        val fullDirty = if ((changed and 0xc00) == 0) dirty or (if (composerImpl.i(this)) 2048 else 1024) else dirty
        // With all four unchanged the bits are 2|16|128|1024 = 1170. 1170 and 0x493 is 1170, so
        // the second argument is false.
        if (composerImpl.O(fullDirty and 1, (fullDirty and 0x493) != 1170)) {
            val mediaController = controller as md.d_2
            val shifted = fullDirty shr 3
            // argDirty packs the index slot (0xe) together with the mediaList slot shifted down
            // three bits into 0x70, so the checks below can read both with small masks.
            val argDirty = (fullDirty and 0xe) or (shifted and 0x70)
            var rememberedOffset = composerImpl.L()
            val empty = g0.m_2.a
            // The drag offset is a float state created once with 0 and never replaced, so it
            // survives recomposition of this item.
            if (rememberedOffset === empty) {
                rememberedOffset = androidx.compose.runtime.d_2.k(0.0f)
                composerImpl.i0(rememberedOffset)
            }
            val offset = rememberedOffset as g0.Y_2
            val screenWidth = q9.a_2.a
            val screenHeight = q9.a_2.b
            // defaultHeight is 52 times the smaller of the two q9.a_2 values. When
            // mediaController.e holds a non-null value, the item uses 55 instead.
            val defaultHeight = Math.min(screenWidth, screenHeight).toFloat() * 52
            val controllerChanged = composerImpl.i(mediaController)
            var sizeCallback = composerImpl.L()
            if (controllerChanged || sizeCallback === empty) {
                sizeCallback = Z.Y_2(26, mediaController, offset)
                composerImpl.i0(sizeCallback)
            }
            val sized = androidx.compose.foundation.layout.c_2.l(
                androidx.compose.foundation.layout.a_2.g(sizeCallback as xf.k),
                if ((mediaController.e as G0_2).value != null) Math.min(screenWidth, screenHeight).toFloat() * 55 else defaultHeight
            )
            // The item is raised above its neighbours while it is being moved
            val zIndex = if ((offset.value as Number).toFloat() == 0.0f) 0.0f else 1.0f
            val background = androidx.compose.foundation.a_2.b(sized.e(ZIndexElement(zIndex)), x8.a_2.c.r, N.e_2.b(v8.a_2.f))
            val inputsChanged = composerImpl.i(mediaController) or
                    (((argDirty and 0xe) xor 6) > 4 && composerImpl.e(index) || (argDirty and 6) == 4) or
                    (((argDirty and 0x70) xor 0x30) > 32 && composerImpl.g(mediaList) || (argDirty and 0x30) == 32) or
                    composerImpl.d(defaultHeight)
            var rememberedHandler = composerImpl.L()
            // The drag handler depends on the controller, the index, the list and defaultHeight. A
            // change in any of them, or an empty slot, replaces it with a new n9.d_2 handler.
            if (inputsChanged || rememberedHandler === empty) {
                val dragHandler = n9.d_2(mediaController, index, mediaList, offset, defaultHeight)
                composerImpl.i0(dragHandler)
                rememberedHandler = dragHandler
            }
            val handler = rememberedHandler as PointerInputEventHandler
            val withInput = K0.z_2.a(background, mf.z_2.a, handler)
            val measurePolicy = F.q_2.d(s0.c_2.a, false)
            val hashCode = java.lang.Long.hashCode(composerImpl.T)
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, withInput)
            val constructor = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(constructor)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, measurePolicy, Q0.i_2.e)
            g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
            val setHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != hashCode) {
                s2.c_2.t(hashCode, composerImpl, hashCode, setHash)
            }
            g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
            // childDirty moves media's bits from 0x70 down to 0xe and this holder's bits from
            // 0x1c00 down to 0x70. For example, fullDirty 1188 (index 4, media 32, list 128, this
            // 1024) gives 4 | 16 = 20.
            val childDirty = (shifted and 0xe) or ((fullDirty shr 6) and 0x70)
            // The thumbnail, its gradient and the cross button are drawn in that order, as
            // children of the node built above.
            renderThumbnail(media, composerImpl, childDirty)
            drawMediaThumbnail(media, composerImpl, childDirty)
            drawPickerCrossButton(media, composerImpl, childDirty)
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            // The restart block keeps index, media and mediaList together with the original
            // changed value.
            scope.d = Ac.l(this, index, media, mediaList, changed, 5)
        }
    }

    /**
     * Draws the row of selected media. List bits sit at 0x6 and this holder's bits at 0x30.
     */
    fun drawSelectedMediaRow(mediaList: SnapshotStateList<P8.c_2>, composer: n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-1005917957)
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.g(mediaList)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.i(this)) 32 else 16)
        }
        if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
            // An empty list draws nothing: the restart block is set with index 0 and the method
            // returns before any row is built.
            if (mediaList.isEmpty()) {
                val scope = composerImpl.s()
                if (scope != null) {
                    scope.d = n9.f_2(this, mediaList, changed, 0)
                }
                return
            }
            val modifier = androidx.compose.foundation.layout.c_2.e(s0.o_2.e, 1.0f)
            val arrangement = F.k.g(v8.a_2.g)
            // (dirty and 0xe) equals 4 only when the list slot reported a change. Either that or a
            // changed holder rebuilds the remembered row content.
            val listChanged = (dirty and 0xe) == 4
            val argsChanged = composerImpl.i(this) or listChanged
            var rowContent = composerImpl.L()
            if (argsChanged || rowContent === g0.m_2.a) {
                rowContent = Z.Y_2(27, mediaList, this)
                composerImpl.i0(rowContent)
            }
            I0.c_2.J(modifier, null, null, arrangement, null, null, false, null, rowContent as xf.k, composerImpl, 24576, 494)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s() ?: return
        scope.d = n9.f_2(this, mediaList, changed, 1)
    }

    /**
     * Draws the bar holding the trash button and the selected media row. List bits sit at 0x6,
     * delegate at 0x30 and this holder at 0x180.
     */
    fun drawSelectionBar(mediaList: SnapshotStateList<P8.c_2>, delegate: c9.g_2, composer: n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-965732427)
        val dirty = (if (composerImpl.g(mediaList)) 4 else 2) or changed or
                (if (composerImpl.g(delegate)) 32 else 16) or (if (composerImpl.i(this)) 256 else 128)
        if (composerImpl.O(dirty and 1, (dirty and 0x93) != 146)) {
            // Storing the delegate here replaces the state slot, so delegate and content5 return
            // this value to every later call until the next executed pass stores another.
            this.delegate = delegate
            val horizontal = v8.a_2.i
            val top = v8.a_2.a
            // The bar height is 55 times the smaller q9.a_2 value, the same factor drawMediaItem
            // uses when mediaController.e is set.
            val modifier = androidx.compose.foundation.layout.c_2.f(
                androidx.compose.foundation.layout.c_2.e(
                    androidx.compose.foundation.layout.a_2.n(s0.o_2.e, horizontal, top, horizontal, horizontal), 1.0f
                ),
                Math.min(q9.a_2.a, q9.a_2.b).toFloat() * 55
            )
            val rowPolicy = X_2.a(F.k.g(v8.a_2.g), s0.c_2.k, composerImpl, 54)
            val hashCode = java.lang.Long.hashCode(composerImpl.T)
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, modifier)
            val constructor = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(constructor)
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
            // (dirty shr 6) and 0xe moves this holder's bits from 0x180 to the 0x6 slot
            // drawTrashButton reads: 128 becomes 2 and 256 becomes 4.
            drawTrashButton(composerImpl, (dirty shr 6) and 0xe)
            // The row gets the list bits unchanged and this holder's bits moved from 0x180 to
            // 0x30. For example, list changed (4) and holder unchanged (128) give 4 | 16 = 20.
            drawSelectedMediaRow(mediaList, composerImpl, ((dirty shr 3) and 0x70) or (dirty and 0xe))
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = N_2(this, mediaList, delegate, changed, 25)
        }
    }

    /**
     * Kind 13 always draws, after calling P on the delegate's i. Any other kind draws only while
     * the boolean read from the delegate's b is true; otherwise it returns early with restart
     * index 0.
     */
    fun drawContent(composer: n_2, changed: Int) {
        when (kind) {
            13 -> {
                val composerImpl = composer as g0.r
                composerImpl.Z(1344339499)
                val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
                if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
                    (delegate as o8.d_2).i.P(composerImpl, 0)
                    showSwitchedContent(composerImpl, dirty and 0xe)
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s()
                if (scope != null) {
                    scope.d = o8.a_2(this, changed, 8)
                }
                return
            }
            else -> {
                val composerImpl = composer as g0.r
                composerImpl.Z(-573481277)
                val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
                if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
                    if (!(androidx.compose.runtime.d_2.b((delegate as ia.a_2).b, composerImpl).value as Boolean)) {
                        val scope = composerImpl.s()
                        if (scope != null) {
                            scope.d = p8.a_2(this, changed, 0)
                        }
                        return
                    }
                    showSwitchedContent(composerImpl, dirty and 0xe)
                } else {
                    composerImpl.R()
                }
                val scope = composerImpl.s() ?: return
                scope.d = p8.a_2(this, changed, 1)
                return
            }
        }
    }

    /**
     * Builds the media-type filter list on first use and then shows the media list. mediaTypeList
     * bits sit at 0x6, content at 0x30 and this holder at 0x180.
     */
    fun drawMediaTypeFilters(mediaTypeList: ArrayList<MediaType>, content: c9.e_2, composer: n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-705994354)
        val dirty = (if (composerImpl.i(mediaTypeList)) 4 else 2) or changed or
                (if (composerImpl.g(content)) 32 else 16) or (if (composerImpl.i(this)) 256 else 128)
        if (composerImpl.O(dirty and 1, (dirty and 0x93) != 146)) {
            // Writing content replaces the extra slot, so actionButton and owner also return this
            // c9.e_2 object afterwards.
            this.content = content
            @Suppress("UNCHECKED_CAST")
            val filters = (delegate as d2.a_2).w as SnapshotStateList<y8.f_2>
            // The filter list is built once: "All" first, selected, then one entry per media type
            if (!mediaTypeList.isEmpty() && filters.isEmpty()) {
                // For two types a and b the list becomes "All" (selected), then a and b (not
                // selected), each with its own state. The build runs only while filters is empty,
                // so a later, different mediaTypeList does not rebuild it.
                val allSelected = androidx.compose.runtime.d_2.k(true)
                val allFilter = y8.f_2()
                allFilter.a = "All"
                allFilter.b = allSelected
                filters.add(allFilter)
                val typeFilters = mediaTypeList.map { mediaType ->
                    val type = mediaType.type
                    val selected = androidx.compose.runtime.d_2.k(false)
                    val filter = y8.f_2()
                    filter.a = type
                    filter.b = selected
                    filter
                }
                filters.addAll(typeFilters)
            }
            // showMediaList gets the list bits in 0x6 and this holder's bits moved from 0x180 to
            // 0x30.
            showMediaList(mediaTypeList, composerImpl, ((dirty shr 3) and 0x70) or (dirty and 0xe))
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = N_2(this, mediaTypeList, content, changed, 24)
        }
    }

    /**
     * Shows the "please do not lock or switch screen" notice, with a bulb icon, only while the
     * status is IN_PROGRESS. Any other status sets restart index 0 and returns before anything is
     * drawn.
     */
    fun drawProcessingWarning(composer: n_2, changed: Int) {
        val statusHolder = controller as Y_2
        val composerImpl = composer as g0.r
        composerImpl.Z(8630031)
        val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
        if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
            val status = androidx.compose.runtime.d_2.b(statusHolder.g as MutableStateFlow<*>, composerImpl).value as Status
            if (status != Status.IN_PROGRESS) {
                val scope = composerImpl.s()
                if (scope != null) {
                    scope.d = la.c_2(this, changed, 0)
                }
                return
            }
            val spacing = u9.a_2.f
            val base = s0.o_2.e
            val modifier = androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.a_2.m(
                    A1.c_2.t(base, spacing, composerImpl, base, 1.0f), u9.a_2.c, 0.0f, 2
                ),
                w9.c_2.a().getBgAppPrimary_0d7_KjU(), N.e_2.b(u9.a_2.i)
            )
            val padding = u9.a_2.d
            val padded = androidx.compose.foundation.layout.a_2.l(modifier, padding, padding)
            val rowPolicy = X_2.a(F.k.e, s0.c_2.k, composerImpl, 54)
            val hashCode = java.lang.Long.hashCode(composerImpl.T)
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, padded)
            val constructor = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(constructor)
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
            (delegate as O4.e_2)
                .e("ic_bulb.png", IconSize.LG, w9.c_2.a().getNeutralSecondary_0d7_KjU(), 0L, 0.0f, 0.0f, composerImpl, 54, 56)
            F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.o(base, padding))
            (textRenderer as O4.e_2)
                .g(
                    t9.b_2.a().getPleaseDoNotLockOrSwitchScreen(), null, w9.c_2.a().getNeutralSecondary_0d7_KjU(), 0,
                    5, null, 0L, composerImpl, 24576, 106
                )
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s() ?: return
        scope.d = la.c_2(this, changed, 3)
    }

    /**
     * Draws the media area. Non-photo items get a gradient overlay, and the content slot (extra)
     * then draws the media at 16 times the smaller q9.a_2 value in height.
     */
    fun drawMediaThumbnail(media: P8.c_2, composer: n_2, changed: Int) {
        val mediaController = controller as md.d_2
        val composerImpl = composer as g0.r
        composerImpl.Z(1452877464)
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.g(media)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.i(this)) 32 else 16)
        }
        if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
            val mediaType = media.h
            val base = s0.o_2.e
            val fillHeight = androidx.compose.foundation.layout.c_2.d(base, 1.0f)
            // Everything except photos gets a gradient at the bottom
            val overlay: s0.r = when (mediaType) {
                MediaType.PHOTO -> base
                else -> {
                    val fadeStart = z0.p_2.g
                    // The gradient repeats fadeStart four times before the final s8.a_2.a colour,
                    // so only the last stop differs.
                    val gradientColors = arrayOf(
                        z0.p_2(fadeStart),
                        z0.p_2(fadeStart),
                        z0.p_2(fadeStart),
                        z0.p_2(fadeStart),
                        z0.p_2(s8.a_2.a)
                    )
                    androidx.compose.foundation.a_2.a(base, xc.g_2.c(a.b_2.R(gradientColors)), null, 6)
                }
            }
            val modifier = fillHeight.e(overlay)
            val measurePolicy = F.q_2.d(s0.c_2.h, false)
            val hashCode = java.lang.Long.hashCode(composerImpl.T)
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, modifier)
            val constructor = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(constructor)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, measurePolicy, Q0.i_2.e)
            g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
            val setHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != hashCode) {
                s2.c_2.t(hashCode, composerImpl, hashCode, setHash)
            }
            g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
            (content as Y8.f_2)
                .a(
                    media, 0L, null,
                    androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.layout.c_2.f(
                            androidx.compose.foundation.layout.c_2.e(base, 1.0f),
                            Math.min(q9.a_2.a, q9.a_2.b).toFloat() * 16
                        ),
                        v8.a_2.b
                    ),
                    null, true, composerImpl, (dirty and 0xe) or 0x30000, 22
                )
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = n9.e_2(this, media, changed, 0)
        }
    }

    // ---- from ComponentHolder.4.kt ------------------------------------------------------------
    // Compose drawing routines for the media thumbnail, media list, status and progress
    // text of the processing screens.
    constructor(variant: Int, component: Any, actionButton: Any, delegate: Any, viewState: Any?) {
        // Sets all five fields directly from the arguments, with actionButton going to extra and
        // delegate to state, matching the alias layout above.
        this.kind = variant
        this.component = component
        this.extra = actionButton
        this.state = delegate
        this.viewState = viewState
    }

    /**
     * Loads a thumbnail file asynchronously and shows it once available; until then, or when none
     * is found, it shows an icon for the media type.
     */
    @Composable
    fun showMediaThumbnail(
        resultPath: String,
        type: MediaType,
        name: String
    ) {
        val ctx = LocalContext.current

        // produceState starts at null and reruns the loader whenever resultPath or type changes.
        // The icon fallback therefore shows until a file arrives, and also whenever the loader
        // returns null.
        val thumbnailFile by produceState<File?>(null, resultPath, type) {
            value = MediaUtils.getMediaData(ctx, resultPath, type)
        }

        if (thumbnailFile != null) {
            val imageContext = LocalContext.current
            // The request is rebuilt only when the file changes. The absolute path serves as both
            // the memory and the disk cache key, so the same file always maps to the same cache
            // entries.
            val request = remember(thumbnailFile) {
                thumbnailFile?.let { file ->
                    ImageRequest.Builder(imageContext)
                        .data("file://" + file.absolutePath)
                        .memoryCacheKey(file.absolutePath)
                        .diskCacheKey(file.absolutePath)
                        .build()
                }
            }
            AsyncImage(
                model = request,
                contentDescription = name,
                modifier = Modifier
                    .fillMaxSize(),
            )
        }
        else {
            // The placeholder icon fills the box inside placeholderPadding. Photos use z0.p_2.g as
            // the tint, and other types use the palette tint.
            var comp = this.component as ExtraBillingParams
            comp.kind(
                icon = MediaUtils.iconForMediaType(type),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(SpacingTokens.placeholderPadding),
                tint = if (type == MediaType.PHOTO) z0.p_2.g else IconColors.palette.tint
            )
        }
    }

    @Composable
    fun showMediaList(
        resultArray: ArrayList<*>
    ) {
        var comp = viewState as ResultListState

        // The list is only shown when enabled and there is more than one result.
        if (!comp.isEnabled.value || resultArray.size <= 1) {
            return
        }

        // The rows come from mediaListItems, applied to the LazyColumn's own scope.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            mediaListItems(this)
        }
    }


    @Composable
    fun showOkayButton() {
        // The trailing lambda calls onOkayClick on each click; no action is remembered.
        var btn = actionButton as AppButton
        btn.render(
            text = Config.getLocalization().okay,
            size = Size.LG,
        ) {
            onOkayClick()
        }
    }

    @Composable
    fun showContent() {
        // Stacks elapsed time, playback controls and timer from top to bottom, centered
        // horizontally.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            drawElapsedTime()
            renderPlaybackControls()
            renderTimer()
        }
    }

    @Composable
    fun showLongStatusText() {
        // Picks a long status description. CANCELED, FAILED, NOT_PERMITTED and FILE_SIZE_TOO_LARGE
        // map to fixed texts. Any other status, such as IN_PROGRESS, shows either the audio-filter
        // text or the processor type's long description.
        val textDrawer = component as TextComponents
        val holder = delegate as ProcessingStatusHolder
        val processorType by (holder.processorType as MutableStateFlow<ProcessorType>).collectAsState()
        val status by (holder.status as MutableStateFlow<Status>).collectAsState()
        // processType is null when there is no service or no task. The else branch then uses the
        // processor-type text.
        val processType = (holder.service as ProcessingService?)?.task?.getProcessType()
        val text = Config.getLocalization()

        val statusText = when (status) {
            Status.CANCELED -> text.processCancelledLongDescription
            Status.FAILED -> {
                // The error message is matched case-insensitively by substring. "Output does Not
                // Contain Any Stream" selects the no-audio-stream text and "No space left on
                // device" the storage text; a null or any other message gives the generic failure
                // text.
                val errorMessage = (holder.service as ProcessingService?)?.task?.errorMessage as String?
                if (errorMessage != null && errorMessage.contains("does not contain any stream", ignoreCase = true))
                    text.noAudioStreamFoundDescription
                else if (errorMessage != null && errorMessage.contains("no space left on device", ignoreCase = true))
                    text.noStorageSpaceDescription
                else text.processFailedLongDescription
                }
            Status.NOT_PERMITTED -> text.demoLimitExceededMessage
            Status.FILE_SIZE_TOO_LARGE -> text.fileSizeIsTooLargeMessage
            else -> {
                if (processType == ProcessType.AUDIO_FILTER)
                    text.weAreProcessingYourAudioToMakeItShine
                else {
                    (holder.processorTypeText as ProcessorTypeText).getLongDescription(processorType)
                }
            }
        }

        textDrawer.drawHighlightText(
            text = statusText,
            style = AppTypography.descriptionStyle,
            color = AppColors_p4.current().neutralSecondary,
            textAlign = TextAlign.Center,
            maxLines = 5,
            modifier = Modifier
                .fillMaxWidth(),
        )
    }

    @Composable
    fun showShortStatusText() {
        // Short form of the status text, drawn in the title style with at most two lines.
        // FILE_SIZE_TOO_LARGE shares the short failed text, while the long form has its own
        // message for it.
        val textDrawer = component as TextComponents
        val holder = delegate as ProcessingStatusHolder
        val processorType by (holder.processorType as MutableStateFlow<ProcessorType>).collectAsState()
        val status by (holder.status as MutableStateFlow<Status>).collectAsState()
        val processType = (holder.service as ProcessingService?)?.task?.getProcessType()
        val text = Config.getLocalization()

        val statusText = when (status) {
            Status.CANCELED -> text.processCancelledShortDescription
            Status.FAILED -> text.processFailedShortDescription
            Status.NOT_PERMITTED -> text.demoLimitExceeded
            Status.FILE_SIZE_TOO_LARGE -> text.processFailedShortDescription
            else -> {
                if (processType == ProcessType.AUDIO_FILTER)
                    text.audioInProgress
                else (holder.processorTypeText as ProcessorTypeText).getShortDescription(processorType)
            }
        }

        textDrawer.drawHighlightText(
            text = statusText,
            style = AppTypography.titleStyle,
            textAlign = TextAlign.Center,
            maxLines = 2,
            modifier = Modifier
                .fillMaxWidth(),
        )
    }

    @Composable
    fun showProgressPercent() {
        // The percentage shows only for IN_PROGRESS and IDLE, and the progress flow is collected
        // only after that check passes.
        val holder = delegate as ProcessingStatusHolder
        val status = (holder.status as MutableStateFlow<Status>).collectAsState().value
        // The percentage is only shown while processing is idle or running.
        if (status != Status.IN_PROGRESS && status != Status.IDLE) {
            return
        }
        val progressValue by (holder.progress as MutableStateFlow<Double?>).collectAsState()
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The indicator is drawn first and the label second inside a centered Box, so the
            // label is drawn on top of the indicator.
            drawValueIndicator()
            val textDrawer = component as TextComponents
            val progress = progressValue?.toFloat()
            // Progress is truncated to two decimals, not rounded. 7.25 gives "7.25"; 7.0625 gives
            // 706 hundredths and so "7.06", with the leading zero added; a null value gives "0.0".
            val percent = if (progress == null) {
                "0.0"
            } else {
                val whole = progress.toInt()
                val fraction = (progress * 100).toInt() % 100
                whole.toString() + "." + (if (fraction < 10) "0" + fraction else fraction.toString())
            }
            textDrawer.drawSliderLabel(
                text = percent + "%"
            )
        }
    }

    @Composable
    fun showSwitchedContent() {
        // Variant 2 shows the dialog while its visibility flow is true and dismisses through
        // onDialogDismiss. Variant 13 shows it while screenState.showDialog is true, with an empty
        // dismiss action. Any other variant always shows its default content, also with an empty
        // dismiss action.
        when (this.variant) {
        2 -> {
            val dialogVisibility = this.delegate as DialogVisibility
            if (!dialogVisibility.isVisible.collectAsState().value) {
                return
            }
            android.support.v4.media.session.a_2.a({ onDialogDismiss() }) {
                dialogContent()
            }
        }
        13 -> {
            val screenState = this.viewState as ScreenState
            if (!screenState.showDialog.collectAsState().value) {
                return
            }
            android.support.v4.media.session.a_2.a({}) {
                screenDialogContent()
            }
        }
        else -> {
            android.support.v4.media.session.a_2.a({}) {
                defaultDialogContent()
            }
        }
    }
    }

    // Longest duration among the per-component animations.
    override fun b(initialValue: x.o_2, targetValue: x.o_2, initialVelocity: x.o_2): Long {
        // Starts from 0, so an empty vector gives 0. For each index it asks the delegate's spec at
        // that index for its duration and keeps the largest.
        val size = initialValue.b()
        var maxDuration = 0L
        for (index in 0 until size) {
            maxDuration = Math.max(
                maxDuration,
                (delegate as x.p_2).get(index).d(initialValue.a(index), targetValue.a(index), initialVelocity.a(index))
            )
        }
        return maxDuration
    }

    // ---- from ComponentHolder.5.kt ------------------------------------------------------------

    fun drawFooter(composer: n_2, changed: Int) {
        // Both kinds draw the same padded footer with the start and end sections. The only
        // differences are the type owner must have (w_2 under kind 23, E_2 otherwise) and the
        // restart class used.
        when (kind) {
            23 -> {
                val sections = content5 as ScreenSections
                owner as w_2
                val comp = composer as g0.r
                comp.Z(-1228270008)
                val dirty = (if (comp.i(this)) 4 else 2) or changed
                if (comp.O(dirty and 1, (dirty and 3) != 2)) {
                    val spacing = Dimens.spacingLarge
                    val base = s0.o_2.e
                    val spaced = A1.c_2.t(base, spacing, comp, base, 1.0F)
                    val padding = Dimens.spacingMedium
                    val padded = androidx.compose.foundation.layout.a_2.n(spaced, padding, Dimens.spacingSmall, padding, padding)
                    val measurePolicy = F.q_2.d(s0.c_2.a, false)
                    val compositeKey = java.lang.Long.hashCode(comp.T)
                    val locals = comp.m()
                    val modifier = s0.a_2.c(comp, padded)
                    val factory = Q0.i_2.b
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    g0.b_2.h(comp, measurePolicy, Q0.i_2.e)
                    g0.b_2.h(comp, locals, Q0.i_2.d)
                    val setKey = Q0.i_2.f
                    if (comp.S || comp.L() != compositeKey) {
                        s2.c_2.t(compositeKey, comp, compositeKey, setKey)
                    }
                    g0.b_2.h(comp, modifier, Q0.i_2.c)
                    sections.drawFooterStart(comp, 0)
                    sections.drawFooterEnd(comp, 0)
                    comp.q(true)
                } else {
                    comp.R()
                }
                val scope = comp.s()
                if (scope != null) {
                    scope.d = va.e_2(this, changed, 0)
                }
                return
            }
            else -> {
                val sections = content5 as ScreenSections
                owner as E_2
                val comp = composer as g0.r
                comp.Z(-1362169595)
                val dirty = (if (comp.i(this)) 4 else 2) or changed
                if (comp.O(dirty and 1, (dirty and 3) != 2)) {
                    val spacing = Dimens.spacingLarge
                    val base = s0.o_2.e
                    val spaced = A1.c_2.t(base, spacing, comp, base, 1.0F)
                    val padding = Dimens.spacingMedium
                    val padded = androidx.compose.foundation.layout.a_2.n(spaced, padding, Dimens.spacingSmall, padding, padding)
                    val measurePolicy = F.q_2.d(s0.c_2.a, false)
                    val compositeKey = java.lang.Long.hashCode(comp.T)
                    val locals = comp.m()
                    val modifier = s0.a_2.c(comp, padded)
                    val factory = Q0.i_2.b
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    g0.b_2.h(comp, measurePolicy, Q0.i_2.e)
                    g0.b_2.h(comp, locals, Q0.i_2.d)
                    val setKey = Q0.i_2.f
                    if (comp.S || comp.L() != compositeKey) {
                        s2.c_2.t(compositeKey, comp, compositeKey, setKey)
                    }
                    g0.b_2.h(comp, modifier, Q0.i_2.c)
                    sections.drawFooterStart(comp, 0)
                    sections.drawFooterEnd(comp, 0)
                    comp.q(true)
                } else {
                    comp.R()
                }
                val scope = comp.s()
                if (scope != null) {
                    scope.d = xa.e_2(this, changed, 5)
                }
                return
            }
        }
    }

    /**
     * Appends a wg.i_2 built from classId and name to the items list kept in viewState.
     */
    override fun c(classId: rg.b_2, name: rg.e_2) {
        (items as ArrayList<Any?>).add(wg.i_2(classId, name))
    }

    /**
     * Draws the seek slider from the player view model in items, followed by a spacer
     * spacingMedium high.
     */
    fun drawSeekBar(composer: n_2, changed: Int) {
        val viewModel = items as PlayerViewModel
        val comp = composer as g0.r
        comp.Z(2139665644)
        val dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (comp.i(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (comp.O(dirty and 1, (dirty and 3) != 2)) {
            val positionState = androidx.compose.runtime.d_2.b(viewModel.position, comp)
            val durationState = androidx.compose.runtime.d_2.b(viewModel.duration, comp)
            val position = (positionState.getValue() as Number).toFloat()
            // Negative positions are shown as 0 and durations below 0.1 as 0.1, so the range
            // 0..duration never collapses to a point. A duration of 0 gives the range 0..0.1 with
            // the value at 0.
            val clampedPosition = if (position < 0.0F) 0.0F else position
            val duration = (durationState.getValue() as Number).toFloat()
            val clampedDuration = if (duration < 0.1F) 0.1F else duration
            val base = s0.o_2.e
            val sliderModifier = androidx.compose.foundation.layout.c_2.e(base, 1.0F)
            val range = Df.d_2(0.0F, clampedDuration)
            val thumbColor = AppTheme.colors().getNeutralPrimary_0d7_KjU()
            val activeTrackColor = AppTheme.colors().getNeutralPrimary_0d7_KjU()
            val inactiveTrackColor = AppTheme.colors().getNeutralQuinary_0d7_KjU()
            val transparent = z0.p_2.g
            val sliderColors = f1_2.d(thumbColor, activeTrackColor, transparent, inactiveTrackColor, transparent, 0L, 0L,
                    comp, 992)
            val changedThis = comp.i(this)
            var onValueChange = comp.L()
            // The value-change action is remembered per holder and rebuilt only when this holder
            // changes, so each drag reuses one l0_2 instance.
            if (changedThis || onValueChange == g0.m_2.a) {
                onValueChange = l0_2(this, 19)
                comp.i0(onValueChange)
            }
            m1_2.a(clampedPosition, onValueChange as xf.k, sliderModifier, false, range, null, sliderColors, null, comp, 0, 360)
            F.e_2.b(comp, androidx.compose.foundation.layout.c_2.f(base, Dimens.spacingMedium))
        } else {
            comp.R()
        }
        val scope = comp.s()
        if (scope != null) {
            scope.d = qa.a_2(this, changed, 1)
        }
    }

    /**
     * Finishes a collected group according to kind. Kind 4 stores the collected list, kind 5 hands
     * its result to the parent, and every other kind turns the collected elements into an argument
     * on the loader.
     */
    override fun d() {
        when (kind) {
            4 -> {
                // Kind 4 stores the list in owner's w map under items only when at least one
                // element was collected, so an empty collection leaves no entry.
                val elements: MutableCollection<Any?> = source as ArrayList<Any?>
                if (!elements.isEmpty()) {
                    ((owner as d2.a_2).w as HashMap<Any?, Any?>).put(items as t_2, elements)
                }
                return
            }
            // Kind 5 first calls d() on source, then appends a wg.a_2 built from its content5 list
            // to the parent holder's items, which is the parent's viewState.
            5 -> {
                (source as G_2).d()
                ((owner as ComponentHolder).items as ArrayList<Any?>).add(wg.a_2(nf.o_2.Y0(content5 as ArrayList<Any?>) as Of.b_2))
                return
            }
            else -> {
                // The remaining kinds do nothing when owner holds no name. With a name, a
                // parameter found through Tg.f_2.x receives the collected list with that
                // parameter's type. Otherwise, only when S0 accepts loader.z_3 and the name is
                // "value", the a_3 of each wg.a_2 element is appended to loader.A.
                val loader = content5 as G_2
                val name = owner as rg.e_2?
                val elements = items as ArrayList<Any?>
                if (name != null) {
                    val parameter = Tg.f_2.x(name, loader.y as Nf.e_2)
                    if (parameter != null) {
                        val arguments = loader.w as HashMap<Any?, Any?>
                        val list = Rg.k.d(elements)
                        val type = (parameter as T_2).getType()
                        arguments.put(name, wg.y_2(list, type))
                    } else if ((loader.x_3 as Ba.f_2).S0(loader.z_3 as rg.b_2) && name.b() == "value") {
                        val list = ArrayList<wg.a_2>()
                        for (element in elements) {
                            if (element is wg.a_2) {
                                list.add(element)
                            }
                        }
                        val collection = loader.A as MutableList<Any?>
                        for (annotationValue in list) {
                            collection.add(annotationValue.a_3 as Of.b_2)
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Wraps drawPlayerContent in its own restart group and passes this holder's bits through in
     * 0xe.
     */
    fun drawPlayer(composer: n_2, changed: Int) {
        val comp = composer as g0.r
        comp.Z(1023999464)
        val dirty = (if (comp.i(this)) 4 else 2) or changed
        if (comp.O(dirty and 1, (dirty and 3) != 2)) {
            drawPlayerContent(comp, dirty and 0xe)
        } else {
            comp.R()
        }
        val scope = comp.s()
        if (scope != null) {
            scope.d = ha.a_2(this, changed, 0)
        }
    }

    /**
     * Forwards the enum argument to the holder kept in items.
     */
    override fun e(name: rg.e_2, enumClassId: rg.b_2, enumEntryName: rg.e_2) {
        (items as G_2).e(name, enumClassId, enumEntryName)
    }

    /**
     * Draws a row with the leading button, the seek bar and the trailing button. Here this
     * holder's bits sit at 0x30, not 0x6.
     */
    fun drawPlayerControls(tab: DemoTab, composer: n_2, changed: Int) {
        val comp = composer as g0.r
        comp.Z(1239651121)
        val dirty = (if (comp.i(this)) 32 else 16) or changed
        if (comp.O(dirty and 1, (dirty and 0x11) != 16)) {
            val arrangement = F.k.e
            val background = AppTheme.colors().getBgAppPrimary_0d7_KjU()
            val shape = D_2.a
            val rowModifier = androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.a_2.b(s0.o_2.e,
                    background, shape), 1.0F), Dimens.spacingExtraSmall)
            val rowPolicy = F.w_2.a(arrangement, s0.c_2.n, comp, 54)
            val compositeKey = java.lang.Long.hashCode(comp.T)
            val locals = comp.m()
            val modifier = s0.a_2.c(comp, rowModifier)
            val factory = Q0.i_2.b
            comp.b0()
            if (comp.S) {
                comp.l(factory)
            } else {
                comp.l0()
            }
            g0.b_2.h(comp, rowPolicy, Q0.i_2.e)
            g0.b_2.h(comp, locals, Q0.i_2.d)
            val setKey = Q0.i_2.f
            if (comp.S || comp.L() != compositeKey) {
                s2.c_2.t(compositeKey, comp, compositeKey, setKey)
            }
            g0.b_2.h(comp, modifier, Q0.i_2.c)
            // (dirty shr 3) and 0xe moves this holder's bits from 0x30 to the 0x6 slot each child
            // reads, so 32 becomes 4 and 16 becomes 2.
            val childFlags = (dirty shr 3) and 0xe
            drawLeadingButton(comp, childFlags)
            drawSeekBar(comp, childFlags)
            drawTrailingButton(comp, childFlags)
            comp.q(true)
        } else {
            comp.R()
        }
        val scope = comp.s()
        if (scope != null) {
            scope.d = b8.a_2(this, changed, 12, tab)
        }
    }

    /**
     * Writes the end velocity of every component into one vector kept in content5. The vector is
     * created from initialVelocity on the first call and overwritten afterwards, so each call
     * returns the same object with new values.
     */
    override fun f(initialValue: x.o_2, targetValue: x.o_2, initialVelocity: x.o_2): x.o_2 {
        if (content5 as x.o_2? == null) {
            content5 = initialVelocity.c()
        }
        val endVelocity = content5 as x.o_2?
                ?: throw UninitializedPropertyAccessException("lateinit property endVelocityVector has not been initialized")
        val size = endVelocity.b()
        for (index in 0 until size) {
            val vector = content5 as x.o_2?
                    ?: throw UninitializedPropertyAccessException("lateinit property endVelocityVector has not been initialized")
            // Each index takes the spec at that index from items and gives it that index's initial
            // value, target and initial velocity.
            vector.e((items as x.p_2).get(index).c(initialValue.a(index), targetValue.a(index), initialVelocity.a(index)), index)
        }
        val result = content5 as x.o_2?
                ?: throw UninitializedPropertyAccessException("lateinit property endVelocityVector has not been initialized")
        return result
    }

    /**
     * Builds the whole screen. A full-size outer node holds a column with a background; its top
     * part holds the top bar, heading, description, main and bottom content, and its bottom part
     * holds the footer. The player, overlay, sheet, dialogs and message follow after the column.
     */
    fun drawScreen(composer: n_2, changed: Int) {
        when (kind) {
            23 -> {
                val parts = source as DemoScreenParts
                owner as w_2
                val sections = content5 as ScreenSections
                val comp = composer as g0.r
                comp.Z(-117388720)
                val dirty = (if (comp.i(this)) 4 else 2) or changed
                if (comp.O(dirty and 1, (dirty and 3) != 2)) {
                    val base = s0.o_2.e
                    val boxModifier = androidx.compose.foundation.layout.c_2.d(base, 1.0F)
                    val boxPolicy = F.q_2.d(s0.c_2.a, false)
                    val boxKey = java.lang.Long.hashCode(comp.T)
                    val boxLocals = comp.m()
                    val boxMaterialized = s0.a_2.c(comp, boxModifier)
                    val factory = Q0.i_2.b
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    val setPolicy = Q0.i_2.e
                    g0.b_2.h(comp, boxPolicy, setPolicy)
                    val setLocals = Q0.i_2.d
                    g0.b_2.h(comp, boxLocals, setLocals)
                    val setKey = Q0.i_2.f
                    if (comp.S || comp.L() != boxKey) {
                        s2.c_2.t(boxKey, comp, boxKey, setKey)
                    }
                    val setModifier = Q0.i_2.c
                    g0.b_2.h(comp, boxMaterialized, setModifier)
                    val columnModifier = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.d(base, 1.0F),
                            AppTheme.colors().getBgAppPrimary_0d7_KjU(), D_2.a)
                    val arrangement = F.k.c
                    val alignment = s0.c_2.m
                    val columnPolicy = F.w_2.a(arrangement, alignment, comp, 0)
                    val columnKey = java.lang.Long.hashCode(comp.T)
                    val columnLocals = comp.m()
                    val columnMaterialized = s0.a_2.c(comp, columnModifier)
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    g0.b_2.h(comp, columnPolicy, setPolicy)
                    g0.b_2.h(comp, columnLocals, setLocals)
                    if (comp.S || comp.L() != columnKey) {
                        s2.c_2.t(columnKey, comp, columnKey, setKey)
                    }
                    g0.b_2.h(comp, columnMaterialized, setModifier)
                    val topModifier = F.z_2.b(base, 1.0F)
                    val topPolicy = F.w_2.a(arrangement, alignment, comp, 0)
                    val topKey = java.lang.Long.hashCode(comp.T)
                    val topLocals = comp.m()
                    val topMaterialized = s0.a_2.c(comp, topModifier)
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    g0.b_2.h(comp, topPolicy, setPolicy)
                    g0.b_2.h(comp, topLocals, setLocals)
                    if (comp.S || comp.L() != topKey) {
                        s2.c_2.t(topKey, comp, topKey, setKey)
                    }
                    g0.b_2.h(comp, topMaterialized, setModifier)
                    val childFlags = dirty and 0xe
                    drawTopBar(comp, childFlags)
                    drawHeading(comp, childFlags)
                    drawDescription(comp, childFlags)
                    F.e_2.b(comp, F.z_2.b(base, 1.0F))
                    drawMainContent(comp, childFlags)
                    F.e_2.b(comp, F.z_2.b(base, 1.0F))
                    drawBottomContent(comp, childFlags)
                    comp.q(true)
                    val bottomPolicy = F.w_2.a(arrangement, alignment, comp, 0)
                    val bottomKey = java.lang.Long.hashCode(comp.T)
                    val bottomLocals = comp.m()
                    val bottomMaterialized = s0.a_2.c(comp, base)
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    g0.b_2.h(comp, bottomPolicy, setPolicy)
                    g0.b_2.h(comp, bottomLocals, setLocals)
                    if (comp.S || comp.L() != bottomKey) {
                        s2.c_2.t(bottomKey, comp, bottomKey, setKey)
                    }
                    g0.b_2.h(comp, bottomMaterialized, setModifier)
                    drawFooter(comp, childFlags)
                    comp.q(true)
                    comp.q(true)
                    // These come after the column closes, still inside the outer node, and are
                    // called in this order: player, overlay, sheet, primary dialog, secondary
                    // dialog, message.
                    parts.player.drawPlayer(comp, 0)
                    sections.drawOverlay(comp, 0)
                    parts.sheet.drawSheet(comp, 0)
                    sections.drawPrimaryDialog(comp, 0)
                    sections.drawSecondaryDialog(comp, 0)
                    sections.drawMessage(comp, 0)
                    comp.q(true)
                } else {
                    comp.R()
                }
                val scope = comp.s()
                if (scope != null) {
                    scope.d = va.e_2(this, changed, 7)
                }
                return
            }
            else -> {
                // Other kinds use the same layout, but the player and sheet come from the eg.a_2
                // holder in source, and no secondary dialog is drawn.
                val holder = source as eg.a_2
                owner as E_2
                val sections = content5 as ScreenSections
                val comp = composer as g0.r
                comp.Z(-1167289075)
                val dirty = changed or (if (comp.i(this)) 4 else 2)
                if (comp.O(dirty and 1, (dirty and 3) != 2)) {
                    val base = s0.o_2.e
                    val boxModifier = androidx.compose.foundation.layout.c_2.d(base, 1.0F)
                    val boxPolicy = F.q_2.d(s0.c_2.a, false)
                    val boxKey = java.lang.Long.hashCode(comp.T)
                    val boxLocals = comp.m()
                    val boxMaterialized = s0.a_2.c(comp, boxModifier)
                    val factory = Q0.i_2.b
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    val setPolicy = Q0.i_2.e
                    g0.b_2.h(comp, boxPolicy, setPolicy)
                    val setLocals = Q0.i_2.d
                    g0.b_2.h(comp, boxLocals, setLocals)
                    val setKey = Q0.i_2.f
                    if (comp.S || comp.L() != boxKey) {
                        s2.c_2.t(boxKey, comp, boxKey, setKey)
                    }
                    val setModifier = Q0.i_2.c
                    g0.b_2.h(comp, boxMaterialized, setModifier)
                    val columnModifier = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.d(base, 1.0F),
                            AppTheme.colors().getBgAppPrimary_0d7_KjU(), D_2.a)
                    val arrangement = F.k.c
                    val alignment = s0.c_2.m
                    val columnPolicy = F.w_2.a(arrangement, alignment, comp, 0)
                    val columnKey = java.lang.Long.hashCode(comp.T)
                    val columnLocals = comp.m()
                    val columnMaterialized = s0.a_2.c(comp, columnModifier)
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    g0.b_2.h(comp, columnPolicy, setPolicy)
                    g0.b_2.h(comp, columnLocals, setLocals)
                    if (comp.S || comp.L() != columnKey) {
                        s2.c_2.t(columnKey, comp, columnKey, setKey)
                    }
                    g0.b_2.h(comp, columnMaterialized, setModifier)
                    val topModifier = F.z_2.b(base, 1.0F)
                    val topPolicy = F.w_2.a(arrangement, alignment, comp, 0)
                    val topKey = java.lang.Long.hashCode(comp.T)
                    val topLocals = comp.m()
                    val topMaterialized = s0.a_2.c(comp, topModifier)
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    g0.b_2.h(comp, topPolicy, setPolicy)
                    g0.b_2.h(comp, topLocals, setLocals)
                    if (comp.S || comp.L() != topKey) {
                        s2.c_2.t(topKey, comp, topKey, setKey)
                    }
                    g0.b_2.h(comp, topMaterialized, setModifier)
                    val childFlags = dirty and 0xe
                    drawTopBar(comp, childFlags)
                    drawHeading(comp, childFlags)
                    drawDescription(comp, childFlags)
                    F.e_2.b(comp, F.z_2.b(base, 1.0F))
                    drawMainContent(comp, childFlags)
                    F.e_2.b(comp, F.z_2.b(base, 1.0F))
                    drawBottomContent(comp, childFlags)
                    comp.q(true)
                    val bottomPolicy = F.w_2.a(arrangement, alignment, comp, 0)
                    val bottomKey = java.lang.Long.hashCode(comp.T)
                    val bottomLocals = comp.m()
                    val bottomMaterialized = s0.a_2.c(comp, base)
                    comp.b0()
                    if (comp.S) {
                        comp.l(factory)
                    } else {
                        comp.l0()
                    }
                    g0.b_2.h(comp, bottomPolicy, setPolicy)
                    g0.b_2.h(comp, bottomLocals, setLocals)
                    if (comp.S || comp.L() != bottomKey) {
                        s2.c_2.t(bottomKey, comp, bottomKey, setKey)
                    }
                    g0.b_2.h(comp, bottomMaterialized, setModifier)
                    drawFooter(comp, childFlags)
                    comp.q(true)
                    comp.q(true)
                    (holder.h as ComponentHolder).drawPlayer(comp, 0)
                    sections.drawOverlay(comp, 0)
                    (holder.i as SheetContent).drawSheet(comp, 0)
                    sections.drawPrimaryDialog(comp, 0)
                    sections.drawMessage(comp, 0)
                    comp.q(true)
                } else {
                    comp.R()
                }
                val scope = comp.s()
                if (scope != null) {
                    scope.d = xa.e_2(this, changed, 7)
                }
                return
            }
        }
    }

    // ---- from ComponentHolder.6.kt ------------------------------------------------------------

    fun renderThumbnail(
        media: MediaItem,
        composer: ComposeContext_p6,
        changed: Int
    ) {
        // Shows the thumbnail for one media item. A null mediaUri is passed on as an empty string,
        // with "thumbnail" as the description.
        val composerImpl = composer as ComposeContextImpl_p6
        composerImpl.startGroup(317796638)
        var localChanged: Int
        if ((changed and 0b0110) == 0) {
            localChanged = (if (composerImpl.changed(media)) 4 else 2) or changed
        } else {
            localChanged = changed
        }
        if ((changed and 0x30) == 0) {
            localChanged = localChanged or if (composerImpl.changedInstance(this)) 32 else 16
        }
        if (composerImpl.shouldExecute(
                localChanged and 0b0001,
                (localChanged and 0b10011) != 0b10010
            )
        ) {
            val mediaUri = media.mediaUri
            // The flags drop media's own bits, move this holder's bits from 0x30 to 0xc00, and
            // then OR in 0x180. With media 4 and holder 32, (36 shl 6) and 0x1c00 is 2048, giving
            // 2432.
            showMediaThumbnail(
                mediaUri ?: "",
                media.type,
                "thumbnail",
                composerImpl,
                ((localChanged shl 6) and 0x1c00) or 0x180,
            )
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scopeUpdateScope = composerImpl.endGroup()
        if (scopeUpdateScope != null) {
            scopeUpdateScope.block = ThumbnailRestart(this, media, changed, 2)
        }
    }

    /**
     * Draws a column with the header text, a spacer and the subheader text from LanguageManager,
     * all through the ViewModelHost kept in component.
     */
    fun renderTitleBlock(
        composer: ComposeContext_p6,
        changed: Int
    ) {
        val textHost = component as ViewModelHost
        val composerImpl = composer as ComposeContextImpl_p6
        composerImpl.startGroup(-2010320787)
        val localChanged = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(
                localChanged and 0b0001,
                (localChanged and 0b0011) != 0b0010
            )
        ) {
            // When composerImpl.inserting is set, a new node is created from NodeOps.constructor;
            // otherwise the current one is reused. Then the measure policy and locals are set, the
            // key hash only when inserting or when the remembered value differs from keyHash, and
            // finally the modifier.
            val measurePolicy = Columns.measurePolicy(Arrangements.top, Alignments.start, composerImpl, 0)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localValues = composerImpl.currentLocals()
            val modifier = EmptyModifier.INSTANCE
            val materialized = ModifierMaterializer.materialize(composerImpl, modifier)
            val factory = NodeOps.constructor
            composerImpl.startNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, measurePolicy, NodeOps.setMeasurePolicy)
            NodeUpdater.set(composerImpl, localValues, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                CompositeKeyHelper.setKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            NodeUpdater.set(composerImpl, materialized, NodeOps.setModifier)
            textHost.showText(
                LanguageManager.get().headerText,
                HeaderStyles.primary,
                TextTheme.get().heading,
                0,
                2,
                null,
                0L,
                composerImpl,
                24624,
                104,
            )
            Spacers.spacer(
                composerImpl,
                c_2.f(modifier, IconDimens.spacingMedium),
            )
            textHost.showText(
                LanguageManager.get().subheaderText,
                null,
                TextTheme.get().body,
                0,
                2,
                null,
                0L,
                composerImpl,
                24576,
                106,
            )
            composerImpl.endNode(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val testScope = composerImpl.endGroup()
        if (testScope != null) {
            testScope.block = RenderLambda(this, changed, 1)
        }
    }

    /**
     * Variant 23 shows the video preview with audio tabs and the output info models from the
     * processing state. Any other variant shows the audio preview from PreviewHost, with no tabs
     * flag and no models.
     */
    fun renderPreview(composer: ComposeContext_p6, changed: Int) {
        when (variant) {
            23 -> {
                val videoPreviewModel = component as PreviewViewModel
                val composerImpl = composer as ComposeContextImpl_p6
                composerImpl.startGroup(-1332602518)
                val localChanged = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
                if (composerImpl.shouldExecute(localChanged and 1, (localChanged and 3) != 2)) {
                    val preview = videoPreviewModel.previewRenderer
                    val previewText = Config.get().getPreview()
                    val infoModels: ArrayList<OutputAudioProcessingInfoModel> =
                        videoPreviewModel.processingState.getOutputAudioProcessingInfoModels()
                    preview.show(
                        previewText,
                        true,
                        false,
                        false,
                        videoPreviewModel.shouldShowAudioTabs(),
                        infoModels,
                        FileDurationFixCallback(videoPreviewModel),
                        composerImpl,
                        48,
                        12
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                val scope = composerImpl.endGroup()
                if (scope != null) scope.block = SliderActionCallback(this, changed, 6)
            }

            else -> {
                val previewHost = component as PreviewHost
                val composerImpl = composer as ComposeContextImpl_p6
                composerImpl.startGroup(-859803609)
                val localChanged = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
                if (composerImpl.shouldExecute(localChanged and 1, (localChanged and 3) != 2)) {
                    (previewHost.preview as AudioPreview).show(
                        Config.get().getPreview(),
                        true,
                        false,
                        false,
                        null,
                        null,
                        TargetWrapper(previewHost),
                        composerImpl,
                        48,
                        60,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                val scope = composerImpl.endGroup()
                if (scope != null) scope.block = PreviewLambda(this, changed, 4)
            }
        }
    }

    /**
     * Fills the vector kept in extra with each spec's velocity at playTimeNanos. The vector is
     * created from initialVelocity on the first call and reused afterwards, so callers get the
     * same object back each time.
     */
    override fun updateVelocity(
        playTimeNanos: Long,
        initialValue: NumberVector,
        targetValue: NumberVector,
        initialVelocity: NumberVector,
    ): NumberVector {
        if (extra == null) extra = initialVelocity.newInstance()

        val velocityVector = extra as NumberVector
        val size = velocityVector.size()
        for (index in 0 until size) {
            (extra as NumberVector).set(
                (delegate as SpecList).get(index).velocityAt(
                    initialValue.get(index),
                    targetValue.get(index),
                    initialVelocity.get(index),
                    playTimeNanos,
                ),
                index,
            )
        }

        return extra as NumberVector
    }

    /**
     * Draws the no-internet notice as a centered column: a tinted image, the title, a spacer and
     * the message text.
     */
    fun renderNoInternet(composer: ComposeContext_p6, changed: Int) {
        val composerImpl = composer as ComposeContextImpl_p6
        composerImpl.startGroup(1076565813)
        val localChanged = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(
                localChanged and 0b0001,
                (localChanged and 0b0011) != 0b0010
            )
        ) {
            val measurePolicy = Columns.measurePolicy(Arrangements.top, Alignments.centerHorizontally, composerImpl, 48)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localValues = composerImpl.currentLocals()
            val modifier = EmptyModifier.INSTANCE
            val materialized = ModifierMaterializer.materialize(composerImpl, modifier)
            val factory = NodeOps.constructor
            composerImpl.startNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, measurePolicy, NodeOps.setMeasurePolicy)
            NodeUpdater.set(composerImpl, localValues, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                CompositeKeyHelper.setKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            NodeUpdater.set(composerImpl, materialized, NodeOps.setModifier)
            val imageSlot = viewState as ImageSlot
            val imageModifier = c_2.l(modifier, Dimens.imageSize)
            val tint = ThemeManager.get().getNeutralTertiary_0d7_KjU()
            imageSlot.showImage(
                "img_no_internet.png",
                imageModifier,
                ColorFilterWrapper(tint, 5),
                composerImpl,
                54,
                4,
            )
            (component as ProcessFactory).showTitle(
                0,
                0L,
                composerImpl,
                Config.get().getNoInternet()
            )
            Spacers.spacer(
                composerImpl,
                c_2.f(modifier, Dimens.spacing),
            )
            (component as ProcessFactory).showText(
                Config.get().getNoInternetMessage(),
                null,
                ThemeManager.get().getNeutralSecondary_0d7_KjU(),
                3,
                4,
                null,
                0L,
                composerImpl,
                24576,
                98,
            )
            composerImpl.endNode(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scopeUpdateScope = composerImpl.endGroup()
        if (scopeUpdateScope != null) {
            scopeUpdateScope.block = ResetLambda(this, changed, 1)
        }
    }

    /**
     * Appends a constant to the list in delegate. The deserializer in component builds it from the
     * identifier in extra and this element's value.
     */
    override fun visitElement(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (delegate as ArrayList<Any?>).add(
            AnnotationDeserializer.createConstant(component as AnnotationDeserializer, extra as Identifier, value)
        )
    }

    /**
     * While the disclaimer state is not visible, it ends the group, sets restart index 3 and
     * returns without drawing. When visible, it draws the notice text followed by a spacer.
     */
    fun renderDisclaimer(composer: ComposeContext_p6, changed: Int) {
        val composerImpl = composer as ComposeContextImpl_p6
        composerImpl.startGroup(-1046281392)
        val localChanged = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(
                localChanged and 0b0001,
                (localChanged and 0b0011) != 0b0010
            )
        ) {
            if (!(d_2.b((viewState as DisclaimerState).visible, composerImpl).value as Boolean)) {
                val kk = composerImpl.endGroup() ?: return
                kk.block = RenderLambda(this, changed, 3)
                return
            }
            (component as ViewModelHost).showText(
                LanguageManager.get().noticeText,
                null,
                TextTheme.get().notice,
                0,
                2,
                null,
                0L,
                composerImpl,
                24576,
                106
            )
            val spacing = IconDimens.spacingMedium
            Spacers.spacer(
                composerImpl,
                c_2.f(EmptyModifier.INSTANCE, spacing),
            )
        } else {
            composerImpl.skipToGroupEnd()
        }
        val testScope = composerImpl.endGroup() ?: return
        testScope.block = RenderLambda(this, changed, 4)
    }

    /**
     * Passes component as the list that receives the loaded arguments, so results build up there
     * across calls.
     */
    override fun loadAnnotation(classKey: ClassKey, source: SourceRef): ArgumentVisitor? {
        @Suppress("UNCHECKED_CAST")
        return ((extra as PickerFlagsHolder).deserializer as AnnotationDeserializer).loadAnnotation(
            classKey,
            source,
            component as ArrayList<Any?>
        )
    }

    /**
     * Draws the music image in a box whose height is 150 times scale, the smaller of the
     * horizontal and vertical screen scales. With a scale of 1.5, the box is 225 high.
     */
    fun renderMusicIcon(composer: ComposeContext_p6, changed: Int) {
        val composerImpl = composer as ComposeContextImpl_p6
        composerImpl.startGroup(2132108462)
        val localChanged: Int
        if ((changed and 6) == 0) {
            localChanged = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        } else {
            localChanged = changed
        }
        if (composerImpl.shouldExecute(
                localChanged and 0b0001,
                (localChanged and 0b0011) != 0b0010
            )
        ) {
            val horizontalScale = ScreenScale.horizontal
            val verticalScale = ScreenScale.vertical
            val scale = Math.min(horizontalScale, verticalScale).toFloat()

            val imageHeight = 150f
            val modifier = EmptyModifier.INSTANCE
            val boxModifier = c_2.e(c_2.f(modifier, scale * imageHeight), 1.0f)
            val measurePolicy = Boxes.measurePolicy(Alignments.center, false)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localValues = composerImpl.currentLocals()
            val materialized = ModifierMaterializer.materialize(composerImpl, boxModifier)
            val factory = NodeOps.constructor
            composerImpl.startNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, measurePolicy, NodeOps.setMeasurePolicy)
            NodeUpdater.set(composerImpl, localValues, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                CompositeKeyHelper.setKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            NodeUpdater.set(composerImpl, materialized, NodeOps.setModifier)
            val imageSlot = viewState as ImageSlot
            // Pixels are converted to dp by dividing by density and truncating. The image width is
            // scale times the width ScreenDimension reports, so with scale 1 and a width of 360
            // the image is 360 by 150.
            val heightPixels = Resources.getSystem().displayMetrics.heightPixels
            val widthPixels = Resources.getSystem().displayMetrics.widthPixels
            val heightDp = (heightPixels / Resources.getSystem().displayMetrics.density).toInt()
            val widthDp = (widthPixels / Resources.getSystem().displayMetrics.density).toInt()
            val screenWidth = ScreenDimension(heightDp, widthDp, heightPixels, widthPixels).width
            imageSlot.showImage(
                "ic_music.png",
                c_2.m(
                    modifier,
                    Math.min(horizontalScale, verticalScale).toFloat() * screenWidth,
                    Math.min(horizontalScale, verticalScale).toFloat() * imageHeight
                ),
                null,
                composerImpl,
                6,
                12,
            )
            composerImpl.endNode(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val testScope = composerImpl.endGroup()
        if (testScope != null) {
            testScope.block = MusicLambda(this, changed, 2)
        }
    }

    /**
     * Draws a column of a top spacer, the star row, a spacer, the content and a final spacer. The
     * last two spacers are both itemSpacing high.
     */
    fun renderRatingContent(composer: ComposeContext_p6, changed: Int) {
        val composerImpl = composer as ComposeContextImpl_p6
        composerImpl.startGroup(-1733128377)
        val localChanged = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(
                localChanged and 0b0001,
                (localChanged and 0b0011) != 0b0010
            )
        ) {
            val measurePolicy = Columns.measurePolicy(Arrangements.top, Alignments.start, composerImpl, 0)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localValues = composerImpl.currentLocals()
            val modifier = EmptyModifier.INSTANCE
            val materialized = ModifierMaterializer.materialize(composerImpl, modifier)
            val factory = NodeOps.constructor
            composerImpl.startNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, measurePolicy, NodeOps.setMeasurePolicy)
            NodeUpdater.set(composerImpl, localValues, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                CompositeKeyHelper.setKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            NodeUpdater.set(composerImpl, materialized, NodeOps.setModifier)
            Spacers.spacer(
                composerImpl,
                c_2.f(modifier, IconDimens.topSpacing)
            )

            // The star row gets this holder's bits moved from 0xe to 0x70, so 4 becomes 32 and 2
            // becomes 16.
            drawStarRow(
                null,
                composerImpl,
                (localChanged shl 3) and 0b01110000,
                1,
            )

            val itemSpacing = IconDimens.itemSpacing
            Spacers.spacer(
                composerImpl,
                c_2.f(modifier, itemSpacing)
            )

            renderContent(composerImpl, localChanged and 0b1110)

            Spacers.spacer(
                composerImpl,
                c_2.f(modifier, itemSpacing)
            )

            composerImpl.endNode(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endGroup()
        if (scope != null) scope.block = RenderLambda(this, changed, 12)
    }

    /**
     * Replaces any reference already stored for key with a new ResourceRef registered on the
     * reference queue in extra. The old reference has its resource dropped and is cleared, so the
     * garbage collector no longer enqueues it.
     */
    @Synchronized
    fun putRef(key: LoadRequest, resource: EngineResource) {
        @Suppress("UNCHECKED_CAST")
        val ref1 = ResourceRef(key, resource, extra as ReferenceQueue<Any?>)
        @Suppress("UNCHECKED_CAST")
        val ref2 = (component as HashMap<LoadRequest, ResourceRef>).put(key, ref1)
        if (ref2 != null) {
            ref2.resource = null
            ref2.clear()
        }
    }

    /**
     * Draws the contact message and then a clickable line in the link style and link colour.
     */
    fun renderContactUs(composer: ComposeContext_p6, changed: Int) {
        val composerImpl = composer as ComposeContextImpl_p6
        composerImpl.startGroup(-921286617)
        val localChanged = changed or (if (composerImpl.changedInstance(this)) 4 else 2)
        if (composerImpl.shouldExecute(
                localChanged and 0b0001,
                (localChanged and 0b0011) != 0b0010
            )
        ) {
            val measurePolicy = Columns.measurePolicy(Arrangements.top, Alignments.centerHorizontally, composerImpl, 48)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localValues = composerImpl.currentLocals()
            val modifier = EmptyModifier.INSTANCE
            val materialized = ModifierMaterializer.materialize(composerImpl, modifier)
            val factory = NodeOps.constructor
            composerImpl.startNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, measurePolicy, NodeOps.setMeasurePolicy)
            NodeUpdater.set(composerImpl, localValues, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                CompositeKeyHelper.setKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            NodeUpdater.set(composerImpl, materialized, NodeOps.setModifier)
            (component as ProcessFactory).showText(
                Config.get().getContactUsMessage(),
                TextStyles_p6.body,
                ThemeManager.get().getNeutralTertiary_0d7_KjU(),
                0,
                0,
                null,
                0L,
                composerImpl,
                48,
                120
            )
            val textBlocks = component as ProcessFactory
            val linkStyle = TextStyles_p6.link
            val linkColor = ThemeManager.get().getAccentBlueTertiary_0d7_KjU()
            // The click action is remembered per holder and rebuilt only when this holder changes
            // or nothing has been stored yet.
            val instanceChanged = composerImpl.changedInstance(this)
            var remembered = composerImpl.rememberedValue()
            if (instanceChanged || remembered === SlotMarker.empty) {
                remembered = ContactLambda(this, 1)
                composerImpl.updateRememberedValue(remembered)
            }
            val onClick = remembered as ClickAction
            textBlocks.showText(
                "Contact at: support@helpdesk.example",
                linkStyle,
                linkColor,
                0,
                0,
                a_2.f(
                    modifier,
                    false,
                    null,
                    IndexedAction_p6(24, onClick),
                    15
                ),
                0L,
                composerImpl,
                54,
                88
            )
            composerImpl.endNode(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endGroup()
        if (scope != null) scope.block = ResetLambda(this, changed, 2)
    }

    /**
     * Returns 2 for every variant.
     */
    override fun getColumnCount(): Int {
        return when (variant) {
            12 -> 2
            else -> 2
        }
    }

    /**
     * Draws a column with the disclaimer and, below it, the actions; both get only this holder's
     * bits in 0xe.
     */
    fun renderDisclaimerBody(composer: ComposeContext_p6, changed: Int) {
        val composerImpl = composer as ComposeContextImpl_p6
        composerImpl.startGroup(2062196535)
        val localChanged = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(
                localChanged and 0b0001,
                (localChanged and 0b0011) != 0b0010
            )
        ) {
            val measurePolicy = Columns.measurePolicy(Arrangements.top, Alignments.start, composerImpl, 0)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localValues = composerImpl.currentLocals()
            val materialized = ModifierMaterializer.materialize(composerImpl, EmptyModifier.INSTANCE)
            val factory = NodeOps.constructor
            composerImpl.startNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, measurePolicy, NodeOps.setMeasurePolicy)
            NodeUpdater.set(composerImpl, localValues, NodeOps.setLocals)
            val setKeyHash = NodeOps.setKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                CompositeKeyHelper.setKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            NodeUpdater.set(composerImpl, materialized, NodeOps.setModifier)
            val childChanged = localChanged and 0b1110
            renderDisclaimer(
                composerImpl,
                childChanged,
            )
            drawActions(composerImpl, childChanged)
            composerImpl.endNode(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endGroup()
        if (scope != null) scope.block = RenderLambda(this, changed, 0)
    }

    /**
     * Removes the reference for ref.key under the lock. A non-cacheable reference, or one whose
     * resource was already dropped, ends there. Otherwise the resource is wrapped in a new
     * EngineResource and reported to the listener in viewState after the lock is released.
     */
    fun releaseEntry(ref: ResourceRef) {
        val resource = synchronized(this) {
            (component as HashMap<*, *>).remove(ref.key)
            if (!ref.isCacheable) {
                return
            }
            ref.resource ?: return
        }
        val newEntry = EngineResource(
            resource,
            true,
            false,
            ref.key,
            viewState as ResourceListener,
        )
        (viewState as ResourceListener).onResourceReleased(ref.key, newEntry)
    }

    // Depth-first walk that appends each node after its dependencies.
    fun sortDepthFirst(node: Any?, result: ArrayList<Any?>, visiting: HashSet<Any?>) {
        // A node already in result returns at once, so shared dependencies are added only once.
        // For A→[B, C] and B→[C], the order is C, B, A.
        if (result.contains(node)) {
            return
        }
        // Reaching a node still on the current path means a cycle, such as A→B→A, and the method
        // throws instead of recursing forever.
        if (visiting.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visiting.add(node)
        @Suppress("UNCHECKED_CAST")
        val edges = (component as SimpleMap<Any?, Any?>).get(node) as ArrayList<*>?
        if (edges != null) {
            val size = edges.size
            for (index in 0 until size) {
                sortDepthFirst(edges[index], result, visiting)
            }
        }
        // The node leaves visiting before it is appended, so a node reached again along a
        // different path is found in result and not taken for a cycle.
        visiting.remove(node)
        result.add(node)
    }

    override fun visitLiteral(name: Identifier, value: LiteralValue) {
        (delegate as ArgumentCollector).visitLiteral(name, value)
    }

    /**
     * Builds the pool on the first call and keeps it in controller: no core threads, a maximum of
     * Int.MAX_VALUE, a 60-second idle timeout and a SynchronousQueue. Each task goes to an idle
     * thread or starts a new one, and idle threads end after a minute.
     */
    @Synchronized
    fun executorService(): ExecutorService {
        if (controller == null) {
            val unit = TimeUnit.SECONDS
            val queue = SynchronousQueue<Runnable>()
            val name = HttpCommon.clientName + " Dispatcher"
            val threadFactory = NamedThreadFactory(name, false)
            controller = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, unit, queue, threadFactory)
        }
        return controller as ThreadPoolExecutor
    }

    override fun visitAnnotation(classKey: ClassKey, name: Identifier): ArgumentVisitor? {
        return (delegate as ArgumentCollector).visitAnnotation(classKey, name)
    }

    /**
     * Searches running calls first and then waiting ones, returning the first call whose owner's
     * host equals host, or null. dispatchReadyCalls uses the result to share that call's host
     * counter.
     */
    fun findCallWithHost(host: String): QueuedCall? {
        val runningIterator = (extra as ArrayDeque<*>).iterator()
        while (runningIterator.hasNext()) {
            val call = runningIterator.next() as QueuedCall
            if (call.owner.request.url.host == host) {
                return call
            }
        }
        val readyIterator = (component as ArrayDeque<*>).iterator()
        while (readyIterator.hasNext()) {
            val call = readyIterator.next() as QueuedCall
            if (call.owner.request.url.host == host) {
                return call
            }
        }
        return null
    }

    /**
     * Works like updateVelocity but computes values at playTimeNanos, and keeps its reused vector
     * in component.
     */
    override fun updateValue(
        playTimeNanos: Long,
        initialValue: NumberVector,
        targetValue: NumberVector,
        initialVelocity: NumberVector,
    ): NumberVector {
        if (component == null) component = initialValue.newInstance()

        val valueVector = component as NumberVector
        val size = valueVector.size()
        for (index in 0 until size) {
            (component as NumberVector).set(
                (delegate as SpecList).get(index).valueAt(
                    initialValue.get(index),
                    targetValue.get(index),
                    initialVelocity.get(index),
                    playTimeNanos,
                ),
                index,
            )
        }

        return component as NumberVector
    }

    // ---- from ComponentHolder.7.kt ------------------------------------------------------------

    @Suppress("UNCHECKED_CAST")
    fun findOrCreateEntry(mode: g0_2): m.d_2 {
        // Searches the entry list in actionButton for one whose b equals mode. On a miss, a new
        // m.d_2 is built with the context in component and appended, so repeated calls with the
        // same mode return the same entry.
        val entries = actionButton as ArrayList<Any?>
        val size = entries.size
        for (index in 0 until size) {
            val entry = entries[index] as m.d_2?
            if (entry != null && entry.b == mode) {
                return entry
            }
        }
        val entry = m.d_2(component as Context, mode)
        entries.add(entry)
        return entry
    }

    override fun w(key: rg.e_2): p_2 = (delegate as G_2).w(key)

    /**
     * Creates CompressionFormats(1) on first use and keeps it in actionButton. This also replaces
     * what content and owner return.
     */
    fun getOrCreateCache(): CompressionFormats =
        (actionButton ?: CompressionFormats(1).also { actionButton = it })
            as CompressionFormats

    /**
     * Shows a cancel button with the close icon. Callback bits sit at 0x6 and this holder's bits
     * at 0x30.
     */
    fun drawCancelButton(onProcessFinished: xf.n_2, composer: g0.n_2, changed: Int) {
        val screen = delegate as MediaScreen
        val composerImpl = composer as g0.r
        composerImpl.Z(-1748102983)
        val dirty = (if (composerImpl.i(onProcessFinished)) 4 else 2) or changed or
            (if (composerImpl.i(this)) 32 else 16)
        if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
            val status = androidx.compose.runtime.d_2.b(
                screen.statusFlow as MutableStateFlow<*>, composerImpl
            ).value as Status
            // The cancel button is only shown while processing is running.
            if (status != Status.IN_PROGRESS) {
                // The early exit uses restart index 5 and the normal end uses index 0; both carry
                // the original changed value.
                composerImpl.s()?.d = ComposableRestartCallback(this, onProcessFinished, changed, 5)
                return
            }
            val boxModifier = androidx.compose.foundation.layout.a_2.m(
                androidx.compose.foundation.layout.c_2.e(s0.o_2.e, 1.0f),
                0.0f, Dimens_p7.cancelButtonPadding, 1
            )
            val measurePolicy = F.q_2.d(s0.c_2.e, false)
            val compositeKeyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, boxModifier)
            val nodeFactory = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, measurePolicy, Q0.i_2.e)
            g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
            val setCompositeKeyHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
                s2.c_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
            val button = actionButton as ButtonRenderer_p7
            val cancel = StringsProvider.current().cancel
            val size = Size.MD
            val frame = ButtonFrame.WRAP_CONTENT_SIZE
            // The click callback is rebuilt when this holder changes or when the callback slot
            // reported a change (value 4), so it never calls an old onProcessFinished.
            val invalid = composerImpl.i(this) or ((dirty and 0xe) == 4)
            var onClick = composerImpl.L()
            if (invalid || onClick == g0.m_2.a) {
                onClick = CancelClickCallback(this, onProcessFinished, 0)
                composerImpl.i0(onClick)
            }
            button.drawButton(
                cancel, size, "ic_close_round.png", 0L, 0.0f, 0L, 0L, frame, false, 0,
                onClick as xf.a_2, composerImpl, 100663728, 1784
            )
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s() ?: return
        scope.d = ComposableRestartCallback(this, onProcessFinished, changed, 0)
    }

    // Applies a spline-based fling decay to every component of the initial value.
    fun decayTowardTarget(initialValue: x.o_2, initialVelocity: x.o_2): x.o_2 {
        // Computes, for each component, where a fling comes to rest: the lazily created vector in
        // viewState receives the value plus the signed decay distance.
        if (viewState == null) {
            viewState = initialValue.c()
        }
        val target = viewState as x.o_2?
            ?: throw UninitializedPropertyAccessException("lateinit property targetVector has not been initialized")
        val count = target.b()
        for (index in 0 until count) {
            val vector = viewState as x.o_2?
                ?: throw UninitializedPropertyAccessException("lateinit property targetVector has not been initialized")
            val spec = delegate as md.d_2
            val value = initialValue.a(index)
            val velocity = initialVelocity.a(index)
            val calculator = spec.e as a2.f_2
            val splineDeceleration = calculator.b(velocity)
            val decelerationRate = w.G_2.a
            val distanceScale = calculator.a * calculator.b
            // distance = exp(rate / (rate - 1) × splineDeceleration) × calculator.a ×
            // calculator.b. Here rate is w.G_2.a and splineDeceleration comes from
            // calculator.b(velocity).
            val distance = (Math.exp(decelerationRate / (decelerationRate - 1.0) * splineDeceleration) * distanceScale).toFloat()
            // signum makes the distance follow the velocity's direction. A zero velocity gives
            // signum 0, so that component's target equals its initial value.
            vector.e(Math.signum(velocity) * distance + value, index)
        }
        return viewState as x.o_2?
            ?: throw UninitializedPropertyAccessException("lateinit property targetVector has not been initialized")
    }

    /**
     * Draws the value indicator at indicatorSize with a draw callback remembered per progress
     * value. A null value from the flow draws as 0.
     */
    fun drawValueIndicator(composer: g0.n_2, changed: Int) {
        val composerImpl = composer as g0.r
        composerImpl.Z(-1339243162)
        val dirty = (if (composerImpl.i(this)) 4 else 2) or changed
        if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
            val value = androidx.compose.runtime.d_2.b(
                (delegate as MediaScreen).valueFlow as MutableStateFlow<*>, composerImpl
            ).value as Double?
            val progress = value?.toFloat() ?: 0.0f
            val modifier = androidx.compose.foundation.layout.c_2.l(s0.o_2.e, Dimens_p7.indicatorSize)
            val progressChanged = composerImpl.d(progress)
            var onDraw = composerImpl.L()
            if (progressChanged || onDraw == g0.m_2.a) {
                onDraw = ValueDrawCallback(progress, 2)
                composerImpl.i0(onDraw)
            }
            z.u_2.a(modifier, onDraw as xf.k, composerImpl, 0)
        } else {
            composerImpl.R()
        }
        composerImpl.s()?.d = ComposableRestart(this, changed, 2)
    }

    // Velocity of every component after playTimeNanos of a spline-based fling.
    fun updateVelocityVector(playTimeNanos: Long, initialValue: x.o_2, initialVelocity: x.o_2): x.o_2 {
        // Writes each component's velocity at playTimeNanos into the vector kept in actionButton,
        // creating that vector from initialValue on first use.
        if (actionButton == null) {
            actionButton = initialValue.c()
        }
        val velocities = actionButton as x.o_2?
            ?: throw UninitializedPropertyAccessException("lateinit property velocityVector has not been initialized")
        val count = velocities.b()
        for (index in 0 until count) {
            val vector = actionButton as x.o_2?
                ?: throw UninitializedPropertyAccessException("lateinit property velocityVector has not been initialized")
            val spec = delegate as md.d_2
            val velocity = initialVelocity.a(index)
            // Nanoseconds become whole milliseconds by integer division, so 250,000,000 ns is 250
            // ms. With a fling duration of 1000, the spline is read at 0.25; a duration of 0 or
            // less reads it at 1.
            val playTimeMillis = playTimeNanos / 1000000L
            val flingInfo = (spec.e as a2.f_2).a(velocity)
            val duration = flingInfo.c
            val splineVelocity = w.b_2.a(if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0f).b
            // The spline value is scaled by flingInfo.b over the duration and multiplied by
            // 1000.0f. The sign comes from flingInfo.a.
            vector.e(Math.signum(flingInfo.a) * splineVelocity * flingInfo.b / duration * 1000.0f, index)
        }
        return actionButton as x.o_2?
            ?: throw UninitializedPropertyAccessException("lateinit property velocityVector has not been initialized")
    }

    /**
     * Draws the cross button on a picked media item. The click action is rebuilt when the item or
     * this holder changes.
     */
    fun drawPickerCrossButton(mediaItem: WidthHeightParts, composer: g0.n_2, changed: Int) {
        // The result is unused. The cast only makes the call fail early when controller is not
        // md.d_2.
        controller as md.d_2
        val composerImpl = composer as g0.r
        composerImpl.Z(-1637399550)
        var dirty = if ((changed and 6) == 0) {
            (if (composerImpl.g(mediaItem)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.i(this)) 32 else 16)
        }
        if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
            val invalid = ((dirty and 0xe) == 4) or composerImpl.i(this)
            var clickAction = composerImpl.L()
            if (invalid || clickAction == g0.m_2.a) {
                clickAction = PickerClickCallback(19, this, mediaItem)
                composerImpl.i0(clickAction)
            }
            val onClick = clickAction as xf.a_2
            val baseModifier = s0.o_2.e
            val fillModifier = androidx.compose.foundation.layout.c_2.e(baseModifier, 1.0f)
            val widthScale = ScreenScale_p7.widthFactor
            val heightScale = ScreenScale_p7.heightFactor
            // Shifts the button right and up by six scaled units.
            val clickableModifier = androidx.compose.foundation.a_2.f(
                androidx.compose.foundation.layout.a_2.h(
                    fillModifier,
                    Math.min(widthScale, heightScale).toFloat() * 6,
                    Math.min(widthScale, heightScale).toFloat() * -6
                ),
                false, null, ClickForwarder(19, onClick), 15
            )
            val measurePolicy = F.q_2.d(s0.c_2.c, false)
            val compositeKeyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materialized = s0.a_2.c(composerImpl, clickableModifier)
            val nodeFactory = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, measurePolicy, Q0.i_2.e)
            g0.b_2.h(composerImpl, localMap, Q0.i_2.d)
            val setCompositeKeyHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
                s2.c_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            g0.b_2.h(composerImpl, materialized, Q0.i_2.c)
            (component as AssetIconPainter).draw(
                "ic_media_picker_cross_circle.png",
                androidx.compose.foundation.layout.c_2.l(baseModifier, PickerSizes.crossIconSize),
                0L, composerImpl, 6, 4
            )
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        // Restart index 1 keeps mediaItem together with the original changed value.
        composerImpl.s()?.d = PickerRestartCallback(this, mediaItem, changed, 1)
    }

    // Returns the ViewModel stored under key, or creates and stores a new one
    // when the stored instance is not of modelClass.
    fun getOrCreateViewModel(modelClass: Ef.d_2, key: String): W_2 {
        // All the work runs while holding the lock on viewState. Lookup, creation and replacement
        // therefore cannot interleave between threads that lock the same object.
        synchronized(viewState as E_2) {
            val store = delegate as b0_2
            var viewModel = store.a[key] as W_2?
            if (modelClass.u(viewModel)) {
                // On a hit the stored model is returned. If the factory is a U_2 whose d is
                // non-null, Q_2.a is first called with the model, factory.e and that value.
                val factory = component as Z_2
                if (factory is U_2) {
                    val existing = viewModel!!
                    val lifecycle = factory.d
                    if (lifecycle != null) {
                        val registry = factory.e!!
                        Q_2.a(existing, registry, lifecycle)
                    }
                }
                return viewModel!!
            }
            // The extras are built from those in actionButton, and the key is added under Q_2.e,
            // so the factory receives the key the model will be stored under.
            val extras = l2.c_2(actionButton as l2.b_2)
            extras.a.put(Q_2.e, key)
            val factory = component as Z_2
            // Falls back to the older create overloads for factories that lack the newer ones.
            viewModel = try {
                // Each AbstractMethodError moves on to the next overload: a, then c, then b, and b
                // is given no extras.
                factory.a(modelClass, extras)
            } catch (e: AbstractMethodError) {
                try {
                    factory.c(z.v_2.c(modelClass), extras)
                } catch (e: AbstractMethodError) {
                    factory.b(z.v_2.c(modelClass))
                }
            }
            // The new model replaces whatever was stored under key, and b() is called on the
            // displaced one, if there was one.
            val previous = store.a.put(key, viewModel) as W_2?
            previous?.b()
            return viewModel
        }
    }

}
