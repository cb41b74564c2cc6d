/*
 * Serves as one Runnable type for many unrelated deferred actions. Callers post it with a target
 * and a kind, and run switches on that kind, casts target to the type the branch needs and
 * performs a short step on it. The two extra constructors fix the kind for a player: one sends a
 * dispatch event, the other delivers a pending message. The runnable keeps no state of its own and
 * branches write only into their targets, so running it again repeats its branch unless the branch
 * clears its own input.
 */
package app.tasks3

import aichat.ui.IvaJobManager
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import android.os.Trace
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import app.analytics.DispatchEvent
import app.analytics.DispatchTask
import app.analytics.Dispatcher
import app.audio.AssistantPrefs
import app.audio.ReceiverHolder
import app.bridge.DelegatingAdapter
import app.bubble.BubbleOverlay
import app.capture.ContentCaptureTracker
import app.capture.ContentEvent
import app.capture.EventKind
import app.compression.CompressionController
import app.ime.ImeAction
import app.ime.ImeRequest
import app.keyboard.TrackBinding
import app.network.NetworkStatsHolder
import app.overlay.ComponentHolder
import app.overlay.ContextualActionHandler
import app.owner.OwnerRef
import app.permission.PermissionStore
import app.playback.PlaybackTimer
import app.playback.PlayerState
import app.player.PendingMessage
import app.player.PlayerImpl
import app.player.SessionTask
import app.progress.FileDurationFixCallback
import app.progress.ProcessingPresenter
import app.progress.ProgressScreenHost
import app.records.RunRecord
import app.runner.RunnableHolder
import app.runner.ScreenRefresher
import app.scheduling.SyncTask
import app.search.SearchFragment
import app.search.SearchHost
import app.searchui.SearchBinding
import app.sync.MessageHandler
import app.sync.ProcessingModelHolder
import app.sync.SessionUpdate
import app.sync.SyncHandler
import app.sync.SyncLog
import app.text.CountryCodes
import app.ui.FormatUtils
import app.util.BundleUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.firebase.appcheck.internal.DefaultTokenRefresher
import com.google.firebase.inappmessaging.internal.ForegroundNotifier
import com.google.firebase.installations.FirebaseInstallations
import com.valronia.video_compressor.CustomScrollView
import com.valronia.video_compressor.R
import com.valronia.video_compressor.common.CustomApplication
import com.valronia.video_compressor.iva.domain.chat.JobPhase
import com.valronia.video_compressor.screens.aiChat.AiChatActivity
import java.util.Locale

/**
 * Runs one of many small deferred actions chosen by kind; target holds the object that action
 * needs and is cast to the type that kind expects. A target of the wrong type fails with a
 * ClassCastException, and a null target fails with a NullPointerException wherever it is unwrapped
 * with !!.
 */
class TaskRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    // The int argument is ignored; this always runs the player's dispatch task.
    constructor(player: PlayerImpl, ignoredKind: Int) : this(player as Any?, 19)

    // Delivers the given message; the player argument is not kept.
    constructor(player: PlayerImpl, message: PendingMessage) : this(message, 20)

    override fun run() {
        // Kind 17 has no branch of its own, so it and any other unlisted kind reach the else
        // branch at the end.
        when (kind) {
            // Kind 0 hands the target to TaskHelper.execute; the nullable cast passes a null
            // target on instead of failing here.
            0 -> TaskHelper.execute(target as TaskHelper?)

            // Kinds 1 to 3 each hand the target to a static member of a Firebase class, again
            // letting null through the nullable cast.
            1 -> DefaultTokenRefresher.b(target as DefaultTokenRefresher?)

            2 -> ForegroundNotifier.a(target as ForegroundNotifier?)

            3 -> FirebaseInstallations.d(target as FirebaseInstallations?)

            // The action runs once and is then cleared, so running this again does nothing.
            4 -> (target as RunnableHolder?)!!.let {
                // The safe call makes a holder whose action was already cleared a no-op. The
                // action is cleared only after run returns, so an action that throws stays set for
                // a later run.
                it.action?.run()
                it.action = null
            }

            5 -> ScreenRefresher.refresh(target as ScreenRefresher?)

            6 -> (target as ImeRequest?)!!.run {
                val view: View = this.view
                val delegatingAdapter: DelegatingAdapter = this.inputHolder
                // pending is reset before the focus check, so it is cleared even when the queue is
                // then dropped.
                this.pending = null
                val requests = this.requests
                // If this view lost focus to another text editor, that editor owns the keyboard,
                // so all queued requests are dropped rather than acted on.
                if (!view.isFocused) {
                    // findFocus on the root view finds the focused view anywhere in the window. If
                    // that view is not a text editor, or nothing has focus, the flush goes on.
                    val rootFocus = view.rootView.findFocus()
                    if (rootFocus != null && rootFocus.onCheckIsTextEditor()) {
                        requests.clear()
                        return@run
                    }
                }
                // Collapse the queued requests into a final start/stop and show/hide state.
                val content = requests.content
                val size = requests.size
                var restartFirst: Boolean? = null
                var lastTarget: Boolean? = null
                // Restart sets both flags to true and Hide sets both to false. Show and
                // ShowKeyboard only change lastTarget while no Hide is the latest restart or hide
                // request, and only ShowKeyboard sets it to true. For example, [Hide,
                // ShowKeyboard] still ends as hide, while [Restart, Show] ends as restart and then
                // hide.
                for (i in 0 until size) {
                    // Every queued entry must be an ImeAction; otherwise the cast throws and the
                    // queue is left uncleared.
                    val action = content[i] as ImeAction
                    when (action) {
                        ImeAction.Restart -> {
                            lastTarget = true
                            restartFirst = lastTarget
                        }
                        ImeAction.Hide -> {
                            lastTarget = false
                            restartFirst = lastTarget
                        }
                        // restartFirst != false holds while it is null or true. A lone [Show]
                        // therefore sets lastTarget to false and ends as a plain hide with no
                        // restart.
                        ImeAction.Show, ImeAction.ShowKeyboard -> if (restartFirst != false) {
                            lastTarget = action == ImeAction.ShowKeyboard
                        }
                    }
                }
                // The queue is emptied before the keyboard calls below, so anything they queue
                // waits for a later pass.
                requests.clear()
                // A restart that was requested goes out before the keyboard is shown, so the new
                // input connection is in place first.
                if (restartFirst == true) delegatingAdapter.inputMethodManager.value.restartInput(delegatingAdapter.view)
                // A null lastTarget, as with an empty queue, leaves the keyboard untouched;
                // restartFirst is then null too, so no restart goes out either.
                if (lastTarget != null) {
                    if (lastTarget == true) {
                        (delegatingAdapter.delegate.impl as TrackBinding).showSoftInput()
                    } else {
                        (delegatingAdapter.delegate.impl as TrackBinding).hideSoftInput()
                    }
                }
                // After a hide, the restart comes last, once the keyboard is already down.
                if (restartFirst == false) delegatingAdapter.inputMethodManager.value.restartInput(delegatingAdapter.view)
            }

            7 -> {
                // Kind 7 attaches a new handler, built over the holder with kind 0, to the
                // holder's owner. The owner must be both an OwnerRef and a RunRecord, or a cast
                // throws.
                val h = target as ComponentHolder?
                val owner = h!!.owner as OwnerRef
                (owner as RunRecord).attach(ContextualActionHandler(h, 0))
            }

            8 -> {
                // Kind 8 adds the search fragment only while the host is active; an inactive host
                // returns before any fragment is built.
                val host = target as SearchHost?
                if (!host!!.isActive()) return
                val fragment = SearchFragment()
                val bundle = BundleUtils.withString("LAYOUT_MODE", "LIST")
                // A missing click handler or media type stores a null MEDIA_TYPE value.
                bundle.putString("MEDIA_TYPE", host.clickHandler?.mediaType()?.name)
                bundle.putBoolean("CAN_SHOW_GOTO_SETTING_SECTION", true)
                bundle.putBoolean("CAN_SHOW_FILE_BROWSE_SECTION", false)
                fragment.arguments = bundle
                // The fragment is stored on the host before it is added, and addFragment receives
                // it back from that field.
                host.searchFragment = fragment
                host.addFragment(
                    (host.binding!! as SearchBinding).container,
                    host.searchFragment!!,
                    tag = "SEARCH_FRAGMENT_TAG"
                )
                // Errors while focusing the field or showing the keyboard are ignored, so the
                // search fragment stays added anyway.
                try {
                    (host.binding!! as SearchBinding).searchInput.requestFocus()
                    val focusedView = host.activity?.currentFocus
                    // Without an activity the lookup yields null and the cast to
                    // InputMethodManager throws. The catch absorbs that, so the fragment stays up
                    // without a keyboard.
                    val imm = host.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // SHOW_IMPLICIT makes this an implicit request, which the system may decline;
                    // nothing is shown when no view holds focus.
                    if (focusedView != null) imm.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
                } catch (_: Exception) {
                }
            }

            9 -> {
                val presenter = (target as FileDurationFixCallback?)!!.presenter as ProcessingPresenter
                // The activity can be null, and on both branches it is passed to
                // dismissProgressDialog as it is.
                val act = presenter.activity
                // On API 30 and above only the progress dialog is dismissed. Below that, retry is
                // also disabled, but only while the activity is still alive.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    (presenter.screen as ProgressScreenHost).dismissProgressDialog(act)
                } else {
                    if (act != null && !act.isDestroyed && !act.isFinishing) {
                        (presenter.screen as ProgressScreenHost).disableRetryButton()
                        // retryDisabled is set only together with disabling the button, so a
                        // destroyed or finishing activity leaves the flag unchanged.
                        presenter.retryDisabled = true
                    }
                    (presenter.screen as ProgressScreenHost).dismissProgressDialog(act)
                }
            }

            10 -> {
                // Kind 10 unregisters the store's receiver from the store's context; unregistering
                // a receiver that is not registered throws IllegalArgumentException.
                val store = target as PermissionStore?
                (store!!.context as Context).unregisterReceiver(store.broadcast as ReceiverHolder)
            }

            11 -> {
                // Kind 11 sets mode 3 on the owner's controller, passing false, only when the
                // holder's config is enabled.
                val h = target as ReceiverHolder?
                if (h!!.config.enabled) h.owner.controller.setMode(3, false)
            }

            12 -> {
                // Kind 12 samples the network state into the stats behind ref; when ref.get()
                // returns null, nothing is sampled.
                val h = target as ProcessingModelHolder?
                val holder = h!!.ref.get() as NetworkStatsHolder?
                if (holder != null) {
                    // The provider is queried before the lock is taken, so that call never runs
                    // while stats is held.
                    val state = h.provider.currentState()
                    val s = holder.stats
                    // The lock on stats keeps this read, compare and reset sequence from
                    // interleaving with other code that locks the same object.
                    synchronized(s) {
                        // previous is 0 when no state has been stored. With previous 0 and state 5
                        // the update runs, previous 5 with state 5 and no force does nothing, and
                        // previous 5 with force and state 6 runs.
                        val previous = s.lastState
                        // Acts only when no state has been stored yet or an update is forced, and
                        // also only when the state changed or the country is still unknown.
                        if ((previous == 0 || s.forceUpdate) && (previous != state || s.country == null)) {
                            s.lastState = state
                            // States 0, 1 and 8 are stored as the last state but record no sample
                            // and leave the accumulators as they are.
                            if (state != 1 && state != 0 && state != 8) {
                                if (s.country == null) {
                                    // Prefer the network's country, falling back to the default locale.
                                    val context = s.context
                                    // A null context or a missing telephony service gives a null
                                    // code, which TextUtils.isEmpty treats as empty, so the locale
                                    // fallback is taken.
                                    val telephonyManager =
                                        context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                                    val networkCountryIso = telephonyManager?.networkCountryIso
                                    s.country = if (!TextUtils.isEmpty(networkCountryIso)) {
                                        CountryCodes.normalize(networkCountryIso)
                                    } else {
                                        CountryCodes.normalize(Locale.getDefault().country)
                                    }
                                }
                                // The bucket is derived from the raw state for each recorded
                                // sample and stored before record reads it.
                                s.mappedState = s.mapToQualityBucket(state)
                                val now = SystemClock.elapsedRealtime()
                                // The first sample has no earlier timestamp, so its interval is
                                // recorded as 0 ms.
                                val interval = if (s.sampleCount > 0) (now - s.lastSampleTime).toInt() else 0
                                // record receives accumulatedA as it stood before the reset below.
                                s.record(interval, s.accumulatedA, s.mappedState)
                                // lastSampleTime moves only when a sample is recorded, so the next
                                // interval reaches back to the last recorded sample, not to the
                                // last state change.
                                s.lastSampleTime = now
                                // The accumulators and the sample window are reset so the next
                                // interval starts empty, after the old totals have gone into
                                // record.
                                s.accumulatedC = 0L
                                s.accumulatedB = 0L
                                s.accumulatedA = 0L
                                // The window's index, order and weight fields are reset along with
                                // its samples, so they all describe an empty window again.
                                val window = s.window
                                window.samples.clear()
                                window.sortOrder = -1
                                window.nextSampleIndex = 0
                                window.totalWeight = 0
                            }
                        }
                    }
                }
            }

            13 -> {
                // Kind 13 releases the controller's wake lock while holding the controller's
                // monitor, so the release cannot interleave with other code synchronized on it; a
                // null lock is skipped.
                val wl = target as CompressionController?
                synchronized(wl!!) { (wl.wakeLock as PowerManager.WakeLock?)?.release() }
            }

            // Kind 14 hands the button to a static member of MaterialButton.
            14 -> MaterialButton.a(target as MaterialButton?)

            15 -> {
                // The cast here is non-nullable, so a null target throws at once, unlike most
                // kinds.
                val tracker: ContentCaptureTracker = target as ContentCaptureTracker
                // With capture disabled the branch returns before any trace section opens, so
                // there is nothing to close.
                if (!tracker.isCaptureEnabled()) return
                val view = tracker.view

                // Trace sections must end on the thread that began them, in reverse order, so each
                // begin here is paired with its own finally.
                Trace.beginSection("ContentCapture:changeChecker")
                try {
                    view.markDirty(true)
                    // Scan the occupied slots of the id set for ids that are no longer visible.
                    val cache = tracker.changeSet
                    val table = cache.keys
                    val ctrl = cache.control
                    // Groups 0 to size - 2 are scanned, leaving the last entry out; a control
                    // array with fewer than two entries skips the scan.
                    val slotMax = ctrl.size - 2
                    if (slotMax >= 0) {
                        var slot = 0
                        while (true) {
                            var group = ctrl[slot]
                            // A control byte with its high bit clear marks an occupied slot. This
                            // mask equals 0x80 in every byte only when all eight slots in the
                            // group are empty or deleted, so such groups are skipped.
                            val present = ((group.inv() shl 7) and group) and -0x7f7f7f7f7f7f7f80L
                            if (present != -0x7f7f7f7f7f7f7f80L) {
                                // This is 8 for every group but the last and 7 for the last. With
                                // slotMax = 3, groups 0 to 2 scan 8 slots and group 3 scans 7.
                                // Slot b of group g maps to key index g * 8 + b.
                                val freeCount = 8 - ((slot - slotMax).inv() ushr 31)
                                for (b in 0 until freeCount) {
                                    if ((group and 0xFFL) < 128L) {
                                        val id = table[(slot shl 3) + b]
                                        // Each cached id missing from the current visible set is
                                        // queued as a disappear event, and the channel is
                                        // signalled so the queue gets processed.
                                        if (!tracker.visibleIds().contains(id)) {
                                            tracker.pendingEvents.add(ContentEvent(id, tracker.sessionId, EventKind.VIEW_DISAPPEAR, null))
                                            // trySend never suspends; if the channel cannot take
                                            // the signal, the event still waits in pendingEvents.
                                            tracker.eventChannel.trySend(Unit)
                                        }
                                    }
                                    // Shifting moves the next slot's control byte into the low 8
                                    // bits for the check above.
                                    group = group shr 8
                                }
                                // Only the last group scans fewer than 8 slots, so this ends the
                                // loop after it.
                                if (freeCount != 8) break
                            }
                            // This exit ends the loop when the last group has no occupied slot,
                            // because the break above runs only for groups that have one.
                            if (slot == slotMax) break
                            slot++
                        }
                    }
                    Trace.beginSection("ContentCapture:sendAppearEvents")
                    try {
                        // Appear events are reported only after the disappear scan has queued its
                        // events.
                        tracker.reportAppeared(view.semanticsOwner.rootSemanticsNode(), tracker.rootCache)
                    } finally {
                        Trace.endSection()
                    }
                    tracker.dispatch(tracker.visibleIds())
                    tracker.flush()
                    // Cleared only after appear and disappear events are dispatched and flushed.
                    // If any of those steps throws, the flag stays set.
                    tracker.needsRefresh = false
                } finally {
                    Trace.endSection()
                }
            }

            // Kinds 16, 24, 25 and 26 unwrap with !!, so a null target throws before the call; 16
            // and 24 call members named by letters and pass their arguments as they are.
            16 -> (target as CarouselLayoutManager?)!!.t0()

            18 -> {
                val _s = target as SessionTask?
                val state = _s!!.sessionState
                val ctx = _s.context
                // The id comes from the prefs object for the task's context and is stored on the
                // shared session state before the update is built.
                val pending = AssistantPrefs.of(ctx).generateAudioSessionId()
                // A returned id of -1 is stored as 0.
                state.sessionId = if (pending == -1) 0 else pending
                val update = SessionUpdate(state, state.sessionId, 0)
                // The state's event handler must be a MessageHandler; its looper's thread decides
                // below whether the update is posted.
                val handler = state.eventHandler as MessageHandler
                // Posting to a handler whose looper thread has died would never run, so the update
                // is posted only while that thread is alive.
                if (handler.looperHandler.looper.thread.isAlive) {
                    handler.post(update)
                }
            }

            19 -> {
                // Kind 19, which the first extra constructor always picks, sends EVENT_CACHE_MISS
                // with DispatchEvent(3) at the dispatcher's current event time.
                val d = (target as PlayerImpl).dispatcher
                d.sendEvent(d.eventTime(), EVENT_CACHE_MISS, DispatchEvent(3))
            }

            20 -> {
                // Kind 20 takes the message itself as target, which is how the second extra
                // constructor supplies it.
                val message = (target as PendingMessage?)!!
                try {
                    // Acquires and releases the message's monitor before delivering it.
                    synchronized(message) {}
                    try {
                        message.handler.deliver(message.payload, message.extra)
                    } finally {
                        // The message is released even when delivery throws.
                        message.release(true)
                    }
                } catch (cause: ExoPlaybackException) {
                    // Only ExoPlaybackException is caught; any other exception from delivery
                    // propagates unchanged, after the finally has released the message.
                    SyncLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", cause)
                    // A playback error on this external thread is logged and rethrown as
                    // unchecked, because run() cannot throw checked exceptions.
                    throw RuntimeException(cause)
                }
            }

            21 -> {
                val dispatcher = target as Dispatcher
                // Kind 21's cast is non-nullable, so a null target throws before the event is
                // sent.
                dispatcher.sendEvent(dispatcher.eventTime(), EVENT_QOE_STATE, DispatchEvent(14))
                // The polling timer is cancelled after the final event is sent, so no further
                // events come from it.
                dispatcher.pollingTimer.cancel()
            }

            22 -> (target as SyncHandler?)!!.send(-1, DispatchTask(10))

            23 -> {
                // Kind 23 acts once the elapsed time reaches 300000 ms, which is five minutes. It
                // then flags a buffer refresh on the holder's state and restarts the count; below
                // that, nothing changes.
                val t = target as PlaybackTimer?
                if (t!!.elapsedMs >= 300000L) {
                    (t.holder.state as PlayerState).bufferRefresh = true
                    t.elapsedMs = 0L
                }
            }

            24 -> (target as DefaultTimeBar?)!!.d(false)

            25 -> (target as SyncTask?)!!.flush()

            // invalidate only schedules a redraw, and like other view calls it belongs on the main
            // thread.
            26 -> (target as PlayerView?)!!.invalidate()

            27 -> {
                // A null target throws at the !! before anything changes; otherwise pendingToast
                // is cleared before the toast is shown.
                val activity = target as AiChatActivity?
                activity!!.pendingToast = null
                FormatUtils.showToast(activity, 0, activity.getString(R.string.iva_working))
            }

            28 -> {
                val ivaManager = target as IvaJobManager?
                val toRetry = ivaManager!!.pendingRetryJobId
                // Acts only if the job flagged for retry is still the active one. If another job
                // has started since, the watchdog does nothing.
                val sameJob = toRetry != null && ivaManager.activeJobId == toRetry
                if (sameJob) {
                    Log.w("IVAJob", "watchdog: job=" + toRetry + " got no progress/terminal in 20000ms")
                    val service = ivaManager.ffService
                    // With the count at 0, this run raises it to 1, so a later firing that still
                    // finds it at 1 fails the job instead of retrying again.
                    if (ivaManager.activeJobId != null && ivaManager.ffServiceStarted
                        && service != null && service.isBusy
                        && ivaManager.engineProgressCount < 1
                    ) {
                        ivaManager.engineProgressCount += 1
                        // The listener is set again before the retry so progress from the
                        // restarted service reaches this manager.
                        service.setListener(ivaManager)
                        // The active id is read again after setListener, and a null id skips the
                        // retry.
                        val next = ivaManager.activeJobId
                        if (next != null) ivaManager.retryJob(next)
                    } else {
                        // Any failed condition, such as a service that is no longer busy or was
                        // never started, ends the job as FAILED with the manager's current error
                        // text.
                        ivaManager.finishJob(
                            JobPhase.FAILED,
                            ivaManager.currentErrorText(),
                            null
                        )
                    }
                }
            }

            else -> {
                // Unlisted kinds land here with an Activity target; the bubble updates only when
                // that activity is the same object instance() returns, compared by identity.
                val activity = target as Activity?
                if (CustomApplication.instance() === activity) {
                    BubbleOverlay.updateBubble(activity)
                }
            }
        }
    }

    companion object {
        /**
         * These are the event codes sent by kinds 19 and 21, passed on as they are.
         */
        private const val EVENT_CACHE_MISS = 1034

        private const val EVENT_QOE_STATE = 1028
    }
}
