package com.valronia.video_compressor.screens.aiChat

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import aichat.ui.NoOpBackCallback as BackCallback
import aichat.ui.CompletedStatus
import aichat.ui.JobStatus
import aichat.ui.CompressionOverlay
import aichat.ui.ProcessingState
import aichat.ui.RunningStatus
import androidx.compose.material3.MaterialTheme
import app.background.tasks.FFServiceBinder
import com.valronia.video_compressor.processorFactory.ProcessStatus
import aichat.ui.ExportService as TerminalKind
import aichat.ui.EndedPhaseState as TerminalStatus
import app.chat.ui.AssistantSession as AiChatSessionHolder
import app.home.output.OutputFiles
import app.screens.host.HomeScreenHost
import com.valronia.video_compressor.noise_reducer_v3.data.enums.HomeScreenPagerStage
import com.valronia.video_compressor.screens.main.MainActivity
import com.valronia.video_compressor.services.FFService
import com.valronia.video_compressor.services.IvaFFService
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Full-screen activity that follows a running IVA job and shows its outcome.
class IvaJobMonitorActivity : ComponentActivity() {

    /**
     * Starts Idle; restoreFromIntent() replaces it with a terminal state or resets it to Idle
     * before rebinding.
     */
    private val jobState = mutableStateOf<JobStatus>(
        ProcessingState.INSTANCE
    )
    /**
     * Set only from onServiceConnected and cleared on disconnect or rebind, so it is null between
     * bind and connection.
     */
    private var ffService: FFService? = null
    private var isServiceBound = false
    /**
     * Set when the service reports an error or nothing arrives after bind; makes publishJobState()
     * report FAILED when no output file exists.
     */
    private var hasFailed = false
    private var isCancelled = false
    private var monitorJob: kotlinx.coroutines.Job? = null
    // Output of the finished job, reported in the completed state.
    private var outputName: String = ""
    /**
     * Taken from the service's job while monitoring; publishJobState() needs an existing non-empty
     * file here to report CompletedStatus.
     */
    private var outputPath: String? = null
    private var originalBytes: Long = 0L

    // Incremented on every rebind so a delayed retry can tell whether it is still the latest one.
    private var attemptCount = 0

    // True when the Activity was launched from the completion notification.
    private val isFromNotification = mutableStateOf(true)

    // Back handling; restoreFromIntent() enables it only when the Activity was not launched
    // from the notification.
    private val backCallback = BackCallback(false)

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Any other binder type is ignored, leaving ffService null and the retry to decide the
            // outcome.
            val binder = service as? FFServiceBinder ?: return
            ffService = binder.service
            startMonitoringStatus()
        }
        override fun onServiceDisconnected(name: ComponentName?) {
            ffService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // The callback starts disabled; restoreFromIntent() sets its enabled state.
        onBackPressedDispatcher.addCallback(this, backCallback)

        // A chat session waiting for a media pick takes over and this Activity closes.
        if (redirectToOverlay()) {
            return
        }

        restoreFromIntent()

        setContent {
            MaterialTheme {
                val state = jobState.value
                CompressionOverlay(state, state is RunningStatus, ::onStopTapped, { openOutput(it.outputPath) }, { shareOutput(it.outputPath) }, ::openOutputsTab, { finish() })
            }
        }
    }

    // onNewIntent fires when the Activity is already alive and a new intent arrives.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)

        if (redirectToOverlay()) {
            return
        }

        restoreFromIntent()
    }

    override fun onDestroy() {
        super.onDestroy()
        monitorJob?.cancel()
        if (isServiceBound) {
            // Unbinding can throw if the connection was already dropped; the flag is cleared
            // regardless.
            try { unbindService(serviceConnection) } catch (_: Throwable) {}
            isServiceBound = false
        }
        // Only a shown outcome clears the notification; a job still running keeps it.
        if (jobState.value is CompletedStatus || jobState.value is TerminalStatus) cancelNotification()
    }

    // Restores the state from the launching intent: a terminal outcome is shown directly,
    // otherwise the service is rebound and monitored.
    private fun restoreFromIntent() {
        // Reads the literal key, which matches FROM_NOTIFICATION_KEY.
        val fromNotif = intent?.getBooleanExtra("FROM_NOTIFICATION_KEY", false) ?: false
        isFromNotification.value = fromNotif
        backCallback.isEnabled = !fromNotif
        // An outcome extra means the job has already ended; render it straight from the
        // intent extras instead of rebinding the service.
        val terminalState = intent?.let {
            when (it.getStringExtra(IVA_JOB_OUTCOME_KEY)) {
                IVA_OUTCOME_SUCCESS -> {
                    val path = it.getStringExtra(IVA_OUTPUT_PATH_KEY)
                    val file = path?.let { p -> File(p) }
                    val orig = it.getLongExtra(IVA_ORIGINAL_BYTES_KEY, 0L)
                    // A success extra with a missing or empty file degrades to FINISHED rather
                    // than showing a zero-byte result.
                    if (file != null && file.exists() && file.length() > 0L) {
                        CompletedStatus(file.name, file.absolutePath, orig, file.length())
                    } else {
                        TerminalStatus(TerminalKind.FINISHED)
                    }
                }
                IVA_OUTCOME_FAILED -> TerminalStatus(TerminalKind.FAILED)
                IVA_OUTCOME_CANCELLED -> TerminalStatus(TerminalKind.CANCELLED)
                else -> null
            }
        }
        if (terminalState != null) {
            // Any earlier monitoring or binding is dropped so it cannot overwrite the outcome from
            // the intent.
            monitorJob?.cancel()
            attemptCount++
            if (isServiceBound) {
                try { unbindService(serviceConnection) } catch (_: Throwable) {}
                isServiceBound = false
            }
            jobState.value = terminalState
            // Clear the notification that launched this Activity.
            cancelNotification()
        } else {
            monitorJob?.cancel()
            if (isServiceBound) {
                try { unbindService(serviceConnection) } catch (_: Throwable) {}
                isServiceBound = false
            }
            // Every field read by publishJobState() is reset so a new intent does not inherit the
            // previous job's outcome.
            ffService = null
            isCancelled = false
            hasFailed = false
            outputName = ""
            outputPath = null
            originalBytes = 0L
            jobState.value = ProcessingState.INSTANCE
            attemptCount++
            val currentAttempt = attemptCount
            isServiceBound = try {
                // Flag 0 means no auto-create: binding succeeds only while IvaFFService is already
                // running.
                bindService(Intent(this, IvaFFService::class.java), serviceConnection, 0)
            } catch (_: Throwable) {
                false
            }
            // Scheduled on lifecycleScope so the retry ends together with the Activity.
            lifecycleScope.launch {
                delay(500)
                // A newer restoreFromIntent() call owns the binding now.
                if (currentAttempt != attemptCount) return@launch
                // A binding that exists but never delivered a connection is retried once; a second
                // failure is reported as FAILED.
                if (!isServiceBound || ffService == null) {
                    isServiceBound = try {
                        bindService(Intent(this@IvaJobMonitorActivity, IvaFFService::class.java), serviceConnection, 0)
                    } catch (_: Throwable) { false }

                    if (!isServiceBound) {
                        jobState.value = TerminalStatus(TerminalKind.FAILED)
                    } else {
                        // Polls even if the connection never arrives; the Idle timeout in the loop
                        // then reports failure.
                        startMonitoringStatus()
                    }
                }
            }
        }
    }

    private fun startMonitoringStatus() {
        monitorJob?.cancel()
        monitorJob = lifecycleScope.launch {
            // Polls every 500 ms; each exit path publishes a terminal state first.
            while (true) {
                val service = ffService
                val content = service?.processingInfo
                if (content != null) {
                    outputName = content.getOutputName() ?: ""
                    outputPath = content.getOutputPath()
                    originalBytes = content.getInputFileSize()
                    // Removal is checked before error, so a removed job is always shown as
                    // cancelled.
                    if (content.lastStatus() == ProcessStatus.CANCELLED) {
                        isCancelled = true
                        jobState.value = TerminalStatus(TerminalKind.CANCELLED)
                        cancelNotification()
                        return@launch
                    } else if (content.lastStatus() == ProcessStatus.FAILED) {
                        hasFailed = true
                        publishJobState()
                        return@launch
                    } else if (service.processing) {
                        jobState.value = RunningStatus(content.getOutputName() ?: "", max(0, service.progressPercent), service.ivaBatchIndex, service.batchTotal)
                    } else if (hasFailed) {
                        publishJobState()
                        return@launch
                    } else {
                        // Not running, not failed, not cancelled → job completed normally.
                        publishJobState()
                        return@launch
                    }
                } else if (jobState.value == ProcessingState.INSTANCE) {
                    // With no content yet, waits 1.5 s once; if the state is still Idle the job
                    // counts as failed.
                    delay(1_500) // wait for service bind before treating as terminal
                    if (jobState.value == ProcessingState.INSTANCE) {
                        hasFailed = true
                        publishJobState()
                        return@launch
                    }
                    continue
                }
                delay(500)
            }
        }
    }

    // Publishes the terminal state once, from the output collected while monitoring.
    private fun publishJobState() {
        // Publishes only once; a terminal state already shown is never replaced.
        if (jobState.value is CompletedStatus ||
            jobState.value is TerminalStatus) return

        val file = outputPath?.let { File(it) }
        jobState.value = when {
            // Cancellation wins even when an output file exists.
            isCancelled -> TerminalStatus(TerminalKind.CANCELLED)
            file?.exists() == true && file.length() > 0L -> {
                CompletedStatus(
                    fileName = outputName,
                    outputPath = file.absolutePath,
                    originalBytes = originalBytes,
                    compressedBytes = file.length()
                )
            }
            // No valid output file: report a seen failure as FAILED, anything else as FINISHED.
            hasFailed -> TerminalStatus(TerminalKind.FAILED)
            else -> TerminalStatus(TerminalKind.FINISHED)
        }
        // The terminal state is shown now, so the notification is cleared.
        cancelNotification()
    }

    /** Stops the running job as the processing screen's stop does; the service then reports it cancelled. */
    fun onStopTapped() {
        val service = ffService ?: return
        service.engineQueue?.cancelOwner(service)
    }

    fun openOutput(path: String) = OutputFiles.open(this, File(path))

    fun shareOutput(path: String) = OutputFiles.share(this, File(path))

    /** The home's Output Files page, where the finished job's file is listed. */
    fun openOutputsTab() {
        startActivity(Intent(this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        HomeScreenHost.pager?.scrollTo(HomeScreenPagerStage.OUTPUT_SCREEN.value)
        finish()
    }

    private fun cancelNotification() {
        try {
            // Failures here are swallowed; clearing the notification is best-effort.
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.cancel(IVA_NOTIFICATION_ID)
        } catch (_: Throwable) {}
    }

    // While the active chat session has a pending media pick, hand over to the chat Activity
    // and close this one.
    private fun redirectToOverlay(): Boolean {
        val session = AiChatSessionHolder.activeViewModel ?: return false
        // Without an active session that has a pending pick, this Activity handles the intent
        // itself.
        if (session.pendingMediaPick.value == null) return false

        // Falls back to AiChatActivity when no overlay instance is alive.
        val targetCls = AiChatOverlayActivity.currentInstance.get()?.javaClass ?: AiChatActivity::class.java
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target instead of stacking
        // a new one.
        startActivity(android.content.Intent(this, targetCls)
            .addFlags(
                android.content.Intent.FLAG_ACTIVITY_NEW_TASK or
                android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP or
                android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
            ))
        finish()
        return true
    }

    companion object {
        /**
         * Must match the id the service posts its notification under, or cancel() clears nothing.
         */
        private const val IVA_NOTIFICATION_ID = 111
        const val FROM_NOTIFICATION_KEY = "FROM_NOTIFICATION_KEY"

        // Extras that describe how a job ended.
        const val IVA_JOB_OUTCOME_KEY = "iva_job_outcome"
        const val IVA_OUTCOME_SUCCESS = "success"
        const val IVA_OUTCOME_FAILED = "failed"
        const val IVA_OUTCOME_CANCELLED = "cancelled"
        const val IVA_OUTPUT_PATH_KEY = "iva_output_path"
        const val IVA_ORIGINAL_BYTES_KEY = "iva_original_bytes"
    }
}
