/*
 * Runs one small action, chosen by kind, on target with argument; each branch casts both to the
 * types it expects and throws ClassCastException otherwise. The branches cover media route results
 * (26 to 28), player events and permissions (22 to 25), a failed original-file deletion (20),
 * batch output (18), bug report upload (17), an outbox continuation (16), feedback and assistant
 * launch (14, 15), simple forwards (10, 12, 13), list saving and loading (9, 11), a batch
 * notification refresh (3), stream state (2) and a locked nested run (1). Every other kind swaps a
 * surface texture.
 */
package app.dispatch

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.Surface
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.f_2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.draranor.bugreport.model.BugReport
import com.valronia.video_compressor.constants.AdConstants
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.constants.TwoPass
import com.valronia.video_compressor.batch_processing.BatchItem
import com.valronia.video_compressor.batch_processing.BatchJob
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.services.BatchProcessingService
import com.valronia.video_compressor.services.FFService
import app.callback.BugReportUtils
import app.callback.CrashlyticsFailureListener
import app.callback.TaskSuccessCallback
import app.analytics.CrashLogTask
import app.async.BatchItemListener
import app.async.CallbackRunnable
import app.background.tasks.MediaTask
import app.tasks.dispatch.MultiTask
import app.processing3.BatchCompletionCallback
import app.processing3.ProcessingInfoListener
import app.processing3.ListCallback
import app.processing3.ListListener
import app.processing3.FileListener
import app.processing3.BatchJobListener
import app.feature.media.AppComponentHolder
import app.ui.state.ProcessingLogger
import app.progress.ProcessingPresenter
import app.holder.MultiTypeHolder
import app.util.FormatUtils
import app.util3.ResultCallback as UtilResultCallback
import app.media.ui.MediaRoute
import app.media.ui.MediaRouteResult
import app.media.ui.ResponseStatus
import app.media.ui.ResponseResult
import app.media.ui.RouteConfig
import app.media.ui.RouteExtras
import app.resolver.HostResolver
import app.sync.stream.ItemGroup
import app.sync.stream.StreamId
import app.tracks.TrackInfo
import app.outbox.CallbackAction
import app.outbox.FlushOutboxContinuation
import app.sync.AssistantPrefs
import app.messaging.MessageDispatcher
import app.messaging.PendingJobEvent
import app.viewmodel.ViewModelHolder
import app.overlay.ContextualActionHandler
import app.activityresult.PermissionRequest
import app.player.MediaRouteEvent
import app.player.ScanResult
import app.player.SessionEvent
import app.player.ViewListener
import app.connection.ConnectionState
import app.core.ErrorReportTask
import app.core.GuardedLock
import app.core.Hideable
import app.core.StreamController
import app.core.SyncHolder
import app.function.ValueConsumer
import app.surface.SurfaceHolder
import app.ui.alert.MessageDialog
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Kinds 1-3, 9-18, 20 and 22-29 of the R8-merged DispatchRunnable, whose kinds 0, 4-8, 19 and 21
 * compile in DispatchRunnable.kt; each kind moves back there when its target compiles.
 * Runnable that performs one of several small actions, selected by [kind],
 * on [target] with [argument].
 */
class DispatchRunnable(val kind: Int, val target: Any, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            28 -> {
                target as UtilResultCallback
                val argument = argument as IOException?
                val mediaRoute = target.route as MediaRoute
                // Only the builder's first slot is set here. Extras and config reach the route
                // from the builder's second and third slots as they were when it was created.
                val builder = MediaRouteResult.builder()
                // The result always carries an UNAVAILABLE status with the host in its description
                // and the IOException, which may be null, as its cause.
                val status = ResponseStatus.UNAVAILABLE.withDescription("Unable to resolve host " + (target.resolver as HostResolver).host).withCause(argument)
                val result = ResponseResult(status, null)
                f_2.v(!status.isOk(), "cannot use OK status: %s", status)
                builder.first = result
                // A host failure is always reported through onResult as a result, never thrown.
                // The route receives it even when the IOException is null.
                mediaRoute.onResult(MediaRouteResult(result, builder.second as RouteExtras?, builder.third as RouteConfig?))
            }

            27 -> {
                target as UtilResultCallback
                val argument = argument as AppComponentHolder
                // Each slot is cast to its type: a null slot passes null through, and a slot of
                // another type throws.
                val mediaRoute2 = target.route as MediaRoute
                // The holder's three slots are passed through unchanged as result, extras and
                // config.
                mediaRoute2.onResult(MediaRouteResult(argument.first as ResponseResult?, argument.second as RouteExtras?, argument.third as RouteConfig?))
            }

            26 -> {
                target as UtilResultCallback
                val argument = argument as AppComponentHolder
                val mediaRoute3 = target.route as MediaRoute
                // This branch builds the result just like kind 28, except that the status comes
                // from the holder. The holder's second and third slots are ignored, and the
                // builder's are used instead.
                val builder = MediaRouteResult.builder()
                // The status comes from the holder's first slot and must be non-null. It is then
                // built into a result in the same way as a host failure.
                val status = argument.first as ResponseStatus?
                f_2.x(status, "status")
                val result = ResponseResult(status, null)
                f_2.v(!status!!.isOk(), "cannot use OK status: %s", status)
                builder.first = result
                mediaRoute3.onResult(MediaRouteResult(result, builder.second as RouteExtras?, builder.third as RouteConfig?))
            }

            25 -> {
                target as PendingJobEvent
                val argument = argument as ScanResult
                // briefly takes the result's monitor before posting the event
                synchronized(argument) {}
                // The stream id is read when this runs, not when it was queued, so the event is
                // posted for whichever stream is current at that moment.
                target.listener.player.run {
                    val collector = eventCollector
                    val snapshot = collector.snapshot(collector.state.currentId as StreamId)
                    // The snapshot is posted with code 1020 and a handler that carries both the
                    // snapshot and the scan result.
                    collector.post(snapshot, 1020, ContextualActionHandler(snapshot, argument, 23))
                }
            }

            24 -> {
                target as PendingJobEvent
                val argument = argument as PermissionRequest?
                target.listener.player.run {
                    permissionRequest = argument
                    // The request is stored on the player before the event is sent, so handlers
                    // that read it see the new value, which may be null.
                    eventBus.send(25, MediaRouteEvent(argument))
                }
            }

            23 -> {
                // The session event, null included, goes to the player's listener collection
                // unchanged.
                target as PendingJobEvent
                val argument = argument as SessionEvent?
                ConnectionState.deliver(target.listener.player.eventListeners, argument)
            }

            22 -> {
                // The request, which may be null, goes to the delegate's handler. A delegate of
                // another type makes the cast throw.
                target as ViewModelHolder
                val argument = argument as PermissionRequest?
                with(target.delegate as MessageDispatcher) { handler.dispatch(argument) }
            }

            20 -> {
                target as MultiTypeHolder
                val argument = argument as Throwable?
                val callbackRunnable = target.host as CallbackRunnable
                val activity = callbackRunnable.activity
                if (activity != null) {
                    // Nothing happens when the activity is missing, destroyed or finishing, so no
                    // dialog is shown on a dead window.
                    if (!activity.isDestroyed && !activity.isFinishing) {
                        // The source uri and the error are logged only when a throwable was
                        // supplied. The analytics event, the counter and the dialog happen either
                        // way.
                        if (argument != null) {
                            // Logging runs on separate threads. With a throwable, three threads
                            // start in all; without one, only the analytics thread starts.
                            Thread(CrashLogTask("Original file uri -> " + callbackRunnable.currentItem.getInfo().getSourceUri(), 0)).start()
                            Thread(ErrorReportTask(argument, 7)).start()
                        }
                        // Each report runs on its own new thread, so this runnable does not wait
                        // for analytics or logging.
                        Thread(MediaTask(activity, "Failed_to_delete_original_file", Bundle(), 3)).start()
                        // The count rises by one per reported failure, whether or not a throwable
                        // came with it.
                        callbackRunnable.deleteFailureCount++
                        val dialogManager = callbackRunnable.dialogManager
                        // The dialog's texts come from activityHolder's activity, which can be a
                        // different object from the activity checked above.
                        val activity2 = callbackRunnable.activityHolder.activity as Activity
                        // The dialog is shown under the tag "browse_file_delete_fail".
                        dialogManager.show(MessageDialog.create("Original Delete Fail", activity2.getString(2131952464), activity2.getString(2131951843), null), "browse_file_delete_fail")
                        // The item is marked with status 2 before updateItem, so the refreshed
                        // item carries the new status.
                        callbackRunnable.currentItem.getInfo().setStatus(2)
                        callbackRunnable.updateItem(callbackRunnable.currentItem)
                    }
                }
            }

            18 -> {
                target as CallbackRunnable
                val argument = argument as BatchItem
                val activity4 = target.activity
                if (FormatUtils.isAlive(activity4)) {
                    val info = argument.getInfo()
                    // Items without an output uri are skipped.
                    if (info.getOutputUri() != null) {
                        // A new thread runs MultiTask kind 28 with the item's info, so this
                        // runnable returns at once.
                        Thread(MultiTask(28, activity4, info)).start()
                    }
                }
            }

            17 -> {
                target as WeakReference<*>
                // The weak reference only gates the upload. If its referent has been collected,
                // the report is dropped; the referent itself is never used.
                val argument = argument as BugReport?
                if (target.get() != null) {
                    try {
                        val remoteDbRef = BugReportUtils.databaseRef
                        // Each missing piece of the chain (reference, task, listener) ends the
                        // send quietly instead of throwing.
                        if (remoteDbRef == null) {
                            return
                        }
                        // The report is written as given, even when it is null.
                        val task = remoteDbRef.setValue(argument)
                        if (task == null) {
                            return
                        }
                        // Success goes to CallbackAction kind 2 and failure to a Crashlytics
                        // listener. Neither outcome is awaited here.
                        val addOnSuccessListener = task.addOnSuccessListener(TaskSuccessCallback(CallbackAction(2), 0))
                        if (addOnSuccessListener == null) {
                            return
                        }
                        addOnSuccessListener.addOnFailureListener(CrashlyticsFailureListener(0))
                    } catch (e3: Exception) {
                        // Exceptions are recorded to Crashlytics. If Crashlytics itself fails, the
                        // failure is dropped so that this runnable never throws from here.
                        try {
                            FirebaseCrashlytics.getInstance().recordException(e3)
                        } catch (e4: Exception) {
                            // crashlytics unavailable
                        }
                    }
                }
            }

            16 -> {
                // Both casts happen before the try, so a wrong argument type throws without
                // running target or finishing the continuation.
                target as Runnable
                val argument = argument as FlushOutboxContinuation
                try {
                    // The finally block makes sure the continuation is finished even when the
                    // wrapped runnable throws; the exception still propagates after finish().
                    target.run()
                } finally {
                    argument.finish()
                }
            }

            15 -> {
                // The message, possibly null, is passed on. The subject line is always the same.
                FormatUtils.sendFeedback(target as FragmentActivity, argument as String?, "Feedback For Video Compressor")
            }

            14 -> {
                // The logger passed to launch may be null.
                AssistantPrefs.launch(target as FragmentActivity, argument as ProcessingLogger?)
            }

            13 -> {
                (target as ItemGroup).onTrackInfo(argument as TrackInfo?)
            }

            // The argument reaches accept uncast, so any value, null included, goes through.
            12 -> {
                (target as ValueConsumer<Any?>).accept(argument)
            }

            11 -> {
                target as ListListener
                val argument = argument as String?
                if (argument != null) {
                    // A null list is not saved, so the stored value stays as it was. Otherwise it
                    // is stored under the shared list key.
                    target.manager.save(argument, AdConstants.getListKey())
                }
            }

            // The list may be null, and its element type is not checked by the cast.
            10 -> (target as ListCallback).onItemsLoaded(argument as ArrayList<*>?)

            9 -> {
                target as ListListener
                // The callback is assigned before registering and loading, so a result delivered
                // during load() already finds it set.
                target.callback = argument as ListCallback?
                target.manager.addListener(target as ListListener)
                // This loads the same key that kind 11 saves under, so a list saved there is what
                // this load reads.
                target.manager.load(AdConstants.getListKey())
            }

            3 -> {
                // The notification changes only while the service is running, not cancelled and
                // has a batch. It also has to be the exact info object of the current item: an
                // equal but separate copy does not match.
                target as BatchProcessingService
                val argument = argument as ProcessingInfo?
                if (target.running && !target.cancelled && target.currentBatch != null) {
                    val batchJob = target.currentBatch
                    val currentItem = if (batchJob != null) batchJob.getInfo() else null
                    // Reference identity is used so that an update for an item that is no longer
                    // the current batch item leaves the notification unchanged.
                    if (currentItem === argument) {
                        // The status message is rebuilt from the service's current state on each
                        // matching update.
                        target.notifier.update(target.buildStatusMessage(), null, true)
                    }
                }
            }

            2 -> {
                target as StreamController
                // The new value is computed from the incoming state (which may be null), the
                // controller's options and 0. It then replaces the old value in currentValue.
                val argument = argument as ConnectionState?
                target.currentValue.set(target.evaluate(argument, target.options, 0))
            }

            1 -> {
                target as SyncHolder
                val argument = argument as DispatchRunnable
                (target.hideable as Hideable).hide()
                // hide runs before the lock is taken. prepare and the nested runnable then run
                // while holding argData.monitor, so two kind 1 runs on the same lock cannot
                // interleave.
                val argData = target.lock as GuardedLock
                synchronized(argData.monitor) {
                    argData.prepare()
                    // The nested runnable runs inside the lock, so if it blocks, it holds the
                    // monitor for its whole run.
                    argument.run()
                }
            }

            else -> {
                target as SurfaceHolder
                val argument = argument as SurfaceTexture
                // The old texture and surface are read before they are replaced, so they can be
                // released at the end.
                val surfaceTexture = target.surfaceTexture
                val surface = target.surface
                // A new Surface is wrapped around the incoming texture on every call, even if the
                // texture is the same one already held.
                val surface1 = Surface(argument)
                target.surfaceTexture = argument
                target.surface = surface1
                // The listener list is a copy-on-write list, so listeners can be added or removed
                // while this loop runs without a ConcurrentModificationException.
                for (viewListener in target.listeners as CopyOnWriteArrayList<ViewListener>) {
                    // Every listener's player gets the same new surface.
                    viewListener.player.setSurface(surface1)
                }
                // The old texture and surface are released only after the new surface has been
                // stored and handed to every player, so no listener is ever left holding a
                // released surface.
                surfaceTexture?.release()
                // Both old values are null when nothing was held before, and the safe calls then
                // skip the release.
                surface?.release()
            }
        }
    }
}

