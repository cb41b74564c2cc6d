/*
 * Ties the batch status bar to the batch manager: onStart, called once all three fields are set,
 * listens to the bar and shows it only while a batch is active.
 */
package com.valronia.video_compressor.screens.batchStatus

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.valronia.video_compressor.common.AppSettings

/** Shows the batch status bar while a batch runs; a tap opens the batch screen. */
class BatchStatusController : BatchStatusViewMvc.Listener {
    lateinit var activity: FragmentActivity
    lateinit var batchProcessingManager: AppSettings.BatchProcessingManager
    lateinit var viewMvc: BatchStatusViewMvc

    fun onStart() {
        viewMvc.registerListener(this)
        viewMvc.show(batchProcessingManager.isBatchActive())
    }

    override fun onBatchStatusClicked() {
        // Opened by class name, which must stay BatchScreenActivity's full name.
        activity.startActivity(
            Intent().setClassName(activity, "com.valronia.video_compressor.screens.batchProcessingScreen.BatchScreenActivity")
        )
    }
}
