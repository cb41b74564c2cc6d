/*
 * Runs one batch-screen step chosen by caseId on whatever thread starts it. Each step reads the
 * owner's batch items, remote config and preferences, then passes its result back to the UI thread
 * through the owner's activity or handler. The steps include collecting share URIs, summing saved
 * size, posting status text, completion bookkeeping with the rating and ad decision, a
 * free-storage check, loading a full-screen ad, and showing that ad before reporting completion.
 * Flags on the owner such as finishedLogged, rateCounted, fullScreenAdShown and adLoading carry
 * state between steps and repeated runs.
 */
package app.async

import android.net.Uri
import android.os.Bundle
import androidx.core.content.FileProvider
import app.ads2.AdHelper
import app.ads2.AdLoader2
import app.dispatch.DispatchRunnable
import app.processing.status.NavigationTracker
import app.processing3.BackgroundCleanupTask
import app.space.SpaceEstimator
import app.support2.FileUtils
import bugreport.BugReporter
import com.google.firebase.analytics.FirebaseAnalytics
import com.valronia.video_compressor.R
import com.valronia.video_compressor.batch_processing.BatchItem
import com.valronia.video_compressor.processorFactory.ProcessStatus
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import inverse.pushnotification.tasks.SizeSummaryTask
import prefs.AssistantPrefs
import utils.FormatUtils
import java.io.File

/**
 * Runs one of the batch screen's steps, selected by [caseId].
 * Cases 0, 1 and 7 (battery-optimisation check and dialog, cross-promo) are in BatchProcessTask.2.kt
 * until what they call compiles.
 */
class BatchProcessTask(val owner: BatchItemListener, val caseId: Int) : java.lang.Runnable {
    /**
     * Any caseId other than 2, 3, 4, 5, 6 or 8 reaches the final branch, which shows the ad and
     * completes the batch.
     */
    override fun run() {
        when (caseId) {
            2 -> {
                // Collect content URIs of the successful outputs
                val ctx = owner.activity
                // Only items that finished with SUCCESS and have an output path contribute a URI.
                val uris: MutableList<Uri?> = java.util.ArrayList()
                val iterator = owner.batchItems.items().iterator()
                while (iterator.hasNext()) {
                    val pi = iterator.next().processingInfo
                    if (pi.status === ProcessStatus.SUCCESS && pi.outputPath != null) {
                        try {
                            // The authority must match a FileProvider declared for the package.
                            // getUriForFile throws for paths outside its configured roots, and the
                            // catch skips that item.
                            uris.add(FileProvider.getUriForFile(ctx, ctx.packageName + ".provider", File(pi.outputPath)))
                        } catch (ignored: Exception) { }
                    }
                }
                if (ctx != null) {
                    // The URI list is built off the UI thread and handed over to it.
                    ctx.runOnUiThread(DispatchRunnable(19, owner, uris))
                }
            }
            3 -> {
                // postSizeSummary
                var inputSize = 0L
                var outputSize = 0L
                val iterator = owner.batchItems.items().iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    val outputPath = item.processingInfo.outputPath
                    // Only successful items add to the totals, so failed items do not skew the
                    // savings. For example, 100 MB→40 MB and 50 MB→20 MB give 150 MB in and 60 MB
                    // out.
                    if (item.processingInfo.status === ProcessStatus.SUCCESS) {
                        inputSize += item.processingInfo.inputSize
                        outputSize += FileUtils.fileLength(outputPath)
                    }
                }
                val ctx = owner.activity
                if (ctx != null) {
                    // The summary is computed here and displayed on the UI thread.
                    ctx.runOnUiThread(SizeSummaryTask(owner, inputSize, outputSize))
                }
            }
            4 -> {
                // postStartStatus
                owner.statusMessage.postValue(owner.activity.getString(R.string.status_start_process))
            }
            5 -> {
                // postCompletionStatus
                if (!owner.finishedLogged) {
                    // The flag is set before logging, so running this step again on the same owner
                    // logs the completion event only once.
                    owner.finishedLogged = true
                    NavigationTracker.logCompression("finished successfully")
                    val ctx = owner.activity
                    val pa = ctx
                    val params = Bundle()
                    params.putString("impression", "BatchProcessComplete")
                    FirebaseAnalytics.getInstance(pa).logEvent(
                        "video_compressor_screen_visit", params)
                }
                // The completion count rises on every run of this step, unlike the rating count
                // below, which is guarded by rateCounted.
                AssistantPrefs.put(false, "batch_active", Boolean::class.javaObjectType)
                AssistantPrefs.putInt((AssistantPrefs.get(
                    Int::class.javaObjectType, "process_complete_count") as Int) + 1,
                    "process_complete_count")
                Thread(BackgroundCleanupTask(13)).start()
                // Pending bug reports are submitted only when at least one has been queued.
                if (BugReporter.getInstance().getReportCount() != 0) {
                    BugReporter.getInstance().submitReports()
                }

                if (!owner.rateCounted) {
                    owner.rateCounted = true
                    AssistantPrefs.putInt(AssistantPrefs.getInt(
                        "rate_us_process_count_p") + 1, "rate_us_process_count_p")
                }
                // Without a remote config the rating dialog is allowed
                val isAllowRate = FormatUtils.isRatingAllowed() && RemoteConfig.getInstance().config
                    .let { it == null || it.getBoolean("can_show_rating_dialog_after_process_complete") }
                // The rating dialog also needs the user not to have dismissed it and the batch to
                // hold at least one item.
                var result = isAllowRate && !owner.ratingDismissed && owner.batchItems.itemCount() != 0
                val shouldShowRate: Boolean = result
                val adEnabled = AdHelper.enabled
                // abs keeps the gap positive whichever timestamp is later. For example, an ad
                // 120000 ms ago against the 180000 ms default makes the ad ineligible.
                val timeFromLastAd: Long = kotlin.math.abs(
                    AdHelper.lastAdTimeMillis - System.currentTimeMillis())
                val adConfig = RemoteConfig.getInstance().config
                // Without a remote config the minimum gap defaults to 180000 ms, which is three
                // minutes.
                val isEligible: Boolean = timeFromLastAd >= (if (adConfig == null) 180000L
                    else adConfig.getLong("interval_time_from_process_start_process_complete_ad"))
                val shouldShowAd: Boolean = !owner.adShownThisRun && isEligible
                // Both decisions are posted to the owner's handler so they act on its thread.
                owner.handler.post(StartupAction(0, owner, shouldShowRate, shouldShowAd))
            }
            6 -> {
                // storage space check
                // Sum the estimated space needed by the queued items
                var requiredSpace: Long = -1
                // -1 marks an unknown requirement and stays so if iteration throws.
                try {
                    val iterator = owner.batchItems.items().iterator()
                    requiredSpace = 0L
                    while (iterator.hasNext()) {
                        // Null items and items not IN_QUEUE are skipped. Only pending work needs
                        // space.
                        val item = iterator.next() as BatchItem?
                        if (item != null && item.processingInfo != null
                            && item.processingInfo.status === ProcessStatus.IN_QUEUE) {
                            val info = item.processingInfo
                            val estimator = SpaceEstimator()
                            estimator.processingInfo = info
                            val itemSpace = estimator.estimate()
                            // Non-positive estimates are ignored rather than lowering the total.
                            if (itemSpace > 0L) {
                                requiredSpace += itemSpace
                            }
                        }
                    }
                    // A zero total, for example when nothing is queued, becomes -1 so no dialog is
                    // shown.
                    if (requiredSpace <= 0L) {
                        requiredSpace = -1L
                    }
                } catch (ignored: Exception) {
                    requiredSpace = -1L
                }

                // Get current available space
                val availableSpace: Long = com.bumptech.glide.HomePickerHolder.freeStorageBytes()

                // Determine if full container message should be shown
                val showFullDialog: Boolean = if (requiredSpace > 0 && availableSpace >= 0) {
                    // Show separate message if available space < required + 20MB buffer
                    availableSpace < requiredSpace + 20971520L
                } else {
                    // An unknown requirement or a negative free-space reading never triggers the
                    // dialog.
                    false
                }

                // For example, 90 MiB required against 100 MiB free compares with 90 + 20 = 110
                // MiB, so the dialog shows. The raw numbers are passed along with the flag.
                owner.handler.post(DelayedAction(owner, showFullDialog, requiredSpace, availableSpace, 0))
            }
            8 -> {
                val act = owner.activity
                var result = true
                // While processing is still running and no full-screen ad has been shown, loading
                // needs the remote flag. A missing config blocks it.
                if (!owner.fullScreenAdShown && owner.batchItems.isProcessing()) {
                    val config = RemoteConfig.getInstance().config
                    if (config == null || !config.getBoolean("can_show_ad_mob_of_full_screen_ad_during_process")) {
                        result = false
                    }
                }

                if (result) {
                    val applicationContext = act.applicationContext
                    // The ad is loaded with the application context, not the activity.
                    AdLoader2.instance.fullScreenAd.loadAd(applicationContext)
                }
            }
            else -> {
                // releaseAndCompleteAfterAd
                val shouldLoadAd = AdLoader2.instance.fullScreenAd
                val adActivity = owner.activity

                // Nothing is shown unless an earlier decision set owner.shouldShowAd.
                if (owner.shouldShowAd) {
                    val adSlot = shouldLoadAd
                    var availableNow: Boolean = true
                    // This is the same gate as step 8. It decides between the two display calls
                    // below.
                    if (!owner.fullScreenAdShown && owner.batchItems.isProcessing()) {
                        val config = RemoteConfig.getInstance().config
                        if (config == null || !config.getBoolean("can_show_ad_mob_of_full_screen_ad_during_process")) {
                            availableNow = false
                        }
                    }

                    if (availableNow) {
                        // fullScreenAdShown is reset to false before show is called.
                        owner.fullScreenAdShown = false
                        adSlot.show(adActivity)
                    } else {
                        adSlot.showAd(adActivity)
                    }
                    // adLoading is cleared after either display path.
                    owner.adLoading = false
                }
                // The listener must be a BatchScreenListener, or the cast throws. Completion is
                // reported whether or not an ad was shown.
                val collectorActivity = owner.listener as BatchScreenListener
                collectorActivity.onBatchComplete(adActivity)
            }
        }
    }
}

