/*
 * Keeps one object per role behind shared untyped fields, with the role fixed by an integer kind
 * that each constructor sets and that decides which casts the methods may make. Each method reads
 * primary, secondary and flag for one role only, so calling it on a holder built for another role
 * fails with a ClassCastException. The roles cover a processing screen in Compose, a
 * tracked-request set, connectivity callbacks, Glide registry building, MediaCodec adapter
 * creation, gRPC subchannel transport events, text selection handles and type-parameter equality.
 * A single process-wide holder is built lazily from the application context through the companion
 * object.
 */
package app.selection

import adjust.AdjustmentRule
import android.content.Context
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.os.Build
import android.os.HandlerThread
import android.os.PowerManager
import android.os.Trace
import android.util.Log
import android.view.Surface
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.selection.CrossStatus
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import audio.LoudnessController
import callbacks.FinishAction
import callbacks.ScreenContent
import checker.ConstructorEquality
import codec.AsyncBufferEnqueuer
import codec.AsyncCodecAdapter
import codec.BufferEnqueuer
import codec.CodecAdapterFactory
import codec.CodecInfo
import codec.HandlerThreadSupplier
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import composables.LambdaFactory
import config.AppConfig
import connectivity.ConnectivityMonitor
import coords.LayoutCoords
import descriptors.CallableNode
import descriptors.TypeParamNode
import enqueue.DirectEnqueuer
import equivalence.DescriptorEquivalence
import foreground.ActivityTracker
import foundation.PairLambda
import foundation.Spacers
import functions.ProcessCallback
import glidesetup.RegistryBuilder
import holders.ServiceHolder
import input.PointerBatch
import io.grpc.ChannelLogger
import kotlin.reflect.jvm.internal.impl.load.java.ReportLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import levels.ReportLevelLookup
import app.filter.ModifierCompanion
import modules.ModuleOptions
import network.NetworkWatcher
import network.StateHandler
import nullability.AnnotationNames
import nullability.Jsr305State
import options.ScreenOptions
import pointer.PointerChange
import pointer.PointerIds
import range.TextSpan
import requests.TrackedRequest
import rpc.CallStatus
import app.media.ui.MediaScreen
import screens.ProcessingScreen
import selection.SelectionController
import selection.SelectionInfo
import services.SystemServiceLookup
import setup.CodecConfiguration
import state.CursorHolder
import suppliers.MemoizedSupplier
import suppliers.ValueSupplier
import tasks.DeferredTask
import tracking.Tracker
import transport.InUseTask
import transport.SubchannelState
import transport.TerminatedTask
import transport.TransportCallbacks
import transport.TransportHandle
import types.TypeShape
import java.io.IOException
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ScheduledFuture

/**
 * Holder shared by several unrelated roles; [kind] selects the role and
 * [primary], [secondary] and [flag] hold that role's state.
 */
class ComponentHolder : CodecAdapterFactory, TransportCallbacks, ValueSupplier, ConstructorEquality {


    /**
     * Chosen once at construction and never changed; toString also branches on it for kinds 6, 9
     * and 12.
     */
    @JvmField
    val kind : Int

    @JvmField
    var primary : Any? = null

    @JvmField
    var secondary : Any? = null

    @JvmField
    var flag : Boolean = false

    /**
     * Builds default state for kind 11 and 12; any other kind gets one state flow shared by both
     * fields.
     */
    constructor(kind : Int){
        this.kind = kind
        when(kind){
            11 -> {
                // The screen state starts IDLE with empty output and detail flows, so observers
                // see no result before processing runs.
                val processingHolder = MediaScreen(3)
                processingHolder.handler = StateHandler(11)
                processingHolder.tracker = Tracker()
                processingHolder.status = MutableStateFlow(Status.IDLE)
                processingHolder.outputState = MutableStateFlow(null)
                processingHolder.detailState = MutableStateFlow(null)
                this.primary = processingHolder
                this.secondary = ProcessingScreen(processingHolder)
                // True here means drawContent renders the optional block until startProcessing
                // overwrites it with needShowAd.
                this.flag = true
            }
            12 -> {
                // Requests held only weakly can be collected once nothing else references them,
                // while the HashSet in secondary keeps its entries alive; cancel checks both.
                this.primary = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
                this.secondary = HashSet<Any>()
                this.flag = false
            }
            else -> {
                // Both fields point to the same flow object, so a write through either one is seen
                // through the other.
                this.primary = MutableStateFlow(false)
                this.secondary = this.primary
            }
        }
    }

    /**
     * Stores the given values unchanged; no kind-specific setup or check runs.
     */
    constructor(
        kind : Int,
        primary : Any?,
        secondary : Any?,
        flag : Boolean
    ) {
        this.kind = kind
        this.flag = flag
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 1 feeds createAdapter: primary supplies the callback thread and secondary the queueing
     * thread, and flag starts true so the direct enqueuer can be picked on new enough devices.
     */
    constructor(
        r : HandlerThreadSupplier,
        c: HandlerThreadSupplier,

    ){
        this.kind = 1

        this.primary = r
        this.secondary = c
        this.flag = true
    }

    /**
     * Kind 4 serves the transport callbacks; flag stays false until shutdown runs.
     */
    constructor(
        subchannel : SubchannelState,
        onItemSelection : TransportHandle
    ){
        this.kind = 4
        this.primary = onItemSelection
        this.secondary = subchannel
        this.flag = false
    }

    constructor(
        apps : SelectionController
    ){
        this.kind = 7
        this.primary = null
        this.secondary = apps
        this.flag = true
    }

        constructor(
            context: Context
        ) {

            // Kind 0 is the connectivity role that getInstance builds.
            this.kind = 0

        this.primary = null
        // registerCallback does nothing while this set is empty.
        this.secondary = HashSet<Any>()

        // The memoized supplier fetches the ConnectivityManager at most once, however many times
        // registerCallback reads it.
        val connectivityManagerSupplier = MemoizedSupplier(SystemServiceLookup(context, 5))
        val listener = ConnectivityListener(this)

        // Replaces the null set above; the listener keeps a reference back to this holder.
        this.primary = ConnectivityMonitor(connectivityManagerSupplier, listener);

        }

    constructor(
        logger  : Jsr305State,
        definedLevel : ReportLevelLookup
    ) {
        this.kind = 9

        this.primary = logger
        this.secondary = definedLevel

        // Flag ends up true when the JSR-305 state is disabled or the default annotation name maps
        // to IGNORE, and false otherwise.
        var matchedLevel = false
        if (logger.disabled ||
            definedLevel.invoke(AnnotationNames.defaultName) == ReportLevel.IGNORE
        ) {
            matchedLevel = true
        }
        this.flag = matchedLevel
    }

    constructor(
        requestBuilder : com.bumptech.glide.b_2,
        memory : ArrayList<*>,
        memoryPolicy : ModuleOptions
    ) {
        // The module options argument is not stored, and flag keeps its default false so the first
        // get call can run.
        this.kind = 10

        this.primary = requestBuilder
        this.secondary = memory
    }

    constructor(
        memoryPolicy : Any?
    ) {
        this.kind = 5

        this.primary = memoryPolicy
        this.secondary = null
    }

    constructor(
        cursorState : CursorHolder,
        pointerBatch : PointerBatch,
    ) {
        this.kind = 3

        this.primary = cursorState
        this.secondary = pointerBatch
    }


    /**
     * Identical shapes are equal at once; otherwise equality is decided only when both descriptors
     * are type parameters, by passing flag and the two stored callable nodes to the shared
     * equivalence check, and any other pairing is unequal.
     */
    override fun areEqual(a: TypeShape, b: TypeShape) : Boolean {

        val v = this.flag
        val c = this.primary as CallableNode?
        val d = this.secondary as CallableNode?

        return if (a == b) {
            true
        } else {
            val aType = a.descriptor()
            val bType = b.descriptor()
            if (aType is TypeParamNode && bType is TypeParamNode) {
                DescriptorEquivalence.shared.typeParametersEquivalent(aType, bType, v, PairLambda(9, c, d))
            } else {
                false
            }
        }
    }

    /**
     * Renders the sections in a fixed order: header, then the optional block only when flag is
     * set, then main and footer content, all with the same callback.
     */
    @Composable
    fun drawContent(innerPadding: ProcessCallback) {
        val mediaSession = this.secondary as ProcessingScreen

        mediaSession.Header()
        if(this.flag) {
            mediaSession.OptionalContent(innerPadding)
        }
        mediaSession.MainContent(innerPadding)
        mediaSession.FooterContent(innerPadding)

    }

    /**
     * The first spacer uses the processing button spacing and the second the default vertical
     * spacing.
     */
    @Composable
    fun drawSpacers() {
        val mediaSession = this.secondary as ProcessingScreen

        mediaSession.TopSection()

        Spacers.spacer(
            currentComposer,
            androidx.compose.foundation.layout.c_2.f(ModifierCompanion.base, AppConfig.ButtonVSpaceOnProcessing)
        )

        mediaSession.MiddleSection()

        Spacers.spacer(
            currentComposer,
            androidx.compose.foundation.layout.c_2.f(ModifierCompanion.base, AppConfig.DefaultVSpace)
        )

        mediaSession.BottomSection()

    }

    /**
     * The FinishAction is remembered with the callback as key, so it is rebuilt only when a
     * different callback arrives.
     */
    @Composable
    fun showProcessResult(onProcessFinished: ProcessCallback) {
        val cc = this.primary as MediaScreen
        cc.ObserveResult(onProcessFinished)
        val onFinishProcessing = remember(onProcessFinished) { FinishAction(onProcessFinished) }

        android.support.v4.media.session.a_2.a(
            onFinishProcessing,
            ScreenOptions(4),
            LambdaFactory.rememberBlock(930741964, ScreenContent(this, onProcessFinished), currentComposer)
        )

    }

    /**
     * Must run on a kind 11 holder, since it casts primary to the screen state it fills in.
     */
    @Composable
    fun startProcessing(
        mediaFile: ProcessingModel,
        operationType: ProcessType,
        needShowAd: Boolean,
        onProcessFinished: ProcessCallback
    ) {
        // Flag set here is what drawContent reads to decide on the optional block.
        this.flag = needShowAd
        val cc = this.primary as MediaScreen
        cc.model = mediaFile

        val service = ServiceHolder.current
        cc.service = service
        // When a service exists, notification 151 is cancelled through its notifier, as long as
        // the notifier returns a manager.
        if (service != null) {
            val manager = service.notifier.manager()
            manager?.cancel(151)
        }

        (cc.service as ProcessingService?)?.listener = cc

        // Keyed on the file and operation, so recomposition does not restart processing; a new
        // file or operation type cancels the old effect and launches a new run on the IO
        // dispatcher.
        LaunchedEffect(mediaFile, operationType) {
            launch(Dispatchers.IO) {
                cc.runProcessing(operationType)
            }
        }

        showProcessResult( onProcessFinished = onProcessFinished)
    }

    /**
     * The first pointer change whose id matches decides the result through its pressed state; with
     * no match, or an empty list, the answer is false.
     */
    fun isItemChecked(itemId: Long): Boolean {
        val adapter = this.secondary as PointerBatch
        val changes = adapter.changes as List<*>

        val isSelected = (changes.firstOrNull { PointerIds.same((it as PointerChange).id, itemId) } as PointerChange?)
            ?.pressed ?: false

        return isSelected
    }

    /**
     * Flag acts as a re-entry guard: it is true only while the registry is being built, so a
     * nested call throws instead of recursing.
     */
    override fun get(): Any {
        if (this.flag) {
            throw IllegalStateException("Recursive Registry initialization!"
                    + " In your AppGlideModule and LibraryGlideModules,"
                    + " Make sure you're using the provided Registry rather calling"
                    + " glide.getRegistry()!")
        }
        com.bumptech.glide.c_2.d("Glide registry")
        this.flag = true
        return try {
            val registry = this.primary as com.bumptech.glide.b_2
            val memory = this.secondary as ArrayList<*>
            RegistryBuilder.build(registry, memory)
        } finally {
            this.flag = false
            android.os.Trace.endSection()
        }
    }

    /**
     * A kind 1 holder turns a codec configuration into an initialized asynchronous adapter, or
     * releases whatever it created and rethrows.
     */
    @Throws(IOException::class)
    override fun createAdapter(configuration: CodecConfiguration): AsyncCodecAdapter {
        val codecName = (configuration.codecInfo as CodecInfo).name
        var adapter: AsyncCodecAdapter? = null
        var codec: MediaCodec? = null
        try {
            Trace.beginSection("createCodec:$codecName")
            codec = MediaCodec.createByCodecName(codecName)
            val enqueuer: BufferEnqueuer
            val flags: Int
            // On API 36 and up with flag set, buffers go straight to the codec with configure flag
            // 4; otherwise an asynchronous enqueuer runs on the thread from secondary and no extra
            // flag is added.
            if (this.flag && Build.VERSION.SDK_INT >= 36) {
                enqueuer = DirectEnqueuer(codec, 5)
                flags = 4
            } else {
                enqueuer = AsyncBufferEnqueuer(codec, (this.secondary as HandlerThreadSupplier).get() as HandlerThread?)
                flags = 0
            }
            adapter = AsyncCodecAdapter(
                codec,
                (this.primary as HandlerThreadSupplier).get() as HandlerThread?,
                enqueuer,
                configuration.loudnessController as LoudnessController?
            )
            Trace.endSection()
            val surface = configuration.surface as Surface?
            // Without a surface, flag 8 configures the codec for a detached surface.
            val configureFlags =
                if (surface == null && (configuration.codecInfo as CodecInfo).detachedSurfaceSupported && Build.VERSION.SDK_INT >= 35) flags or 8 else flags
            AsyncCodecAdapter.initialize(
                adapter,
                configuration.mediaFormat as MediaFormat?,
                surface,
                configuration.crypto as MediaCrypto?,
                configureFlags
            )
            return adapter
        } catch (e: Exception) {
            // Before the adapter exists only the raw codec has been created, so that is what gets
            // released; once the adapter exists, its own release is called.
            if (adapter == null) {
                codec?.release()
            } else {
                adapter.release()
            }
            throw e
        }
    }

    /**
     * A null request counts as cancelled. Otherwise the request is taken out of both sets, and it
     * is cleared and true returned only when either set held it, so a request tracked in neither
     * returns false and is not cleared.
     */
    fun cancel(request: TrackedRequest?): Boolean {
        var waitAndRecycle = true
        if (request == null) return true

        val s = (this.primary as MutableSet<Any?>)

        val removed = s.remove(request)
        if (!(this.secondary as HashSet<Any?>).remove(request) && !removed) {
            waitAndRecycle = false
        }
        if (waitAndRecycle) {
            request.clear()
        }
        return waitAndRecycle

    }

    /**
     * Compares start with end: start 3 and end 7 gives NOT_CROSSED, 7 and 3 gives CROSSED, and 5
     * and 5 gives COLLAPSED.
     */
    fun getCrossStatus() : CrossStatus{
        val manager = this.secondary as SelectionInfo
        if (manager.start < manager.end) {
            return CrossStatus.NOT_CROSSED
        } else if (manager.start > manager.end) {
            return CrossStatus.CROSSED
        } else {
            return CrossStatus.COLLAPSED
        }
    }

    fun registerCallback() {
        // Runs only while not yet registered and while at least one listener is waiting.
        if (!this.flag && !(this.secondary as HashSet<*>).isEmpty()) {
            val cc = this.primary as ConnectivityMonitor
            val supplier = cc.connectivityManager as MemoizedSupplier
            var registered = false
            // Connectivity is recorded before registering, so the monitor has a starting value
            // even if the callback never fires.
            cc.isConnected = (supplier.get() as ConnectivityManager).activeNetwork != null
            try {
                (supplier.get() as ConnectivityManager).registerDefaultNetworkCallback(cc.networkCallback as NetworkWatcher)
                registered = true
            } catch (e: RuntimeException) {
                if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {
                    Log.w("ConnectivityMonitor", "Failed to register callback", e)
                }
            }
            // Flag is false after a failed registration, so a later call tries again; a failure is
            // logged only when WARN is loggable for the tag.
            this.flag = registered
        }

    }

    /**
     * Acts only while flag is set, applying the span in primary to the controller in secondary.
     */
    fun unregisterCallback() {
        if (this.flag) {
            SelectionController.applyRange(this.secondary as SelectionController, this.primary as TextSpan)
        }

    }

    /**
     * The check and the store happen under the lock on primary, so a future cannot be kept after
     * shutdown is marked; a future that arrives too late is cancelled outside the lock without
     * interrupting it if it is running.
     */
    fun handleCompressed(value: ScheduledFuture<*>) {
        var cancel = false
        synchronized(this.primary!!) {
            if (this.flag) {
                cancel = true
            } else {
                this.secondary = value
            }
        }
        if (cancel) {
            value.cancel(false)
        }
    }

    /**
     * The in-use change is queued on the subchannel's sync context, not applied on the caller's
     * thread.
     */
    fun setInUse(inUse : Boolean) {
        val cc = this.secondary as SubchannelState
        cc.syncContext.execute( InUseTask(cc, this.primary as TransportHandle, inUse))
    }

    /**
     * Logs, then sets flag before queuing the deferred shutdown task; transportTerminated2 passes
     * this flag to its check together with the message about call order.
     */
    fun shutdown(reason : CallStatus) {
        val cc = this.secondary as SubchannelState
        cc.channelLog.log(ChannelLogger.ChannelLogLevel.INFO, "{0} SHUTDOWN with {1}", (this.primary as TransportHandle).logId(), SubchannelState.describe(reason))
        this.flag = true
        cc.syncContext.execute( DeferredTask(19, this, reason, false))
    }

    /**
     * Order matters: the subchannel is dropped from the channelz registry and marked not in use
     * before filters are told, and the terminated task is queued last.
     */
    fun transportTerminated2() {
        com.bumptech.glide.f_2.C(this.flag, "transportShutdown() must be called before transportTerminated().")
        val cc = this.secondary as SubchannelState
        val item = this.primary as TransportHandle
        cc.channelLog.log(ChannelLogger.ChannelLogLevel.INFO, "{0} Terminated", item.logId())
        val id = item.logId().id
        cc.channelz.subchannels.remove(id)
        cc.syncContext.execute( InUseTask(cc, item, false))
        val iterator = cc.filters.iterator()
        // Each transport filter is told of the termination before the terminated task is queued.
        while (iterator.hasNext()) {
            iterator.next().transportTerminated(item.getAttributes())
        }
        cc.syncContext.execute( TerminatedTask(this, 1))
    }

    /**
     * Any change from the span in primary clears flag. The handle state becomes Cursor for a
     * collapsed selection and Selection otherwise, and the updated selection is returned.
     */
    fun updateSelectionHandles(
        position: LayoutCoords,
        handleDragPosition: Long,
        isStartHandle: Boolean,
        previousHandlePosition: AdjustmentRule
    ) : Long {

        val apps = this.secondary as SelectionController
        // Both false arguments are passed as they stand, and the previous handle position rule is
        // passed on to the controller.
        val updatedSelection = SelectionController.updateSelection(
            apps,
            position,
            handleDragPosition,
            isStartHandle,
            false,
            previousHandlePosition,
            false
        )
        val previous = this.primary as TextSpan

        if (!TextSpan.isEqual(updatedSelection, previous)) {
            this.flag = false
        }

        apps.setHandleState(
            if (TextSpan.isCollapsed(updatedSelection)) HandleState.Cursor else HandleState.Selection
        )

        return updatedSelection
    }


    /**
     * Kind 6 output calls getCrossStatus, so it only works when secondary holds selection info.
     * Kind 12 reports the size of the weakly held request set and shows flag as isPaused.
     */
    override fun toString(): String {
        return when (this.kind){
            6 -> "SingleSelectionLayout(isStartHandle=" +
                    this.flag + ", crossed=" + this.getCrossStatus() +
                    ", info=\n\t" + this.secondary + ')'
            9 -> "JavaTypeEnhancementState(jsr305=" + this.primary +
                    ", getReportLevelForAnnotation=" + this.secondary + ')'
            12 ->
             super.toString() + "{numRequests=" + (this.primary as Set<*>).size + ", isPaused=" + this.flag + "}"

            else -> {super.toString()}
        }
    }

    companion object {


        /**
         * Volatile so that a thread seeing a non-null value sees a fully built holder; the second
         * null check inside the lock stops two threads from both building one.
         */
        @Volatile
        @JvmField
        var instance: ComponentHolder? = null
        // Using singleton pattern to ensure only one instance exists
        @JvmStatic
        fun getInstance(context: Context): ComponentHolder {
            if (instance == null) {
                synchronized(ComponentHolder::class.java) {
                    if (instance == null) {
                        // Using the application context keeps the long-lived holder from pinning
                        // an activity.
                        instance = ComponentHolder(context.applicationContext)
                    }
                }
            }
            return instance!!
        }


        /**
         * Returns true when a current activity exists and the app is not exempt from battery
         * optimizations. The exemption result is stored in a static field, and the method returns
         * false when no activity is tracked.
         */
        @JvmStatic
        fun runBackgroundPermissionCheck(): Boolean{
            try {
                // Get current activity
                val activity = ActivityTracker.currentActivity()
                if (activity != null) {
                    val powerManager =
                        activity.getSystemService(Context.POWER_SERVICE) as PowerManager
                    com.bumptech.glide.f_2.a_3 =
                        powerManager.isIgnoringBatteryOptimizations(activity.packageName)
                    return !com.bumptech.glide.f_2.a_3
                }
            } catch (e: Exception) {
                // Return cached value if there's an error
                return com.bumptech.glide.f_2.a_3
            }
            return false
        }

    }
}
