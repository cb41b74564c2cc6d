/*
 * Runs one of many unrelated small jobs as a Runnable, chosen by an integer tag, so one class can
 * be posted to handlers, threads or executors with a target object and one argument. Each branch
 * casts target and argument to the types it needs, so a mismatched pair fails with
 * ClassCastException only when it runs. Some branches chain: tag 10 builds a URI list and posts a
 * new instance with tag 11 to finish on the activity's handler. Tags 0 to 28 have their own
 * branches, and any other value broadcasts argument as an Intent through target as a Context.
 */
package app.tasks.dispatch

import ads.AdKeys
import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.media.AudioManager
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.util.LongSparseArray
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.B_2
import callbacks.CallbackRunnable
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.AppCheckTokenResult
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.database.android.AndroidAppCheckTokenProvider
import com.google.firebase.database.android.AndroidAuthTokenProvider
import com.google.firebase.database.core.TokenProvider
import com.google.firebase.internal.InternalTokenResult
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.`RemoteConfigKt$configUpdates$1$registration$1`
import com.squareup.picasso.l
import com.valronia.video_compressor.R
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.screens.newFilePicker.MediaPickerActivity
import dialogs.DialogFactory
import app.analytics.CrashLogTask
import app.background.tasks.MediaTask
import app.ads2.AdEventListener
import app.ads2.RewardedAdLoader
import app.picker.model.DocumentConfig
import app.picker.model.VideoModel
import app.progress.FileDurationFixCallback
import app.progress.ProcessingPresenter
import app.progress.ProgressScreenHost
import app.utils.FormatUtils
import java.io.File
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.Executor
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.channels.ProducerScope
import mediapicker2.MediaPickerHelpers
import ui.K_2
import results.ListFailure
import results.ListState
import search.SearchTrigger
import store.ProductDetailsParamsBuilder
import w2.U_2
import w2.Y_2
import w2.u_2
import w2.w_2

class MultiTask(val tag: Int, val target: Any?, val argument: Any?): Runnable {
    override fun run() {
        when(tag){
            0 -> {
                val notificationCompat0 = target as NotificationPoster
                val notification = argument as Notification
                // Posting under the fixed ID 111 replaces any earlier notification with that ID,
                // and a silent poster shows nothing.
                if(!notificationCompat0.silent) notificationCompat0.notificationManager().notify(111, notification)
            }
            1 -> {
                // Tags 1 to 6 only unpack the pair and pass it to a static helper of the named
                // class.
                DefaultFirebaseAppCheck.a(target as DefaultFirebaseAppCheck, argument as AppCheckToken)
            }
            2 ->{
                DefaultFirebaseAppCheck.g(target as DefaultFirebaseAppCheck, argument as TaskCompletionSource<*>)
            }
            3 -> {
                UserMetadata.b(target as UserMetadata, argument as MutableList<*>)
            }
            4 -> {
                AndroidAppCheckTokenProvider.f(target as TokenProvider.TokenChangeListener, argument as AppCheckTokenResult)
            }
            5 -> {
                AndroidAuthTokenProvider.c(target as TokenProvider.TokenChangeListener, argument as InternalTokenResult)
            }
            6 -> {
                `RemoteConfigKt$configUpdates$1$registration$1`.a(target as ProducerScope<*>, argument as ConfigUpdate)
            }
            7 -> {
                val mineL2 = target as d.l
                val mineL1 = argument as d.z_2
                // Wraps the argument and the target in L1.n_2, with 1 as its first argument, and
                // hands the result to the target's lifecycle.
                mineL2.lifecycle.a(L1.n_2(1, mineL1, mineL2))
            }
            8 -> {
                val exceptionHandler: JobInfoSchedulerService = target as JobInfoSchedulerService
                val exceptionHandler2 = argument as JobParameters
                // Passing false to jobFinished tells the scheduler that the job needs no
                // reschedule.
                exceptionHandler.jobFinished(exceptionHandler2, false)
            }
            9 -> {
                val exceptionHandler3 = target as H3.G_2
                val exceptionHandler4 = argument as Runnable
                try {
                    // The finally makes G_2.a() run even when the wrapped runnable throws, and the
                    // exception still propagates after it.
                    exceptionHandler4.run()
                } finally {
                    exceptionHandler3.a()
                }
            }
            10 -> {
                val exceptionHandler5 = target as MediaPickerActivity
                val exceptionHandler6 = argument as Intent
                var exceptionHandler7 = ArrayList<Uri>()
                // type!! throws if the Intent has no MIME type; a non-video type does nothing and
                // posts nothing.
                if (exceptionHandler6.type!!.startsWith("video/")) {
                    // A share launch tries to turn each shared item into a MediaStore video URI,
                    // while other launches take the clip URIs as they are.
                    if (exceptionHandler6.getBooleanExtra("start_via_share", false)) {
                        val exceptionHandler8: android.content.ContentResolver =
                            exceptionHandler5.contentResolver
                        exceptionHandler7 = ArrayList()
                        val exceptionHandler10: Array<String>? = arrayOf("_data")
                        val exceptionHandler11: MutableList<String?> = ArrayList()
                        // This is zero when there is no clip data: both lookups are then skipped,
                        // the sizes match at 0, and an empty list is posted.
                        val exceptionHandler12 =
                            if (exceptionHandler6.clipData != null) exceptionHandler6.clipData!!.itemCount else 0
                        if (exceptionHandler6.clipData != null) {
                            for (i in 0 until exceptionHandler12) {
                                val exceptionHandler13: Cursor?
                                var query: String? = null
                                try {
                                    // In the first pass, the _data column of each shared item is
                                    // read to get its file path, and an item that fails or has no
                                    // such row gives no path.
                                    exceptionHandler13 = exceptionHandler8.query(
                                        exceptionHandler6.clipData!!.getItemAt(i).uri,
                                        exceptionHandler10,
                                        null as String?,
                                        null as Array<String?>?,
                                        null as String?
                                    )
                                    if (exceptionHandler13 != null && exceptionHandler13.moveToFirst()) {
                                        val exceptionHandler18 =
                                            exceptionHandler13.getColumnIndex("_data")
                                        // A missing _data column gives index -1, so the path stays
                                        // null and the item is dropped.
                                        if (exceptionHandler18 >= 0) {
                                            query = exceptionHandler13.getString(exceptionHandler18)
                                        }
                                        exceptionHandler13.close()
                                    }
                                } catch (exceptionHandler19: Exception) {
                                    // A failed query is only logged, so that item has no path and
                                    // later forces the fallback to the raw clip URIs.
                                    exceptionHandler19.printStackTrace()
                                }
                                if (query != null) {
                                    exceptionHandler11.add(query)
                                }
                            }
                        }
                        val exceptionHandler14 = arrayOf("_id")
                        for (i2 in 0 until exceptionHandler11.size) {
                            // In the second pass, each collected path is looked up in the external
                            // video table and its _id is appended to that table's URI, e.g. _id 42
                            // gives EXTERNAL_CONTENT_URI/42.
                            val mStrings = arrayOf(exceptionHandler11[i2])
                            val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            try {
                                val exceptionHandler15 = exceptionHandler8.query(
                                    uri,
                                    exceptionHandler14,
                                    "_data = ?",
                                    mStrings,
                                    null
                                )
                                if (exceptionHandler15 != null) {
                                    try {
                                        if (exceptionHandler15.moveToFirst()) {
                                            val exceptionHandler16 =
                                                exceptionHandler15.getColumnIndexOrThrow("_id")
                                            if (exceptionHandler16 >= 0) {
                                                exceptionHandler7.add(
                                                    Uri.withAppendedPath(uri, exceptionHandler15.getLong(exceptionHandler16).toString())
                                                )
                                            }
                                        }
                                    } catch (exceptionHandler17: Throwable) {
                                        // On an error while reading, the cursor is closed with any
                                        // close failure attached as suppressed, and the error is
                                        // rethrown to the outer catch.
                                        try {
                                            exceptionHandler15.close()
                                        } catch (th2: Throwable) {
                                            exceptionHandler17.addSuppressed(th2)
                                        }
                                        throw exceptionHandler17
                                    }
                                }
                                exceptionHandler15?.close()
                            } catch (exceptionHandler20: Exception) {
                                exceptionHandler20.printStackTrace()
                            }
                        }
                        // The result is all or nothing: unless every clip item resolved, the
                        // partial list is dropped and the raw clip URIs are used, e.g. 3 shared
                        // items with 2 resolved gives the 3 original URIs.
                        if (exceptionHandler7.size != exceptionHandler12) {
                            exceptionHandler7.clear()
                            for (i3 in 0 until exceptionHandler12) {
                                exceptionHandler7.add(
                                    exceptionHandler6.clipData!!.getItemAt(i3).uri
                                )
                            }
                        }
                    } else {
                        // clipData!! throws when a non-share launch carries no clip data.
                        for (i4 in 0 until exceptionHandler6.clipData!!.itemCount) {
                            exceptionHandler7.add(
                                exceptionHandler6.clipData!!.getItemAt(i4).uri
                            )
                        }
                    }
                    // Hands the list to a tag 11 instance posted on the activity's handler, so
                    // handleIntentUris runs on that handler's thread, not where the queries ran.
                    exceptionHandler5.handler().post(MultiTask(11, exceptionHandler5, exceptionHandler7))
                }
            }
            11 -> {
                val mediaPickerActivity: MediaPickerActivity = target as MediaPickerActivity
                val mediaPickerActivity2: ArrayList<Uri> = argument as ArrayList<Uri>
                // loadedFromIntent is set first, so it is already true while handleIntentUris
                // processes the URIs.
                mediaPickerActivity.loadedFromIntent = true
                mediaPickerActivity.handleIntentUris(mediaPickerActivity2)
            }
            12 -> {
                val searchTrigger: SearchTrigger = target as SearchTrigger
                // The search below runs only if at least 500 ms have passed since lastChangeTime,
                // e.g. a change at 1000 and this run at 1400 does nothing; with no screen
                // attached, nothing happens either.
                val searchTrigger2: String? = argument as String?
                if (System.currentTimeMillis() - searchTrigger.lastChangeTime >= 500L) {
                    val processingPresenter2 = searchTrigger.screen
                    if (processingPresenter2 != null) {
                        val processingPresenter = processingPresenter2.viewModel()
                        val searchTrigger3: String? = searchTrigger2?.trim()
                        // A null query becomes empty; otherwise surrounding whitespace is trimmed
                        // and the text is lowercased with Locale.ROOT, so "  Cat " searches for
                        // "cat" on any device locale.
                        val query = (searchTrigger3 ?: "").lowercase(Locale.ROOT)
                        // The search runs on Dispatchers.IO with the shared exceptionHandler, and
                        // the launched job is stored in searchJob.
                        processingPresenter.searchJob = processingPresenter.viewModelScope.launch(
                            MediaPickerHelpers.exceptionHandler.plus(Dispatchers.IO)
                        ) {
                            processingPresenter.search(query)
                        }
                    }
                }
            }
            13 -> {
                HandlerContext.v(target as CancellableContinuation<*>, argument as HandlerContext)
            }
            14 -> {
                val fileDurationFixCallback: FileDurationFixCallback = target as FileDurationFixCallback
                val exceptionHandler = argument as Throwable?
                val processingPresenter7: ProcessingPresenter = fileDurationFixCallback.presenter as ProcessingPresenter
                val activity: Activity? = processingPresenter7.activity
                // Does nothing once the presenter's activity is missing, destroyed or finishing,
                // so no dialog is shown on a dead window.
                if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                    // With an error, the source URI is logged on a CrashLogTask thread and the
                    // throwable goes to a CallbackRunnable thread; with a null throwable both are
                    // skipped, but the event, dialog and button changes below still happen.
                    if(exceptionHandler != null){
                        val mStrings = "Original file uri -> " + processingPresenter7.mediaFile.sourceUri()
                        val exceptionHandler28 =
                            Thread(
                                CrashLogTask(
                                    mStrings,
                                    0
                                )
                            )
                        exceptionHandler28.start()
                        Thread(CallbackRunnable(exceptionHandler, 7)).start()
                    }
                    // An empty Bundle goes with the "Failed_to_delete_original_file" event, which
                    // runs on its own thread.
                    val firebaseBundle = Bundle()
                    val exceptionHandler29 =
                        Thread(
                            MediaTask(
                                activity,
                                "Failed_to_delete_original_file",
                                firebaseBundle,
                                3
                            )
                        )
                    exceptionHandler29.start()
                    val dialogContext: Context = processingPresenter7.host.activity as Activity
                    // The dialog text comes from the host activity's resources, and it is shown
                    // under the tag "Browse_File_Delete_Fail" before the action button is disabled
                    // and the progress dialog dismissed.
                    processingPresenter7.dialogManager.show(
                        DialogFactory.newInstance(
                            "Original Delete Fail",
                            dialogContext.getString(
                                R.string.browse_fill_delete_failed_message
                            ),
                            dialogContext.getString(R.string.yes),
                            (null as String?)
                        ),
                        "Browse_File_Delete_Fail"
                    )
                    (processingPresenter7.view as ProgressScreenHost).disableActionButton()
                    (processingPresenter7.view as ProgressScreenHost).dismissProgressDialog(
                        activity
                    )
                }
            }
            15 -> {
                val rewardedAdLoader: RewardedAdLoader = target as RewardedAdLoader
                val exceptionHandler22 = argument as Context
                // The load happens only when one is still pending and the device is online;
                // otherwise this run has no effect and any loading dialog stays up.
                if (rewardedAdLoader.pendingLoad && FormatUtils.isOnline(exceptionHandler22)) {
                    val preferenceSyncService: Dialog? = rewardedAdLoader.loadingDialog
                    if (preferenceSyncService != null) {
                        preferenceSyncService.dismiss()
                    }
                    val processingService = AdEventListener.getInstance()
                    val processingService2 = AdKeys.adUnitId(exceptionHandler22)
                    // The loader itself is passed to load together with the unit ID that AdKeys
                    // derives from the context.
                    processingService.load(processingService2, rewardedAdLoader)
                }
            }
            16 -> {
                val exceptionHandler23 = target as Context
                val exceptionHandler24 = argument as s2.f_2
                // The audio service is stored in q2.f_2.a_3 before c() is called on the argument,
                // and a missing service stores null.
                q2.f_2.a_3 = exceptionHandler23.getSystemService("audio") as AudioManager?
                exceptionHandler24.c()
            }
            17 -> {
                val stateCell = target as M8.a_2<Any?>
                val exceptionHandler16 = argument as w2.n_2<Any?, Any?>
                // The function in the argument replaces the cell's f with its result, and that new
                // value is what the update task carries.
                stateCell.f = exceptionHandler16.apply(stateCell.f)
                val newState = stateCell.f
                val stateUpdateTask = s2.b_2(stateCell, newState, 1)
                val handlerWrapper = stateCell.c as s2.z_2
                // The update is posted only while the handler's looper thread is alive; after that
                // thread dies the new value is still stored in f but never dispatched.
                if (handlerWrapper.a.looper.thread.isAlive) {
                    handlerWrapper.c(stateUpdateTask)
                }
            }
            18 -> {
                val syncManager = target as s2.p_2
                val networkMonitor = argument as Context
                val intentFilter = IntentFilter()
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                // Registers a receiver built as l(syncManager, 3) for the connectivity-change
                // broadcast, and this branch does not unregister it.
                networkMonitor.registerReceiver(l(syncManager, 3), intentFilter)
            }
            19 -> {
                val syncManager2: l = target as l
                val context: Context = argument as Context
                // The receiver comes from the l's b field and must be an s2.p_2, or the cast
                // throws.
                val receiver = syncManager2.b as s2.p_2
                val exceptionHandler2 = context.getSystemService("connectivity") as ConnectivityManager?
                // Map the active network to a network type code.
                var mRequesting2 = 0
                // Code 0 means there is no connectivity service or a SecurityException was thrown
                // while reading the active network, and 1 means there is no active network or it
                // is not connected.
                if (exceptionHandler2 != null) {
                    try {
                        val exceptionHandler3 = exceptionHandler2.activeNetworkInfo
                        if (exceptionHandler3 == null || !exceptionHandler3.isConnected) {
                            mRequesting2 = 1
                        } else {
                            val exceptionHandler4 = exceptionHandler3.type
                            // Types 0, 4 and 5 are split by subtype, e.g. subtype 13 gives 5, 20
                            // gives 9, 18 gives 2, and an unlisted subtype such as 16 gives 6.
                            if (exceptionHandler4 == 0 || exceptionHandler4 == 4 || exceptionHandler4 == 5) {
                                when (exceptionHandler3.subtype) {
                                    1, 2 -> mRequesting2 = 3
                                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> mRequesting2 = 4
                                    13 -> mRequesting2 = 5
                                    18 -> mRequesting2 = 2
                                    20 -> mRequesting2 = 9
                                    else -> mRequesting2 = 6
                                }
                            } else if (exceptionHandler4 == 1) {
                                // Other types map directly: 1 gives 2, 6 gives 5, 9 gives 7 and
                                // any other type gives 8.
                                mRequesting2 = 2
                            } else if (exceptionHandler4 == 6) {
                                mRequesting2 = 5
                            } else if (exceptionHandler4 == 9) {
                                mRequesting2 = 7
                            } else {
                                mRequesting2 = 8
                            }
                        }
                    } catch (exceptionHandler5: SecurityException) {
                        mRequesting2 = 0
                    }
                } else {
                    mRequesting2 = 0
                }
                // On API 31 and up, a code of 5 is not reported here: a telephony callback
                // wrapping the receiver is registered with receiver.c as its executor and then
                // unregistered at once, and only a RuntimeException reports 5. Every other case
                // reports the code through receiver.e, e.g. type 1 reports 2.
                if (Build.VERSION.SDK_INT >= 31 && mRequesting2 == 5) {
                    try {
                        val telephonyManager = context.getSystemService("phone") as TelephonyManager
                        val networkTypeCallback = s2.n_2(receiver)
                        telephonyManager.registerTelephonyCallback(receiver.c as Executor, networkTypeCallback)
                        telephonyManager.unregisterTelephonyCallback(networkTypeCallback)
                    } catch (exceptionHandler7: RuntimeException) {
                        receiver.e(5)
                    }
                } else {
                    receiver.e(mRequesting2)
                }
            }
            20 -> {
                V4.a_2.m(target as u0.d_2, argument as LongSparseArray<*>)
            }
            21 -> {
                val playerImpl = target as w_2
                val update = argument as B_2
                // Each update subtracts its b from d0, and the rest of this branch runs only when
                // d0 is exactly 0, e.g. a d0 of 2 minus a b of 1 leaves 1 and stops here.
                playerImpl.d0 -= update.b
                // When the update's d is set, its e is kept in e0 and f0 is raised; both values
                // carry over to the update that brings d0 to 0.
                if (update.d) {
                    playerImpl.e0 = update.e
                    playerImpl.f0 = true
                }

                if (playerImpl.d0 == 0) {
                    // playbackInfo comes from the update's f, and it is what c2 receives at the
                    // end.
                    val playbackInfo = update.f as U_2
                    val timeline = playbackInfo.a
                    var taskIndex = -1
                    // K0 becomes -1 and L0 becomes 0 only when J0's timeline had p() false and the
                    // new timeline has p() true.
                    if (!playerImpl.J0.a.p() && timeline.p()) {
                        playerImpl.K0 = -1
                        playerImpl.L0 = 0L
                    }
                    if (!timeline.p()) {
                        // When the new timeline has p() false, its h entries are copied by index
                        // into b of each J entry, after the two lengths are passed to B for
                        // comparison.
                        val asList = Arrays.asList(*(timeline as Y_2).h)
                        com.bumptech.glide.f_2.B(asList.size == playerImpl.J.size)
                        for (i in asList.indices) {
                            (playerImpl.J[i] as u_2).b = asList[i] as K_2
                        }
                    }
                    // i2 keeps this initial value, and taskIndex stays -1, unless f0 was raised
                    // and the position really changed.
                    var i2 = -9223372036854775807L
                    var playbackPropertiesCompat = true
                    val positionDiscontinuityReason = playerImpl.f0
                    if (positionDiscontinuityReason) {
                        // No change is reported when both timelines have p() true, or when the
                        // period b is equal and d matches J0.s; otherwise w1() supplies the index.
                        val z = playbackInfo.a.p() && playerImpl.J0.a.p()
                        val samePeriod = playbackInfo.b.equals(playerImpl.J0.b)
                        val samePosition = playbackInfo.d == playerImpl.J0.s
                        if (z || samePeriod && samePosition) {
                            playbackPropertiesCompat = false
                        }
                        if (playbackPropertiesCompat) {
                            taskIndex = playerImpl.w1()
                            // With p() false and b.b() false, the reported position is d plus I.e,
                            // read after timeline.g(period.a, I) is called; otherwise d alone is
                            // used.
                            if (!timeline.p() && !playbackInfo.b.b()) {
                                val period = playbackInfo.b
                                val period2 = playerImpl.I
                                timeline.g(period.a, period2)
                                i2 = playbackInfo.d + period2.e
                            } else {
                                i2 = playbackInfo.d
                            }
                        }
                    } else {
                        taskIndex = -1
                        playbackPropertiesCompat = false
                    }
                    // f0 is cleared before c2, so the next batch starts without the flag; c2 then
                    // gets the info, the change flag, e0, the position and the index.
                    playerImpl.f0 = false
                    playerImpl.c2(playbackInfo, 1, playbackPropertiesCompat, playerImpl.e0, i2, taskIndex, false)
                }
            }
            22 -> {
                val metricsReporter = target as x2.i_2
                // Tags 22 to 26 each forward one platform media metrics event to the matching
                // report method on d.
                metricsReporter.d.reportTrackChangeEvent(argument as TrackChangeEvent)
            }
            23 -> {
                val metricsReporter = target as x2.i_2
                metricsReporter.d.reportNetworkEvent(argument as NetworkEvent)
            }
            24 -> {
                val metricsReporter = target as x2.i_2
                metricsReporter.d.reportPlaybackErrorEvent(argument as PlaybackErrorEvent)
            }
            25 -> {
                val metricsReporter = target as x2.i_2
                metricsReporter.d.reportPlaybackMetrics(argument as PlaybackMetrics)
            }
            26 -> {
                val metricsReporter = target as x2.i_2
                metricsReporter.d.reportPlaybackStateEvent(argument as PlaybackStateEvent)
            }
            27 -> {
                val contentResolver = target as Uri
                val context = argument as Context
                val intent = Intent("android.intent.action.SEND")
                intent.type = "video/*"
                intent.putExtra("android.intent.extra.STREAM", contentResolver)
                // The read-permission grant lets the chosen app open the content URI, and the
                // chooser title comes from share_video_via.
                intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_video_via)))
            }
            28 -> {
                val context = target as Context
                val processingInfo = argument as ProcessingInfo
                try {
                    val productDetailsParamsBuilder = ProductDetailsParamsBuilder(context, 29)
                    // name is only the last path segment of the public Movies directory, so the
                    // lookup uses the relative folder Movies/VideoCompressor with the output file
                    // name.
                    val fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).name
                    val result = productDetailsParamsBuilder.query(
                        DocumentConfig(
                            fileName + File.separator + "VideoCompressor",
                            processingInfo.getOutputFileName()
                        )
                    )
                    // A ListState opens the found video's URI, a ListFailure builds a URI from the
                    // output path instead, and any other result opens nothing.
                    if (result is ListState) {
                        FormatUtils.openFile(
                            context,
                            Uri.parse((result.data as VideoModel).getUri())
                        )
                    } else if (result is ListFailure) {
                        var l3: Uri
                        try {
                            // FileProvider.d is tried first, and FormatUtils.uriFromPath is used
                            // only if it throws.
                            l3 = FileProvider.d(
                                context,
                                File(processingInfo.getOutputFilePath())
                            )
                        } catch (unused: Exception) {
                            l3 = FormatUtils.uriFromPath(
                                context,
                                processingInfo.getOutputFilePath()
                            )
                        }
                        FormatUtils.openFile(context, l3)
                    }
                } catch (e: Exception) {
                    // Any exception above, including one from openFile, retries the same two-step
                    // URI build; if both steps throw, the task returns without opening anything.
                    val l3: Uri = try {
                        FileProvider.d(
                            context,
                            File(processingInfo.getOutputFilePath())
                        )
                    } catch (unused: Exception) {
                        try {
                            FormatUtils.uriFromPath(context, processingInfo.getOutputFilePath())
                        } catch (unused2: Exception) {
                            return
                        }
                    }
                    FormatUtils.openFile(context, l3)
                }
            }
            else -> (target as Context).sendBroadcast(argument as Intent)
        }
    }
}
