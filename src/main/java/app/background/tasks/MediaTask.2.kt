/*
 * Runs one of many unrelated deferred actions chosen by kind, casting its three arguments to that
 * action's types when run is called. The branches cover starting a batch item and updating its
 * notification, analytics logging, starting an action mode, fragment and transition calls, and
 * emoji font loading. They also cover Crashlytics and remote-config calls, playback queue updates,
 * media deletion with user confirmation, opening a video, releasing an audio track, and a surface
 * sync. Branches share no state beyond what their arguments reach.
 */
package app.background.tasks

import actionmode.ActionModeCallback
import actionmode.ActionModeSession
import actionmode.ActionModeWrapper
import actionmode.ViewModelHolder
import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.media.AudioTrack
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.SurfaceControl
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.E0_2
import androidx.fragment.app.o_2
import androidx.fragment.app.s0_2
import com.google.android.gms.common.util.BiConsumer
import com.google.common.collect.I_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.valronia.video_compressor.R
import com.valronia.video_compressor.batch_processing.BatchItem
import com.valronia.video_compressor.constants.AppDefaults
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.processorFactory.ProcessStatus
import com.valronia.video_compressor.services.BatchProcessingService
import com.valronia.video_compressor.services.FFService
import app.ffmpeg.command.FfmpegCommandBuilder
import app.processing.callbacks.ProcessingListener
import common.ReleaseListener
import deletion.DeleteCallback
import emoji.EmojiLoadTask
import emoji.FontMetadataLoader
import emoji.LoadCallback
import emoji.MetadataLoader
import engine.PlaybackEngine
import engine.PlayerHost
import fonts.FontConfigFactory
import holders.InvalidationTracker
import java.io.File
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor
import launch.VideoOpener
import loading.TaskHolder
import media.SurfaceSyncHelper
import output.AudioSinkState
import output.SurfaceControls
import player.PlayerConfirmationController
import player.PlayerViews
import queue.QueueTracker
import app.processing3.BatchCompletionCallback
import app.processing3.ProcessingInfoListener
import requests.SimpleTask
import runnables.DispatchRunnable
import source.PeriodKey
import surface.SurfaceSyncFactory
import utils.AppUtils
import utils.FileHelper

/**
 * Runnable whose meaning is chosen by kind; first, second and third are cast to the types that
 * branch expects, so a mismatched argument fails with ClassCastException when run, not when built.
 */
class MediaTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            // Kind 0 prepares an item's output. The temp path is dispatched to the item's
            // processing info, then the command is built, with a new InvalidationTracker of kind 8
            // wrapping the owner and item as the receiver of the arguments.
            0 -> {
                // The owner's target must be the BatchProcessingService, since it is cast to one
                // to make the temp path.
                val owner = first as InvalidationTracker
                val item = second as BatchItem
                val command = third as FfmpegCommandBuilder
                // The name temp_file_1 and the item's own extension are passed to
                // FileHelper.tempFilePath together with the service.
                item.processingInfo().dispatchEvent(
                    FileHelper.tempFilePath(owner.target as BatchProcessingService, "temp_file_1", item.processingInfo().extension())
                )
                // Arguments are built after the temp output path is set on the item's processing
                // info.
                command.buildArguments(null, InvalidationTracker(8, owner, item, false))
            }
            // Kind 1 starts a prepared item. It checks that the batch is still live, marks the
            // item in progress, tells the listeners and starts the process, and only then updates
            // the notification.
            1 -> {
                val owner = first as InvalidationTracker
                val item = second as BatchItem
                // The array holds the command arguments, which startProcess receives unchanged.
                val arguments = third as Array<String>
                // The tracker passed in wraps another tracker whose target is the service.
                val service = (owner.target as InvalidationTracker).target as BatchProcessingService
                // A stopped batch must not start another item.
                if (service.isStopped) {
                    return
                }
                // Finds the current item's position by equality in the queue's list; listeners
                // receive this zero-based position.
                val index = service.batchQueue().items().indexOf(service.currentItem)
                // If the current item is no longer in the queue, the batch cannot continue and is
                // stopped.
                if (index == -1) {
                    service.stopBatch()
                    return
                }
                // The status changes before the listeners and the queue refresh run, so both see
                // the item as in progress.
                item.processingInfo().updateStatus(ProcessStatus.ON_PROGRESS)
                val listeners = service.progressListeners
                if (listeners != null) {
                    // progressListeners must be a HashSet for this cast; every listener receives
                    // the same index.
                    for (listener in listeners as HashSet<BatchProgressListener>) {
                        listener.onItemStarted(index)
                    }
                }
                service.batchQueue().refresh()
                // The process starts after the queue refresh, using the item's own processing
                // info.
                service.startProcess(arguments, item.processingInfo())
                // The notification is left alone when a different FFService instance is running,
                // so two services do not overwrite notification 111.
                if (FFService.runningInstance != null && FFService.runningInstance != service) {
                    return
                }
                val notificationManager = service.notificationHelper
                val priority = service.isOngoing
                // currentIndex is zero-based; adding 1 gives text like "(2/5) name".
                val current = service.batchQueue().currentIndex() + 1
                val total = service.batchQueue().totalCount()
                val locale = Locale.US
                // The name comes from the service's current item, not from the item argument.
                val name = AppUtils.displayName(service.currentItem.processingInfo().fileName())
                val message = ProcessingListener.progressPrefix(current, total, "(", "/", ") ")
                    .append(name)
                    .toString()
                // A suppressed helper gets no update, even though the process has already started
                // above.
                if (!notificationManager.isSuppressed) {
                    // Always posts under id 111, so each started item replaces the previous item's
                    // notification instead of adding another one.
                    notificationManager.manager().notify(
                        111,
                        notificationManager.buildNotification(message, null, priority, notificationManager.pendingIntent)
                    )
                }
            }
            // Kind 2 attaches the completion callback to the listener and then either finishes at
            // once or sends the request.
            2 -> {
                val listener = first as ProcessingInfoListener
                val itemListener = second as BatchCompletionCallback
                val batchStatus = third as String?
                val manager = listener.manager
                // Set first, so that both finish and a later response find the callback already in
                // place.
                listener.callback = itemListener
                // A null status finishes at once; otherwise the listener is registered before the
                // request so it cannot miss the response.
                if (batchStatus == null) {
                    listener.finish()
                } else {
                    manager.register(listener)
                    manager.request(batchStatus, AppDefaults.defaultOptions())
                }
            }
            // Kind 3 logs one analytics event. An exception from getting the instance or from
            // logging is swallowed, so it does not reach the thread running this task.
            3 -> {
                val context = first as Context
                val eventName = second as String
                // A null bundle logs the event without parameters.
                val params = third as Bundle?
                try {
                    FirebaseAnalytics.getInstance(context).logEvent(eventName, params)
                } catch (_: Exception) {
                }
            }
            // Kind 4 starts an action mode on the holder's view, with the callback wrapped in an
            // ActionModeWrapper.
            4 -> {
                val listener = first as ViewModelHolder
                val observer = second as ActionModeCallback
                val lock = third as ActionModeSession
                val actionMode = listener.view.startActionMode(ActionModeWrapper(observer), 1)
                // When no action mode starts, the session is closed so it is not left open.
                if (actionMode == null) {
                    lock.close()
                }
            }
            // Kind 5 ends the view's transition on the group before the fragment call below runs.
            5 -> {
                val group = first as ViewGroup
                val view = second as View
                val fragment = third as androidx.fragment.app.d_2
                group.endViewTransition(view)
                fragment.c.a.c(fragment)
            }
            // Kind 6 needs E0_2 for the first two arguments and o_2 for the third; the outgoing
            // values come first in the call.
            6 -> {
                val outgoing = first as E0_2
                val incoming = second as E0_2
                val transition = third as o_2
                s0_2.a(outgoing.c, incoming.c, transition.o, transition.n, false)
            }
            // Kind 7 loads emoji metadata using the given executor. On success, LoadCallback
            // receives both the listener and the executor, and this branch leaves the executor
            // running.
            7 -> {
                val emojiData = first as EmojiLoadTask
                val listener = second as TaskHolder
                val executorService = third as ThreadPoolExecutor
                // If no font provider is found or loading throws, the failure is reported and the
                // executor shut down, since nothing else would stop it.
                try {
                    // A missing config is turned into an exception, so it takes the same failure
                    // path as one thrown during loading.
                    val metadata = FontConfigFactory.create(emojiData.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    // The same loader is cast to FontMetadataLoader here and to MetadataLoader
                    // below, so it must implement both.
                    val font = metadata.loader as FontMetadataLoader
                    // The executor is set under the loader's lock because the loader may read it
                    // from another thread.
                    synchronized(font.lock) {
                        font.executor = executorService
                    }
                    (metadata.loader as MetadataLoader).load(LoadCallback(listener, executorService))
                } catch (throwable: Throwable) {
                    // The listener is told first, then the executor is shut down; shutdown still
                    // lets tasks already queued finish.
                    listener.onFailed(throwable)
                    executorService.shutdown()
                }
            }
            // Kind 8 passes the core, the throwable and the string key map, in that order, to
            // CrashlyticsCore.i.
            8 -> {
                val core = first as CrashlyticsCore
                val throwable = second as Throwable
                val customKeys = third as Map<String, String>
                CrashlyticsCore.i(core, throwable, customKeys)
            }
            // Kind 9 passes the consumer, the namespace and the container, in that order, to
            // ConfigGetParameterHandler.a.
            9 -> {
                val executor = first as BiConsumer<*, *>
                val namespace = second as String
                val configContainer = third as ConfigContainer
                ConfigGetParameterHandler.a(executor, namespace, configContainer)
            }
            // Kind 11 refreshes the queue tracker from a new list: it replaces the items, moves
            // the playing and reading items, fills in a current item if none is set, and updates
            // the timelines last.
            11 -> {
                val hostPlayerManager = first as PlayerHost
                val playerTrackSelection = second as com.google.common.collect.G_2<PeriodKey>
                val trackTypeEncodingType = third as PeriodKey
                // The host's collector supplies both the queue tracker and the playback source
                // used below.
                val fragment = hostPlayerManager.collector
                val validChannelTypes = playerTrackSelection.g()
                val settingsFragment = fragment.queueTracker

                val languageManager = fragment.source
                // The items are replaced even when the new list is empty.
                settingsFragment.items = I_2.m(validChannelTypes)
                // Playing and reading items are updated only for a non-empty list; an empty list
                // keeps the previous ones.
                if (!validChannelTypes.isEmpty()) {
                    // The list's first element becomes the playing item, and the third argument
                    // becomes the reading item.
                    settingsFragment.playingItem = validChannelTypes[0]
                    settingsFragment.readingItem = trackTypeEncodingType
                }
                // The current item is recomputed only when none is set.
                if (settingsFragment.currentItem == null) {
                    // findCurrent sees the new items and, for a non-empty list, the new playing
                    // item as well.
                    settingsFragment.currentItem = QueueTracker.findCurrent(
                        languageManager,
                        settingsFragment.items,
                        settingsFragment.playingItem,
                        settingsFragment.period
                    )
                }
                // The source must be a PlaybackEngine; its current timeline is applied only after
                // all the fields above are set.
                settingsFragment.updateTimelines((languageManager as PlaybackEngine).currentTimeline())
            }
            // Kind 12 deletes a video. The given uri is first turned into a MediaStore video
            // content uri where possible. It is then deleted directly or through the system's
            // confirmation, and the outcome goes to the callback.
            12 -> {
                val activity = first as Activity
                // Starts as the given uri and is replaced by any lookup below that finds a
                // MediaStore id; when none does, the original uri goes on to the checks.
                var videoUri: Uri? = second as Uri?
                val callback = third as DeleteCallback
                // A read-only copy is used for the checks, since videoUri may be reassigned inside
                // the lookups.
                val effectiveUri = videoUri
                if (effectiveUri != null) {
                    // Document uris from external storage carry an id like "primary:Movies/a.mp4";
                    // the path is rebuilt as a file and looked up in MediaStore by its DATA column
                    // to get a content uri.
                    if ("com.android.externalstorage.documents" == effectiveUri.authority) {
                        try {
                            val docId = DocumentsContract.getDocumentId(effectiveUri)
                            // For example "primary:DCIM/clip.mp4" splits into two parts; an id
                            // with no colon, or with more than one, gives another size and stays
                            // unresolved.
                            val split = docId.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (split.size == 2) {
                                val type = split[0]
                                val relativePath = split[1]
                                // "primary" is the built-in storage; other volume ids map to
                                // /storage/<id>.
                                val file = if ("primary".equals(type, ignoreCase = true)) {
                                    @Suppress("DEPRECATION")
                                    File(Environment.getExternalStorageDirectory(), relativePath)
                                } else {
                                    // For example the id "1234-ABCD:DCIM/v.mp4" maps to
                                    // /storage/1234-ABCD/DCIM/v.mp4.
                                    File("/storage/$type", relativePath)
                                }
                                // Only an existing file is looked up; a path that does not exist
                                // leaves the uri unchanged.
                                if (file.exists()) {
                                    val projection = arrayOf(MediaStore.Video.Media._ID)
                                    // Matches rows whose DATA column equals the file's absolute
                                    // path; the first matching row's id is used.
                                    val selection = MediaStore.Video.Media.DATA + "=?"
                                    val selectionArgs = arrayOf(file.absolutePath)
                                    val contentResolver = activity.contentResolver
                                    val collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                    contentResolver.query(collection, projection, selection, selectionArgs, null)?.use { cursor ->
                                        if (cursor.moveToFirst()) {
                                            val id = cursor.getLong(
                                                cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                                            )
                                            // Appends the row id to the video collection uri; for
                                            // example id 42 gives that collection's uri ending in
                                            // /42.
                                            videoUri = ContentUris.withAppendedId(
                                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                id
                                            )
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    } else if ("com.android.providers.media.documents" == effectiveUri.authority ||
                        "com.android.providers.downloads.documents" == effectiveUri.authority
                    ) {
                        try {
                            val docId = DocumentsContract.getDocumentId(effectiveUri)
                            val split = docId.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (split.size == 2) {
                                // For example "video:42" gives id 42. The type part is ignored,
                                // and the id always goes into the video collection. A non-numeric
                                // id throws in toLong and is swallowed, so the uri stays
                                // unchanged.
                                val id = split[1].toLong()
                                videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                            }
                        } catch (e: Exception) {
                        }
                    } else {
                        try {
                            val projection = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA)
                            // Any other uri is queried directly for its _ID, and a found id is
                            // appended to the video collection uri; a uri the resolver cannot
                            // query stays unchanged.
                            activity.contentResolver.query(effectiveUri, projection, null, null, null)?.use { cursor ->
                                if (cursor.moveToFirst() &&
                                    (cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)).also { index ->
                                        if (index >= 0) {
                                            val id = cursor.getLong(index)
                                            videoUri = Uri.withAppendedPath(
                                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                java.lang.Long.toString(id)
                                            )
                                        }
                                    } >= 0
                                ) {
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                var canSave = false
                val finalUriToDelete = videoUri
                try {
                    if (finalUriToDelete != null &&
                        finalUriToDelete.toString().startsWith("content://media/") &&
                        ContentUris.parseId(finalUriToDelete) >= 0
                    ) {
                        canSave = true
                    }
                } catch (e: Exception) {
                }
                val resolver = activity.contentResolver
                try {
                    // Grants read access on the final uri to the app's own package; any failure
                    // here is ignored.
                    activity.grantUriPermission(
                        activity.packageName,
                        finalUriToDelete,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                } catch (e: Exception) {
                }
                // On Android 11 and later, deletion of media owned by another app goes through a
                // system confirmation dialog; the result arrives in the activity under request
                // code 120.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (canSave) {
                        try {
                            val uris = ArrayList<Uri>()
                            uris.add(finalUriToDelete!!)
                            // createDeleteRequest takes a list, which here holds the single uri.
                            val pendingIntent = MediaStore.createDeleteRequest(resolver, uris)
                            activity.startIntentSenderForResult(
                                pendingIntent.intentSender,
                                120,
                                null,
                                0,
                                0,
                                0,
                                null
                            )
                            // Signals only that the dialog was started; the user's answer arrives
                            // in the activity's result for request code 120.
                            callback.onConfirmationRequested()
                        } catch (e: ActivityNotFoundException) {
                            // With no activity able to show the dialog, a direct delete is tried
                            // instead; more than zero deleted rows counts as success.
                            try {
                                val deletedRows = resolver.delete(finalUriToDelete!!, null, null)
                                if (deletedRows > 0) {
                                    callback.onSuccess()
                                } else {
                                    FileHelper.reportDeleteFailure(activity, finalUriToDelete, Exception("Failed to delete after ActivityNotFoundException", e), callback)
                                }
                            } catch (fallbackException: Exception) {
                                FileHelper.reportDeleteFailure(activity, finalUriToDelete, fallbackException, callback)
                            }
                        } catch (e: Exception) {
                            // Any other failure to build or start the request is reported together
                            // with its exception.
                            FileHelper.reportDeleteFailure(activity, finalUriToDelete, e, callback)
                        }
                    } else {
                        // Without a media uri nothing is deleted, here and on older versions
                        // below, and the failure is reported with no cause.
                        FileHelper.reportDeleteFailure(activity, finalUriToDelete, null, callback)
                    }
                } else if (canSave) {
                    try {
                        // Before Android 11 the delete is tried directly. On Android 10, deleting
                        // another app's media can throw RecoverableSecurityException, which
                        // carries a prompt for the user.
                        resolver.delete(finalUriToDelete!!, null, null)
                    } catch (securityException: RecoverableSecurityException) {
                        try {
                            // Starts the prompt carried by the exception, under the same request
                            // code 120 as the newer path.
                            val pendingIntent = securityException.userAction.actionIntent
                            activity.startIntentSenderForResult(
                                pendingIntent.intentSender,
                                120,
                                null,
                                0,
                                0,
                                0,
                                null
                            )
                            callback.onConfirmationRequested()
                        } catch (fallbackException: Exception) {
                            FileHelper.reportDeleteFailure(activity, finalUriToDelete, fallbackException, callback)
                        }
                        // Returning here keeps onSuccess from firing while the user's answer is
                        // still pending.
                        return
                    } catch (e: Exception) {
                        FileHelper.reportDeleteFailure(activity, finalUriToDelete, e, callback)
                        return
                    }
                    // Reached only when delete threw nothing; the returned row count is not
                    // checked on this path.
                    callback.onSuccess()
                } else {
                    FileHelper.reportDeleteFailure(activity, finalUriToDelete, null, callback)
                }
            }
            // Kind 13 opens a video in another app through VideoOpener: first with the given type,
            // then with the generic one.
            13 -> {
                val context = first as Context
                val videoUri = second as Uri
                val identifier = third as String
                val systemDateUtils = VideoOpener()
                // If opening with the given type fails, it is retried with the generic "video"
                // type before an error toast is shown.
                try {
                    systemDateUtils.open(context, videoUri, identifier)
                } catch (e: Exception) {
                    try {
                        systemDateUtils.open(context, videoUri, "video")
                    } catch (fallbackException: Exception) {
                        // The toast appears only when both attempts throw; both exceptions are
                        // dropped.
                        AppUtils.showToast(context, 0, context.resources.getString(R.string.playing_file_error_msg))
                    }
                }
            }
            // Kind 14 releases an audio track, posts the release callback to the given handler,
            // and counts down the pending releases.
            14 -> {
                val managerProvider = first as AudioTrack
                val handler = second as Handler
                val managerProvider2 = third as ReleaseListener
                try {
                    // flush drops any audio still queued before the track's resources are
                    // released.
                    managerProvider.flush()
                    managerProvider.release()
                } finally {
                    // Posting to a handler whose looper thread has exited would be dropped, so the
                    // release callback is skipped then.
                    if (handler.looper.thread.isAlive) {
                        // The ReleaseListener, wrapped in a DispatchRunnable, runs later on the
                        // handler's thread, not on this one.
                        handler.post(DispatchRunnable(managerProvider2, 22))
                    }
                    // The shared executor is shut down once no release is pending anymore.
                    synchronized(AudioSinkState.lock) {
                        // Every release decrements the count, even when flush or release threw,
                        // because this code sits in finally.
                        AudioSinkState.pendingCount--
                        if (AudioSinkState.pendingCount == 0) {
                            // When the count reaches zero, the last pending release has finished.
                            // The executor must be set at that point; it is shut down and the
                            // field is cleared.
                            val executor: ExecutorService = AudioSinkState.executor!!
                            executor.shutdown()
                            AudioSinkState.executor = null
                        }
                    }
                }
            }
            else -> {
                // The else branch also runs for kind 10 and any other unlisted kind. If the view
                // is attached, it syncs the view's surface through a new group, then runs the
                // given runnable.
                val protoEntitiesListPath = first as SurfaceSyncHelper
                val surfaceView = second as SurfaceView
                val splitName = third as DispatchRunnable
                val surfaceControl = surfaceView.rootSurfaceControl
                // Without a root surface control the view is not attached, and the whole sync step
                // is skipped.
                if (surfaceControl != null) {
                    val group = SurfaceSyncFactory.createGroup()
                    // The group is stored on the helper before the surface is added, so the helper
                    // already holds it while the sync runs.
                    protoEntitiesListPath.syncGroup = group
                    com.bumptech.glide.f_2.B(group.add(surfaceControl, SimpleTask(15)))
                    // Runs on the current thread, after the surface has been added and before a
                    // fresh SurfaceControl.Transaction is applied.
                    splitName.run()
                    SurfaceControls.applyTransaction(surfaceControl, SurfaceControl.Transaction())
                }
            }
        }
    }
}
