package app.async

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import androidx.core.content.FileProvider
import app.ads2.AdHelper
import app.ads2.AdLoader2
import app.ads2.LanviTecViewModel
import app.dispatch.DispatchRunnable
import prefs.AssistantPrefs
import app.processing.status.NavigationTracker
import app.processing3.BackgroundCleanupTask
import app.space.SpaceEstimator
import app.support2.FileUtils
import utils.FormatUtils
import bugreport.BugReporter
import com.google.firebase.analytics.FirebaseAnalytics
import com.valronia.video_compressor.R
import com.valronia.video_compressor.batch_processing.BatchItem
import com.valronia.video_compressor.constants.AdConstants
import com.valronia.video_compressor.processorFactory.ProcessStatus
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import inverse.pushnotification.tasks.SizeSummaryTask
import java.io.File

/**
 * Cases 0, 1, 5 (its ad check and StartupAction), 7, 8 and the last of BatchProcessTask, whose
 * cases 2, 3, 4, 6 and the rest of 5 compile in BatchProcessTask.kt; each moves back there when what it calls compiles.
 * Runs one of the batch screen's steps, selected by [caseId].
 */
class BatchProcessTask(val owner: BatchItemListener, val caseId: Int) : java.lang.Runnable {
    override fun run() {
        when (caseId) {
            0 -> {
                // initBattery
                val ctx = owner.activity
                try {
                    // A failed query leaves the previous flag unchanged.
                    AdConstants.ignoringBatteryOptimizations = (ctx.getSystemService(
                        Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(ctx.packageName)
                } catch (ignored: Exception) { }
            }
            1 -> {
                // Replace the cross-promo with a fresh one
                val previous = owner.lanviTec
                if (previous != null) {
                    previous.release()
                }
                val act = owner.activity
                val promo = LanviTecViewModel(act, owner.promoSource, act)
                owner.lanviTec = promo
                promo.start()
            }
            5 -> {
                // The completion step's counts, bug reports and rating check (down to shouldShowRate)
                // stand in BatchProcessTask.kt case 5; its ad check and StartupAction stay here.
                val adEnabled = AdHelper.adEnabled
                // abs() makes the gap positive even if the stored ad time is ahead of the clock.
                val timeFromLastAd: Long = kotlin.math.abs(
                    AdHelper.lastAdTimeMillis - System.currentTimeMillis())
                val adConfig = RemoteConfig.getInstance().config
                // With no remote config the minimum gap since the last ad is 180000 ms, i.e. 3
                // minutes; otherwise the configured interval applies.
                val isEligible: Boolean = timeFromLastAd >= (if (adConfig == null) 180000L
                    else adConfig.getLong("interval_time_from_process_start_process_complete_ad"))
                // At most one completion ad per run, and only after the minimum interval.
                val shouldShowAd: Boolean = !owner.adShownThisRun && isEligible
                owner.handler.post(StartupAction(0, owner, shouldShowRate, shouldShowAd))
            }
            7 -> {
                // preBackgroundCheck
                // Check if background dialog should be shown
                val ctx = owner.activity
                var shouldShowInitially: Boolean = true
                var shouldShowDialog: Boolean
                try {
                    AdConstants.ignoringBatteryOptimizations = (ctx.getSystemService(
                        Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(ctx.packageName)
                    shouldShowInitially = !AdConstants.ignoringBatteryOptimizations
                } catch (e: Exception) {
                    // If check fails, use the stored value
                    shouldShowInitially = AdConstants.ignoringBatteryOptimizations
                }
                // The dialog is only offered when the app is not exempt from battery optimizations
                // and the preference allows it.
                if (!shouldShowInitially) {
                    shouldShowDialog = false
                } else {
                    // Check bg_dialog_enable preference
                    shouldShowDialog = AssistantPrefs.get(
                        Boolean::class.javaObjectType, "bg_dialog_enable") as Boolean
                }

                owner.handler.post(RunnableAction(owner, shouldShowDialog, 0))
            }
            8 -> {
                val act = owner.activity
                var result = true
                // While processing and before any full-screen ad, preloading needs the remote
                // flag; a missing config blocks it.
                if (!owner.fullScreenAdShown && owner.batchItems.isProcessing()) {
                    val config = RemoteConfig.getInstance().config
                    if (config == null || !config.getBoolean("can_show_ad_mob_of_full_screen_ad_during_process")) {
                        result = false
                    }
                }

                if (result) {
                    val applicationContext = act.applicationContext
                    AdLoader2.slot.adController().preload(applicationContext)
                }
            }
            else -> {
                // releaseAndCompleteAfterAd
                val shouldLoadAd = AdLoader2.slot
                val adActivity = owner.activity

                if (owner.shouldShowAd) {
                    val adSlot = shouldLoadAd
                    var availableNow: Boolean = true
                    // Same gate as the preload step: during processing without the remote flag the
                    // ad is only prepared, not shown.
                    if (!owner.fullScreenAdShown && owner.batchItems.isProcessing()) {
                        val config = RemoteConfig.getInstance().config
                        if (config == null || !config.getBoolean("can_show_ad_mob_of_full_screen_ad_during_process")) {
                            availableNow = false
                        }
                    }

                    if (availableNow) {
                        owner.fullScreenAdShown = false
                        adSlot!!.adController().show(adActivity)
                    } else {
                        adSlot!!.adController().prepare(adActivity)
                    }
                    // Cleared whether the ad was shown or only prepared.
                    owner.adLoading = false
                }
                // onBatchComplete runs whether or not an ad was handled.
                val collectorActivity = owner.listener as BatchScreenListener
                collectorActivity.onBatchComplete(adActivity)
            }
        }
    }
}

