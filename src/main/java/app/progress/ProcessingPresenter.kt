/*
 * Drives the processing screen from one place. start binds the compression service;
 * onServiceConnected either runs the storage check for a new job or reads the running job's
 * status; startProcessing hands the job to the service and starts it. The service's callbacks
 * arrive on any thread and are moved onto the main handler before they touch the view. Success and
 * failure are terminal: once completed or failed is set, later progress and failure reports are
 * no-ops. The public flags are shared with the tasks that run the storage check, the result step
 * and the ad, and release must be called when the screen goes so the binding and listeners are
 * dropped.
 */
package app.progress

import android.app.Activity
import android.content.ComponentName
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import app.background.tasks.FFServiceBinder
import app.background.tasks.ProcessListener
import app.dispatch.DispatchRunnable
import app.processing3.ProcessingStatusTask
import app.processing3.ProcessingUiTask
import app.tasks.dispatch.CompressionFormats
import app.progress.PlayerDialogs
import com.valronia.video_compressor.R
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.processorFactory.ProcessStatus
import com.valronia.video_compressor.screens.main.MainActivity
import com.valronia.video_compressor.services.FFService
import prefs.AssistantPrefs
import settings.SettingsStore
import utils.FormatUtils
import lib.app.core.dialogs.DialogHelper
import lib.app.core.dialogs.DialogManager
import slots.ImageSlot
import java.io.File

/**
 * Runs one compression from the processing screen: starts and binds the compression service, hears
 * its progress and outcome, puts them on the screen, and offers what to do with the result (play,
 * compare, share, delete the output or the original). Reopened from the notification, it attaches
 * to the running job, or shows how the last one ended.
 */
class ProcessingPresenter(
    @JvmField val activity: FragmentActivity,
    @JvmField val view: ProgressView,
    @JvmField val screen: ProgressScreenBinding
) : ServiceConnection, ProcessListener {

    /**
     * Service callbacks, onSuccess and onResult post here so that every view change runs on the
     * main thread.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /**
     * Set by start for a new job, or replaced by the service's job when attaching. Play, share and
     * delete read the output path from it and do nothing while it is null.
     */
    @JvmField
    var processingInfo: ProcessingInfo? = null

    /**
     * Null until the binding connects and again after onServiceDisconnected; stop and
     * startProcessing return early while it is null.
     */
    @JvmField
    var service: FFService? = null

    /** A new job waits for the service to bind before it starts. */
    @JvmField
    var startOnBind = false

    /**
     * Once set, onProgress drops late updates and onResult ignores any later failure, so a success
     * cannot be overwritten.
     */
    @JvmField
    var completed = false

    @JvmField
    var failed = false

    @JvmField
    var cancelRequested = false

    /** Back asks before leaving a running job (BackPressCallback kind 5). */
    @JvmField
    var confirmExit = false

    /** The job has ended: back leaves the screen (BackPressCallback kind 5). */
    @JvmField
    var canFinish = false

    /** The screen has let go of the presenter: an interrupted job is no longer retried. */
    @JvmField
    var stopped = false

    /** The job the screen shows, as the saved state last told it. */
    @JvmField
    val viewModel = ProcessingViewModel()

    /** The rating step runs once per screen (ProcessingUiTask's fields). */
    @JvmField
    var processCountRecorded = false

    @JvmField
    var ratingShown = false

    /** The finished job's full-screen ad was asked for (StartupAction 2); it is not asked for again. */
    @JvmField
    var adAlreadyShown = false

    /** The output is also being saved to the gallery; nothing in this tree sets it. */
    @JvmField
    var saveToGallery = false

    /** Which output containers are premium (ProcessingUiTask 2 counts a free user's premium run). */
    @JvmField
    val compressionFormats = CompressionFormats()

    /** A start waits for the storage check (ProcessingStatusTask, answered by DelayedAction). */
    @JvmField
    var busy = false

    /** The storage check has answered. */
    @JvmField
    var started = false

    /** Makes the job's ffmpeg command; the storage check expects it. */
    @JvmField
    val imageSlot = ImageSlot()

    /** The low-space prompt and where it shows. */
    @JvmField
    val dialogFactory = DialogHelper(activity)

    @JvmField
    val dialogManager: DialogManager = dialogFactory.dialogManager

    /**
     * True only when bindService accepted the connection. release unbinds only then, since
     * unbinding a connection that isn't bound throws IllegalArgumentException.
     */
    private var bound = false
    /**
     * Step scale and offset from onStepProgress; until the first one arrives, updates use 0.99 and
     * 0.
     */
    private var progressScale = 0.99
    private var progressOffset = 0

    /** Starts a new job, or (info null) attaches to the running one. */
    fun start(info: ProcessingInfo?) {
        screen.registerListener(this)
        if (info != null) {
            processingInfo = info
            startOnBind = true
            confirmExit = true
            // Marked as running in the prefs; onResult clears the mark when the job fails or is
            // cancelled.
            AssistantPrefs.putBoolean("process_active", true)
            view.showFileInfo(info)
            view.setFileName(info.displayName() ?: "")
            view.showStarting()
            // BIND_AUTO_CREATE creates the service if needed, so onServiceConnected follows, and
            // startOnBind makes it run the storage check.
            bound = activity.bindService(Intent(activity, FFService::class.java), this, Context.BIND_AUTO_CREATE)
        } else {
            // Flag 0: binding works only while the service still runs; otherwise the saved state
            // tells how the job ended.
            bound = activity.bindService(Intent(activity, FFService::class.java), this, 0)
            // With no live instance and no running service the binding never connects, so the
            // saved state is read at once instead.
            if (FFService.activeService == null && FFService.runningServices.isEmpty()) loadSavedState()
        }
    }

    fun release() {
        stopped = true
        screen.unregisterListener(this)
        // Detached so that callbacks from the service no longer reach this presenter.
        service?.setListener(null)
        if (bound) {
            activity.unbindService(this)
            bound = false
        }
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // A null binder, or one of another type, leaves service null and nothing else happens.
        val ffService = (binder as? FFServiceBinder)?.service ?: return
        service = ffService
        ffService.setListener(this)
        if (startOnBind) {
            // Cleared before the check starts, so a second connection to the same presenter does
            // not start the job again.
            startOnBind = false
            // The storage check starts the job, or shows the low-space prompt instead.
            busy = true
            // The check runs on its own thread, and processingInfo was already set by start.
            Thread(ProcessingStatusTask(this, processingInfo, 1)).start()
        } else {
            val running = ffService.processingInfo
            if (running != null) {
                processingInfo = running
                view.setFileName(running.displayName() ?: "")
                // A job that already ended is shown as it ended. Any other status means the job is
                // still running, so the screen shows the starting state and back asks before
                // leaving.
                when (running.getStatus()) {
                    ProcessStatus.SUCCESS -> onSuccess()
                    ProcessStatus.FAILED -> onResult(running.getErrorMessage(), running.getErrorDetail(), false)
                    ProcessStatus.CANCELLED -> onResult(activity.getString(R.string.compression_cancelled), null, true)
                    else -> {
                        confirmExit = true
                        view.showStarting()
                    }
                }
            } else {
                loadSavedState()
            }
        }
    }

    /** Hands the job to the bound service and starts it. */
    fun startProcessing() {
        val ffService = service ?: return
        // The job is handed over before the start intent, so the service has it when it starts.
        ffService.processingInfo = processingInfo
        val intent = Intent(activity, FFService::class.java)
        // From API 26, a service started while the app may be in the background must be started
        // with startForegroundService.
        if (Build.VERSION.SDK_INT >= 26) activity.startForegroundService(intent) else activity.startService(intent)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // The binding stays registered after a disconnect, so bound stays true and release still
        // unbinds.
        service = null
    }

    /** The state the service saved for the last job. */
    fun loadSavedState() {
        // loadJobs runs on the calling thread while the argument is built; only the
        // DispatchRunnable runs on the new thread.
        Thread(DispatchRunnable(8, SettingsStore().loadJobs(), this)).start()
    }

    // --- the service's callbacks, from any thread ---

    override fun onEngineQueued() {
        handler.post { view.setDetailText(activity.getString(R.string.processing_waiting)) }
    }

    override fun onEngineAcquired() {
        handler.post { view.setDetailText(activity.getString(R.string.compressing_video)) }
    }

    override fun onStepProgress(offset: Int, scale: Double) {
        // Not posted: only the values are kept, for the following onProgress calls.
        progressOffset = offset
        progressScale = scale
    }

    override fun onProgress(time: Long, total: Long) {
        // Copied before posting, so a step change that arrives before the post runs does not alter
        // this update.
        val scale = progressScale
        val offset = progressOffset
        handler.post {
            // Progress that lands after the end is dropped, so it cannot redraw a finished or
            // failed screen.
            if (!completed && !failed) {
                view.updateProgress(time, remainingText(time, total), total, scale, offset, false)
                view.setTimeText(FormatUtils.formatDuration(time) + " / " + FormatUtils.formatDuration(total))
            }
        }
    }

    override fun onSuccess() {
        // Called off the main thread, it re-posts itself; the repeat passes this check and goes
        // on.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { onSuccess() }
            return
        }
        // Without a job there is nothing to report on, so the callback is ignored.
        if (processingInfo == null) return
        completed = true
        confirmExit = false
        canFinish = true
        hideRunningControls()
        view.setTitleText(activity.getString(R.string.processing_done))
        // The result step: sizes and saving (ProcessingUiTask 2), then the result view and the
        // rating prompt or the full-screen ad (StartupAction 2).
        Thread(ProcessingUiTask(this, 2)).start()
    }

    override fun onResult(message: String?, detail: String?, cancelled: Boolean) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { onResult(message, detail, cancelled) }
            return
        }
        // After a success, a later failure or cancel report is ignored.
        if (completed) return
        failed = true
        confirmExit = false
        canFinish = true
        AssistantPrefs.putBoolean("process_active", false)
        hideRunningControls()
        view.showFailure()
        view.setTitleText(activity.getString(if (cancelled) R.string.compression_cancelled else R.string.compression_failed))
        // A null message, as onError sends, falls back to the generic failure text.
        view.setDetailText(message ?: activity.getString(R.string.compression_failed))
    }

    override fun onFileResult(message: String?, cancelled: Boolean) = onResult(message, null, cancelled)

    override fun onError() = onResult(null, null, false)

    override fun onCancel() = onResult(activity.getString(R.string.compression_cancelled), null, true)

    override fun onFinish() {}

    // --- what the screen's buttons do ---

    /** Stops the running compression; the service reports it as cancelled. */
    fun stop() {
        val running = service ?: return
        cancelRequested = true
        confirmExit = false
        view.showStopping()
        // Cancels through the service's engine queue, giving the service as the owner; a null
        // queue skips the call.
        running.engineQueue?.cancelOwner(running)
    }

    /** Back during a running job: stop it, leave it running in the background, or stay. */
    fun showExitConfirmation() {
        AlertDialog.Builder(activity).setMessage(R.string.processing_exit_question)
            .setPositiveButton(R.string.processing_stop) { _, _ -> stop() }
            .setNeutralButton(R.string.processing_background) { _, _ -> enableBackgroundProcessing() }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    /** Plays the output in the app's player. */
    fun play() {
        // Nothing happens without a job or an output path.
        val path = processingInfo?.getOutputPath() ?: return
        PlayerDialogs.play(activity, Uri.fromFile(File(path)), File(path).name)
    }

    /** Plays the original and the output one above the other, with their sizes. */
    fun compareOutput() {
        val info = processingInfo ?: return
        val output = File(info.getOutputPath() ?: return)
        val original = Uri.parse(info.getOriginalPath() ?: return)
        PlayerDialogs.compare(activity, original, Uri.fromFile(output),
            activity.getString(R.string.processing_original, FormatUtils.formatSize(info.getOriginalSize())),
            activity.getString(R.string.processing_compressed, FormatUtils.formatSize(output.length())))
    }

    /** Hands the output to another app. */
    fun share() {
        val path = processingInfo?.getOutputPath() ?: return
        // The authority must match a FileProvider declared with the package name plus .provider,
        // or getUriForFile throws IllegalArgumentException. The read grant lets the chosen app
        // open the URI.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", File(path))
        val send = Intent(Intent.ACTION_SEND).setType("video/*").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.processing_share)))
    }

    fun confirmDeleteOutput() {
        AlertDialog.Builder(activity).setMessage(R.string.processing_delete_output_question)
            .setPositiveButton(R.string.processing_delete) { _, _ -> deleteOutput() }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    /** Deletes the output file and its media store entry. */
    fun deleteOutput() {
        val path = processingInfo?.getOutputPath() ?: return
        val file = File(path)
        try {
            // The media store row is removed by its DATA path; a failure there is swallowed so
            // that the file delete below still runs.
            activity.contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", arrayOf(path))
        } catch (_: Exception) {
        }
        // A file that no longer exists counts as deleted, so a second delete still reports
        // success.
        val deleted = !file.exists() || file.delete()
        toast(if (deleted) R.string.processing_output_deleted else R.string.processing_delete_failed)
        if (deleted) {
            // Once the output is gone, the buttons that use it are turned off.
            screen.playButton.isEnabled = false
            screen.deleteButton.isEnabled = false
            screen.disableActionButton()
        }
    }

    /** Deletes the original video, after asking; a media item of another app needs the system's consent. */
    fun deleteOriginalFile() {
        val original = processingInfo?.getOriginalPath() ?: return
        AlertDialog.Builder(activity).setMessage(R.string.processing_delete_original_question)
            .setPositiveButton(R.string.processing_delete) { _, _ ->
                val uri = Uri.parse(original)
                val deleted = try {
                    // A content URI counts as deleted when at least one row went; anything else is
                    // taken as a file path.
                    if ("content" == uri.scheme) activity.contentResolver.delete(uri, null, null) > 0 else File(original).delete()
                } catch (e: SecurityException) {
                    // On API 30 and up, a media item with an id gets the system's delete request,
                    // answered to the activity under request code 120. This path returns false, so
                    // the failure toast shows while the system asks.
                    if (Build.VERSION.SDK_INT >= 30 && uri.toString().startsWith("content://media/") && ContentUris.parseId(uri) >= 0) {
                        val request = MediaStore.createDeleteRequest(activity.contentResolver, listOf(uri))
                        activity.startIntentSenderForResult(request.intentSender, 120, null, 0, 0, 0, null)
                    }
                    false
                }
                toast(if (deleted) R.string.processing_original_deleted else R.string.processing_delete_failed)
                if (deleted) screen.disableActionButtonAlternate()
            }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    fun openFileLocation() {
        val path = processingInfo?.getOutputPath() ?: return
        Toast.makeText(activity, path, Toast.LENGTH_LONG).show()
    }

    /** Leaves the job to the notification and goes back to the app. */
    fun enableBackgroundProcessing() {
        view.setBackgroundMode(true)
        // true moves the task back even when this activity is not its root.
        activity.moveTaskToBack(true)
    }

    /** Back to the home screen. */
    fun done() {
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on the stack, clears what is
        // above it and hands it the intent with the go-home extra; this screen then finishes.
        activity.startActivity(Intent(activity, MainActivity::class.java)
            .putExtra("go_to_home_after_process", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        activity.finish()
    }

    /** A finished job leaves no progress, stop or background controls on the screen. */
    private fun hideRunningControls() {
        view.hideControls(true)
        // GONE rather than hidden, so the views free their layout space.
        for (v in listOf(screen.stopButton, screen.statusText, screen.progressBar, screen.timeText, screen.remainingText)) {
            v.visibility = android.view.View.GONE
        }
    }

    private fun toast(message: Int) = Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()

    private fun remainingText(time: Long, total: Long): String {
        // No time or no total gives an empty text; toInt truncates the percentage, so 37.9 shows
        // as 37.
        if (time <= 0 || total <= 0) return ""
        return activity.getString(R.string.processing_position, FormatUtils.percentOf(time, total).toInt())
    }

    companion object {
        /** Whether an activity can still take dialogs. */
        @JvmStatic
        fun isAlive(activity: Activity?): Boolean = FormatUtils.isActive(activity)
    }
}
