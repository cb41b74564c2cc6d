/*
 * Runs one batch-screen step for owner, chosen by caseId, on whichever thread calls run; any other
 * caseId does nothing. Case 0 refreshes the shared AdConstants.ignoringBatteryOptimizations flag,
 * and case 1 swaps owner's promo for a new one. Case 7 decides whether to offer the background
 * dialog and posts that decision to owner's main-thread handler as RunnableAction mode 0. Cases 0
 * and 7 both write the shared flag, so whichever runs last sets its value.
 */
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
 * Cases 0, 1 and 7 of BatchProcessTask, whose other cases compile in BatchProcessTask.kt; each
 * moves back there when what it calls compiles.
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
                    // The previous promo is released before owner.lanviTec points to the new one;
                    // with no previous promo this step is skipped.
                    previous.release()
                }
                val act = owner.activity
                val promo = LanviTecViewModel(act, owner.promoSource, act)
                owner.lanviTec = promo
                promo.start()
            }
            7 -> {
                // preBackgroundCheck
                // Check if background dialog should be shown
                val ctx = owner.activity
                // The branches below overwrite this initial true.
                var shouldShowInitially: Boolean = true
                var shouldShowDialog: Boolean
                try {
                    AdConstants.ignoringBatteryOptimizations = (ctx.getSystemService(
                        Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(ctx.packageName)
                    // An app exempt from battery optimizations needs no dialog, so a true answer
                    // from the system gives false here.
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

                // Posting to the main-thread handler makes RunnableAction run on the main thread
                // even when run was called from a worker thread.
                owner.handler.post(RunnableAction(owner, shouldShowDialog, 0))
            }
        }
    }
}

