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

/**
 * One holder whose four untyped slots mean different things for each kind. Each constructor fills
 * only some of them, and each method casts the slots to the types its kind stores, so calling a
 * method on a holder built for another kind fails with ClassCastException.
 */
class ComponentHolder : Invoker, Handler, Processor, CueParser, AutofillCallback, RenderCallback {

    // Selects the role this instance plays; each constructor sets it.
    @JvmField
    var kind: Int = 0

    @JvmField
    var component: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var viewState: Any? = null

    @JvmField
    var state: Any? = null

    /**
     * Kinds 2, 12, 16 and 27 get fixed slot contents; any other kind starts a single-thread
     * executor. All slots are assigned before execute, and submitting to an executor makes those
     * writes visible to the task.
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
            // These queues hold the waiting, running async and running sync calls that
            // dispatchReadyCalls reads.
            16 -> {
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
                val executor: Executor = Executors.newSingleThreadExecutor(IndexedThreadFactory(2))
                component = HashMap<Any?, Any?>()
                extra = ReferenceQueue<Any?>()
                viewState = executor
                executor.execute(IndexedTask(this, 29))
            }
        }
    }

    /**
     * The flag is ignored, and every slot stays null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(source: SourceFactory, route: Route, node: EngineNode) {
        kind = 6
        component = source
        extra = route
        state = node
        viewState = ArrayList<Any?>()
    }

    /**
     * viewState and component both hold the same node.
     */
    constructor(node: EngineNode, parent: ComponentHolder, items: ArrayList<*>) {
        kind = 5
        component = node
        extra = parent
        state = items
        viewState = node
    }

    constructor(player: PreviewPlayer) {
        kind = 8
        viewState = player
        component = TextRenderer(19)
        extra = StyleSpec(12)
        state = TextRenderer(18)
    }

    /**
     * Throws IllegalStateException when no AutofillManager is available. The view is marked
     * important for autofill before its autofillId is read, and a null id throws.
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
     * Only the application context is kept. state is set only when context is null, and component
     * always stays null.
     */
    constructor(context: Context?) {
        kind = 29
        viewState = context?.applicationContext
        extra = AudioDefaults.DEFAULT
        if (context == null) {
            state = AudioProfile.FALLBACK
        }
    }

    constructor(context: Context, callback: ActionMode.Callback) {
        kind = 9
        component = context
        viewState = callback
        extra = ArrayList<Any?>()
        // Maps each framework menu to its wrapper so that it is reused across callbacks.
        state = SmallMap<Menu, Menu>(0)
    }

    /**
     * Routing changes are delivered on the handler created here. The track holds the listener,
     * which refers back to this holder.
     */
    constructor(track: AudioTrack, receiver: AudioRouteReceiver) {
        kind = 28
        viewState = track
        component = receiver
        val handler = MediaUtil.createHandler(null)
        extra = handler
        val listener = RoutingChangeListener(this)
        state = listener
        track.addOnRoutingChangedListener(listener, handler)
    }

    /**
     * Both the menu callback and the popup's dismiss listener point back to this holder.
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

    constructor(store: b0_2, factory: Z_2, defaultExtras: DefaultExtras) {
        kind = 7
        viewState = store
        component = factory
        extra = defaultExtras
        state = StateContainer()
    }

    constructor(database: WorkDatabase_Impl) {
        kind = 17
        viewState = database
        component = InsertAdapter(database, 4)
        extra = StatementHolder(database, 1)
        state = StatementHolder(database, 2)
    }

    /**
     * A null list is replaced with p0_2.y, so viewState is never null.
     */
    constructor(list: p0_2<*>?, primary: FormatSpec, secondary: FormatSpec, tertiary: FormatSpec) {
        kind = 21
        viewState = if (list != null) I_2.m(list) else p0_2.y
        component = primary
        extra = secondary
        state = tertiary
    }

    /**
     * state and extra both hold the same target.
     */
    constructor(target: DrawTarget, transport: Transport) {
        kind = 4
        state = target
        extra = target
        viewState = transport
        component = ArrayList<Any?>()
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        viewState = value
    }

    constructor(name: String) {
        kind = 18
        viewState = name
        state = IndexedObserver(this, 0)
    }

    /**
     * Only kind 26 builds enhance state; every other kind builds denoise state.
     * drawPreviewControls picks its branch by testing for 23.
     */
    constructor(screenKey: String, model: ProcessingModel, kind: Int) {
        this.kind = kind
        when (kind) {
            26 -> {
                viewState = model
                val screenState = EnhanceScreenState(screenKey, model)
                component = screenState
                extra = StateContainer()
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
     * initializationData must be non-empty, and its first element must be a ByteArray, decoded as
     * UTF-8. Lines are split on LF or CRLF.
     */
    constructor(initializationData: List<*>) {
        kind = 22
        viewState = ReadableBytes()
        component = ReadableBytes()
        val cueState = BitmapCueState()
        extra = cueState
        val header = String(initializationData[0] as ByteArray, StandardCharsets.UTF_8).trim { it <= ' ' }
        for (line in header.split(Regex("\\r?\\n"))) {
            if (line.startsWith("palette: ")) {
                // The 9 skipped characters are "palette: ". Entries are hex, so "palette: 000000,
                // ffffff" gives [0, 16777215]. Eight-digit values above 7fffffff overflow parseInt
                // and stay 0.
                val values = line.substring(9).split(",")
                cueState.palette = IntArray(values.size)
                for (i in values.indices) {
                    val palette = cueState.palette
                    val entry = values[i].trim { it <= ' ' }
                    var color = 0
                    try {
                        color = Integer.parseInt(entry, 16)
                    } catch (e: RuntimeException) {
                        // An entry that is not hex stays 0.
                    }
                    palette[i] = color
                }
            } else if (line.startsWith("size: ")) {
                // The 6 skipped characters are "size: ". "size: 720x480" sets width 720, height
                // 480 and hasSize. Anything but two parts is ignored. If the height fails to
                // parse, width may already be set while hasSize stays false.
                val dimensions = line.substring(6).trim { it <= ' ' }.split("x")
                if (dimensions.size == 2) {
                    try {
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

    constructor(executor: Executor, taskStore: TaskStore, workerTracker: WorkerTracker, syncGuard: SyncGuard) {
        kind = 0
        viewState = executor
        component = taskStore
        extra = workerTracker
        state = syncGuard
    }

    constructor(playback: PlaybackState) {
        kind = 15
        viewState = playback
        component = TextRenderer(18)
        extra = TextRenderer(19)
        state = AssetIcon(19, false)
    }

    constructor(config: RenderConfig) : this(ActionButton(config), 24)

    companion object {
        // Mask bits 1, 2 and 4 discard enqueued, finishedSync and finishedAsync respectively. All
        // queue changes happen under the dispatcher lock, while submits and failure callbacks run
        // after it is released. The recursive calls pass mask 3 so that only a finished async call
        // is reported.
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun dispatchReadyCalls(
            dispatcher: ComponentHolder,
            enqueued: QueuedCall?,
            finishedSync: HttpCall?,
            finishedAsync: QueuedCall?,
            mask: Int
        ) {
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
            // Shutdown is read once, before the lock, and that single value decides both whether
            // waiting calls are promoted and whether they are failed.
            val isShutdown = (dispatcher.executorService() as ThreadPoolExecutor).isShutdown
            val ready = synchronized(dispatcher) {
                // A finished call must still be in its running queue, so finishing the same call
                // twice throws.
                if (finishedCall != null && !(dispatcher.state as ArrayDeque<Any?>).remove(finishedCall)) {
                    throw IllegalStateException("Call wasn't in-flight!")
                }
                if (finishedQueued != null) {
                    // The per-host count is decremented before the removal check, so it drops even
                    // when this throws.
                    finishedQueued.hostCallCount.decrementAndGet()
                    if (!(dispatcher.extra as ArrayDeque<Any?>).remove(finishedQueued)) {
                        throw IllegalStateException("Call wasn't in-flight!")
                    }
                }
                if (newCall != null) {
                    (dispatcher.component as ArrayDeque<Any?>).add(newCall)
                    val call = newCall.call
                    // A non-exclusive call shares the counter of an existing call to the same
                    // host, so both count toward that host's limit of 5. An exclusive call keeps
                    // its own counter.
                    if (!call.isExclusive) {
                        val existing = dispatcher.findExistingCall(call.request.url.host)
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
                // Waiting calls are scanned in order. A call whose host already has 5 running
                // stays queued, and the scan stops once 64 are running. Example: with 63 running
                // and two ready calls for different hosts, the first is promoted and the loop
                // breaks on the second.
                if (!isShutdown) {
                    val executable = ArrayList<Any?>()
                    val iterator = (dispatcher.component as ArrayDeque<Any?>).iterator()
                    while (iterator.hasNext()) {
                        val queued = iterator.next() as QueuedCall
                        // At most 64 running calls in total and 5 per host.
                        if ((dispatcher.extra as ArrayDeque<Any?>).size >= 64) {
                            break
                        }
                        if (queued.hostCallCount.get() < 5) {
                            iterator.remove()
                            queued.hostCallCount.incrementAndGet()
                            executable.add(queued)
                            (dispatcher.extra as ArrayDeque<Any?>).add(queued)
                        }
                    }
                    ReadyCalls(executable)
                } else {
                    // Once shut down, every waiting call is drained here and failed below instead
                    // of being run.
                    val remaining = Lists.toList(dispatcher.component as ArrayDeque<Any?>)
                    (dispatcher.component as ArrayDeque<Any?>).clear()
                    ReadyCalls(remaining)
                }
            }
            // This runs outside the lock, so callbacks and submits can call back into the
            // dispatcher without holding it.
            val size = ready.calls.size
            for (i in 0 until size) {
                val queued = ready.calls[i] as QueuedCall
                if (queued !== newCall) {
                    queued.call
                }
                if (isShutdown) {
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
                            // A successful submit skips the finishing call below; the call is now
                            // running and is finished later.
                            continue
                        } catch (e: RejectedExecutionException) {
                            // A rejected submit becomes onFailure, with the rejection as the
                            // cause.
                            val error = InterruptedIOException("executor rejected")
                            error.initCause(e)
                            val rejectedCall = queued.call
                            rejectedCall.failWith(error)
                            queued.callback.onFailure(rejectedCall, error)
                        }
                    } catch (e: Throwable) {
                        // If failing the call or its callback throws, the call is still removed
                        // from the running queue and its host count released before rethrowing.
                        dispatchReadyCalls(httpCall.client.dispatcher, null, null, queued, 3)
                        throw e
                    }
                    // This releases the slot of a rejected call, and the re-entry may promote
                    // further waiting calls.
                    dispatchReadyCalls(httpCall.client.dispatcher, null, null, queued, 3)
                }
            }
        }
    }

    fun drawTrashButton(composer: ComposeContext, parallelism: Int) {
        val context = composer as ComposeContextImpl
        context.startRestartGroup(-486789479)
        // When bits 6 of parallelism are clear, the change state is unknown and is taken from
        // changed(this): 4 if changed, 2 if not. The body runs unless the low two bits equal 2.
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
            // The click action is created once and rebuilt only when this holder changes.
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
        // On recomposition the restart scope calls this again with the same parallelism.
        val scope = context.endRestartGroup()
        if (scope != null) {
            scope.block = TrashRestart(this, parallelism, 10)
        }
    }

    /**
     * The mode and item are wrapped before forwarding. The item must be a CompatMenuItem, and
     * component must be a Context.
     */
    fun dispatchActionItemClicked(mode: CompatActionMode, item: MenuItem): Boolean {
        return (viewState as ActionMode.Callback).onActionItemClicked(
            wrapActionMode(mode),
            MenuItemWrapper(component as Context, item as CompatMenuItem)
        )
    }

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
            // Milliseconds are truncated to whole seconds. 3725400 ms gives 3725 s, shown as
            // 01:02:05. Hours do not wrap: 90000 s shows 25:00:00, and %02d is only a minimum
            // width.
            val totalSeconds = ((position.value as Number).toFloat() / 1000).toInt()
            val hours = totalSeconds / 3600
            val minutes = totalSeconds % 3600 / 60
            val seconds = totalSeconds % 60
            args[0] = hours
            args[1] = minutes
            args[2] = seconds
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

    @Suppress("UNCHECKED_CAST")
    fun dispatchCreateActionMode(mode: CompatActionMode, menu: Menu): Boolean {
        val callback = viewState as ActionMode.Callback
        val wrappedMode: ActionModeWrapper = wrapActionMode(mode)
        val menus = state as SmallMap<Menu, Menu>
        // The first time a menu is seen it must be a MenuModel; later calls with the same Menu get
        // the same wrapper.
        var wrappedMenu: Menu? = menus.get(menu)
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(component as Context, menu as MenuModel)
            menus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrappedMode, wrappedMenu)
    }

    fun drawPreviewControls(composer: ComposeContext, parallelism: Int) {
        // Kind 23 draws denoise previews; any other kind draws enhance previews.
        when (kind) {
            23 -> {
                val screenState = component as DenoiseScreenState
                val player = state as PreviewPlayer
                val model = viewState as ProcessingModel
                val context = composer as ComposeContextImpl
                context.startRestartGroup(2133872693)
                // Here changed(this) is always OR-ed in, whatever the bits of parallelism.
                val dirty = (if (context.changed(this)) 4 else 2) or parallelism
                if (context.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
                    val previewMode = androidx.compose.runtime.d_2.b(screenState.previewMode, context)
                    val showResult = androidx.compose.runtime.d_2.b(screenState.showResult, context)
                    // With no final audio while in NOISE_LESS, the group is closed early, a
                    // restart is registered, and nothing is drawn.
                    if (model.finalAudioPath == null && (previewMode.value as PreviewMode) == PreviewMode.NOISE_LESS) {
                        val scope = context.endRestartGroup()
                        if (scope != null) {
                            scope.block = DenoiseRestart(this, parallelism, 1)
                        }
                        return
                    }
                    when (previewMode.value as PreviewMode) {
                        PreviewMode.NOISE_LESS -> {
                            context.startReplaceGroup(390811242)
                            val visible = showResult.value as Boolean
                            // Both branches draw the same preview under different group keys, so
                            // toggling showResult replaces that content rather than updating it.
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
                    // Any mode other than ORIGINAL needs finalAudioPath; without it nothing is
                    // drawn.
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
                            val v1Path = model.finalAudioPath
                            // A missing path still opens an empty group, so the two end calls
                            // below always close an inner and an outer group.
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
}
