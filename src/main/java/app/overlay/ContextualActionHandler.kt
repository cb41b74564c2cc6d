package app.overlay

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import androidx.activity.result.ActivityResult
import androidx.media3.common.PlaybackException
import com.google.common.collect.G_2
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient
import com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers
import com.google.firebase.inappmessaging.internal.injection.modules.ProgrammaticContextualTriggerFlowableModule
import com.google.firebase.inappmessaging.internal.injection.modules.TransportClientModule
import com.valronia.video_compressor.common.CustomApplication
import com.valronia.video_compressor.screens.main.MainActivity
import app.activityresult.ResultCallback
import app.analytics.DebugFlags
import app.bubble.BubbleOverlay
import app.bubble.ChatHeadManager
import app.chat.ui.AssistantSession
import app.enummap.FolderListFragment
import app.enummap.FolderListObserver
import mediapicker.list.ItemHost
import app.items.ItemObserver
import app.ui.ListUtils
import app.ui.TrackBinding
import app.ui.components.MediaComponentFactory
import mediapicker2.MediaPickerHelpers
import callback.ReadyCallback
import captions.CaptionUtil
import chathead.DismissListener
import emitters.CreateEmitter
import engine.DecoderCounters
import engine.PlayerEngine
import events.EventBuilder
import functions.ChangeListener
import guard.CriticalSection
import metrics.EventTime
import metrics.MetricsCollector
import app.overlay.ComponentHolder
import picker.TabbedPickerFragment
import player.MediaInfo
import player.PlaybackSpeed
import player.PlayerListener
import player.TrackInfo
import priority.PriorityMapper
import reactive.Emitter
import reactive.OnSubscribe
import reader.SeiReader
import sei.SeiConsumer
import snapshot.ObserverRegistry
import source.LoadData
import source.LoadInfo
import subtitle.MediaEvent
import subtitle.MediaItem
import subtitle.MediaSubscriber
import tabs.Tab
import tabs.TabConfigurationStrategy
import text.CueGroup
import transport.EventTransport
import transport.TransportContext
import util.Consumer
import util.ListenerEvent
import util.ParsableBytes
import java.io.IOException

/** Shared callback whose behaviour is chosen by [kind]; [target] is the object it works on. */
class ContextualActionHandler : CriticalSection, ReadyCallback, TabConfigurationStrategy, ResultCallback, Consumer, OnSubscribe, ProgramaticContextualTriggers.Listener, MetricsLoggerClient.EngagementMetricsLoggerInterface, SeiConsumer, ListenerEvent, DismissListener {
    /**
     * Chooses which interface behaviour runs. One instance serves a single role, so only the
     * methods matching that role are meaningful for it.
     */
    val kind: Int
    /**
     * Owner the callbacks act on. Each method casts it to the type its kind expects.
     */
    val target: Any?

    /** Primary: (target, kind). */
    constructor(hub: Any?, kind: Int) {
        // Keeps the value as passed. Null is accepted here, but any method that casts the target
        // will fail on it.
        this.kind = kind
        this.target = hub
    }

    /** Load error callback: keeps the load data as target, kind 24. */
    constructor(eventTime: EventTime?, loadInfo: LoadInfo?, item: LoadData?, error: IOException?, done: Boolean) : this(item as Any?, 24) {
    }

    /** Analytics callback: the event time is ignored. */
    constructor(eventTime: EventTime?, item: Any?, kind: Int) {
        this.kind = kind
        this.target = item
    }

    /** Analytics callback with a long value that is ignored, kind 25. */
    constructor(eventTime: EventTime?, item: Any?, value: Long) : this(item, 25) {
    }

    /**
     * Marks the view model as updating and starts observing its state.
     * Kind 1 → folder list fragment; default → item host.
     */
    override fun observeStateChanges() {
        // Which state source is observed depends on kind: kind 1 casts the target to a folder list
        // fragment, and every other kind casts it to an item host. A target of the wrong type
        // throws ClassCastException. The updating flag is set before observing, so the first
        // emitted state already sees it.
        when (kind) {
            1 -> {
                val frag = this.target as FolderListFragment
                frag.viewModel.setUpdating(true)
                frag.viewModel.stateFlow.observe(frag.viewLifecycleOwner, FolderListObserver(frag, 2))
            }
            else -> {
                val it = this.target as ItemHost
                it.viewModel.setUpdating(true)
                it.viewModel.liveData.observe(it.viewLifecycleOwner, ItemObserver(it, 2))
            }
        }
    }

    /**
     * 1-arg accept. Kind 5 → store the event as an item and show it if it is not before the seek position;
     * default → hand the event to the collector.
     */
    override fun accept(raw: Any?) {
        when (kind) {
            5 -> {
                val controller = this.target as MediaSubscriber
                val event = raw as MediaEvent
                // The item is always stored, even when it is not shown, so a later seek can still
                // find it.
                val crossfadeItem = MediaItem(event.startTime, MediaComponentFactory.drawIconSection(event.cues, event.duration))
                controller.items.add(crossfadeItem)
                val next = controller.seekPosition
                // -9223372036854775807L marks an unset seek position.
                if (next == -9223372036854775807L || event.endTime >= next) {
                    controller.show(crossfadeItem)
                }
            }
            else -> {
                val handler = this.target as G_2
                handler.b(raw as MediaEvent)
            }
        }
    }

    /** Passes the buffer to the caption util with the reader's outputs; kind 14 uses consume, others consumeAll. */
    override fun dispatchSeek(appId: Long, callback: ParsableBytes) {
        val reader = this.target as SeiReader
        when (kind) {
            14 -> CaptionUtil.consume(appId, callback, reader.outputs)
            else -> CaptionUtil.consumeAll(appId, callback, reader.outputs)
        }
    }

    /** Removes the listener from the registry's observers under its lock. */
    fun removeSubscriber() {
        val handler = this.target as ChangeListener
        synchronized(ObserverRegistry.lock) {
            // The list is replaced as a whole under the lock rather than changed in place, so
            // readers holding the old list are never affected mid-iteration.
            ObserverRegistry.observers = ListUtils.minus(ObserverRegistry.observers, handler)
        }
    }

    /** Removes the bubble overlay or updates the bubble, then shows or hides the chat head. */
    fun updateOverlay(isForegrounded: Boolean) {
        val owner = this.target as CustomApplication
        // The bubble view is only touched when there is a current activity. The chat head logic
        // below runs either way.
        CustomApplication.current()?.let { activity ->
            if (isForegrounded) {
                (activity.window?.decorView as? android.view.ViewGroup)?.let { container ->
                    container.findViewWithTag<android.view.View>("iva_bubble_overlay")?.let { bubbleView ->
                        container.removeView(bubbleView)
                    }
                }
            } else {
                BubbleOverlay.updateBubble(activity)
            }
        }
        if (isForegrounded) {
            ChatHeadManager.headView
            ChatHeadManager.hideHeadNow(owner)
            return
        }
        // When the app is in the background, the chat head is shown only if some activity or
        // service is alive and an overlay is counted. With no activity or service, it is shown
        // only if it is eligible.
        if (CustomApplication.activityCount > 0 || CustomApplication.serviceCount > 0) {
            if (CustomApplication.overlayCount > 0) {
                ChatHeadManager.headView
                ChatHeadManager.requestShow(owner)
                return
            }
            ChatHeadManager.headView
            ChatHeadManager.hideHeadNow(owner)
            return
        }
        ChatHeadManager.headView
        ChatHeadManager.showHeadIfEligible(owner)
    }

    /**
     * Reads every transport context that still has events and schedules each of them again.
     */
    override fun execute(): Any? {
        val runner = this.target as SuspendableRunner
        val db = (runner.eventStore as ComponentHolder).database()
        // The read runs inside a transaction, and the contexts are collected into a list first.
        // Scheduling therefore happens after endTransaction and outside the database lock.
        db.beginTransaction()
        val contextIds = ArrayList<TransportContext>()
        try {
            // The join keeps only contexts that have at least one event, and DISTINCT removes the
            // duplicates that several events per context would produce.
            db.rawQuery(
                "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                emptyArray()
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val contextId = TransportContext.builder()
                    contextId.setBackendName(cursor.getString(1))
                    contextId.priority = PriorityMapper.map(cursor.getInt(2))
                    // Extras are stored as Base64 text. A null column leaves the extras null
                    // instead of decoding an empty array.
                    contextId.extras = cursor.getString(3)?.let { encoded ->
                        Base64.decode(encoded, Base64.DEFAULT)
                    }
                    contextIds.add(contextId.build())
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // Each context is scheduled with attempt 1, so a context with several events is still
        // scheduled only once.
        contextIds.forEach { contextId -> (runner.scheduler as EventBuilder).schedule(contextId, 1, false) }
        return null
    }

    /**
     * Activity result: when the activity has a session helper, delivers the pending result
     * on RESULT_OK and null otherwise.
     */
    override fun onResult(res: Any?) {
        val activity = this.target as MainActivity
        val result = res as ActivityResult
        // Without a session helper, nothing is delivered, not even null.
        if (activity.sessionHelper == null) return
        // -1 is Activity.RESULT_OK. Any other code, including a cancel, delivers null.
        if (result.resultCode == -1) {
            MediaPickerHelpers.resultCallback?.deliver(MediaPickerHelpers.pendingResult)
        } else {
            MediaPickerHelpers.resultCallback?.deliver(null)
        }
    }

    /** Listener event: passes the target to the listener, or updates the metrics collector. */
    override fun invoke(payload: Any?) {
        when (kind) {
            16 -> {
                val observable = this.target as MediaInfo
                (payload as PlayerListener).onMediaInfoChanged(observable)
            }
            17 -> {
                val observable = this.target as TrackInfo
                (payload as PlayerListener).onTracksChanged(observable)
            }
            18 -> {
                val observable = this.target as CueGroup
                (payload as PlayerListener).onCues(observable)
            }
            19 -> {
                val observable = this.target as PlayerEngine
                (payload as PlayerListener).onMediaInfoChanged(observable.state.mediaInfo)
            }
            20 -> {
                val observable = this.target as PlaybackSpeed
                (payload as PlayerListener).onPlaybackSpeedChanged(observable)
            }
            22 -> {
                val observable = this.target as PlaybackException
                payload as MetricsCollector
                payload.pendingError = observable
            }
            // Counts from the decoder add up across calls and are never reset here.
            23 -> (payload as MetricsCollector).apply {
                droppedFrames += (target as DecoderCounters).droppedBuffers
                playedFrames += (target as DecoderCounters).renderedBuffers
            }
            // Kind 24 comes from the load error constructor, which stores the load data as the
            // target.
            24 -> (payload as MetricsCollector).ioErrorType = (target as LoadData).dataType
            else -> Unit
        }
    }

    /**
     * Chat head dismissed by the user: logs it, removes the chat head, syncs the service and ends the session.
     */
    override fun onChatHeadDismissed(headView: android.view.View): Boolean {
        val context = this.target as Context
        ChatHeadManager.headView
        DebugFlags.log(
            context,
            "iva_chathead_dismissed",
            TrackBinding.EMPTY
        )
        // The flag is set before the head is removed, so code that reacts to the removal sees the
        // dismissal as user requested.
        BubbleOverlay.dismissRequested = true
        ChatHeadManager.removeHead(context)
        ChatHeadManager.syncChatHeadService(context)
        // Ending the session comes last, after the service has been synced with the removed head.
        AssistantSession.onChatEndedByUser()
        return true
    }

    /** Sets the tab's text from a string resource chosen by position and refreshes its view. */
    override fun bindItem(holder: Tab, position: Int) {
        val adapter = this.target as TabbedPickerFragment
        var label: String
        // Position 0 gets one label and every other position shares the second one.
        if (position == 0) {
            label = adapter.getString(2131952317)
        } else {
            label = adapter.getString(2131951980)
        }
        // The first check is always true, so the description is set whenever the label is
        // non-empty. The view must be non-null here, or !! throws.
        if (TextUtils.isEmpty(null) && !TextUtils.isEmpty(label)) {
            holder.view!!.setContentDescription(label)
        }
        holder.text = label
        holder.view?.update()
    }

    /** Forwards to TransportClientModule.a with the transport. */
    override fun logEvent(payload: ByteArray) {
        TransportClientModule.a(this.target as EventTransport, payload)
    }

    /** Forwards to ProgrammaticContextualTriggerFlowableModule.a with the emitter. */
    override fun onEventTrigger(eventName: String) {
        ProgrammaticContextualTriggerFlowableModule.a(this.target as Emitter, eventName)
    }

    /** Forwards to ProgrammaticContextualTriggerFlowableModule.b with the module. */
    override fun subscribe(subscriber: Emitter) {
        ProgrammaticContextualTriggerFlowableModule.b(this.target as ProgrammaticContextualTriggerFlowableModule, subscriber as CreateEmitter)
    }
}
