/*
 * Holds a paused flag that pause and resume toggle, and one BatchProcessingManager that is created
 * with the instance and shared by every caller of getBatchProcessingManager.
 */
package com.valronia.video_compressor.common

import android.content.Context
import com.valronia.video_compressor.constants.AdConstants
import java.io.File
import prefs.AssistantPrefs

/**
 * App-wide holder of the legacy screens (one instance): the full-screen ads it pauses with its
 * host, and the batch manager the home's batch status reads.
 */
class AppSettings(val kind: Int) {
    var paused: Boolean = false
    private val batchProcessingManager = BatchProcessingManager()

    fun getBatchProcessingManager(): BatchProcessingManager = batchProcessingManager

    fun pause() {
        paused = true
    }

    fun resume(context: Context) {
        paused = false
    }

    /** Whether a batch is running: its flag is set and its batch file is there, as the home checks. */
    class BatchProcessingManager {
        /**
         * Both conditions must hold, so a set flag with no batch file, or a batch file with the
         * flag cleared, counts as inactive.
         */
        fun isBatchActive(): Boolean =
            AssistantPrefs.getBoolean("batch_active") && File(AdConstants.batchFilePath()).exists()
    }

    companion object {
        @JvmField
        var instance: AppSettings? = null
    }
}
