/*
 * Runs media-processing command jobs as an Android foreground service, reports their progress and
 * outcome, and retries failed runs after adjusting the job's arguments. onStartCommand goes
 * foreground, takes the wake lock and starts a ServiceTask. startProcess stamps a new generation
 * under jobLock and launches CommandTask. Results come back through finishIfCurrent to
 * handleOutput, then to DurationCheckTask or handleFailure, and then to advanceProcessing, which
 * either rebuilds a command through ImageSlot.commandFor with an FFServiceCallback or marks the
 * job finished and cleans up. Every start, cancel, abandon or destroy increments jobGeneration, so
 * late results from an older run are dropped. The companion fields (activeService,
 * foregroundCount, lastProgress, sessionActive) are shared by every instance and coordinate them.
 */
package com.valronia.video_compressor.services

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.ServiceCompat
import bugreport.BugReporter
import codecs.CodecLists
import com.google.firebase.analytics.FirebaseAnalytics
import com.valronia.video_compressor.batch_processing.BatchItem
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.constants.StreamCodecs
import com.valronia.video_compressor.constants.TwoPass
import com.valronia.video_compressor.iva.domain.chat.JobPhase
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.processorFactory.ProcessStatus
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import app.ffmpeg.command.ConversionJob
import app.callback.CallbackRunnable
import app.feature.media.AppComponentHolder
import dispatch.DispatchTask
import engine.EngineOwner
import engine.Job2
import engine.Priority2
import helpers.NotificationHelper
import helpers.NotificationPoster
import app.tasks.dispatch.PreflightChecks
import app.processing3.FileIoManager
import app.processing3.JobCallback
import app.processing3.ProcessingInfoListener
import app.analytics.CrashLogTask
import naming.OutputNaming
import aichat.ui.OutboxJobs
import app.background.tasks.CommandTask
import app.background.tasks.DurationCheckTask
import app.background.tasks.FFServiceBinder
import app.background.tasks.FFServiceCallback
import app.background.tasks.ProcessListener
import app.background.tasks.ServiceMessageHandler
import com.google.gson.GsonBuilder
import com.valronia.video_compressor.constants.AdConstants
import servicetasks.ProgressTask
import app.background.tasks.ServiceTask
import slots.ImageSlot
import support.InvalidationTracker
import utils.FileHelper
import utils.FormatUtils
import app.util3.ProcessRunnable
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern

open class FFService : Service(), EngineOwner, JobCallback {

    /**
     * Created in onCreate. It builds the foreground notification and throttles progress updates
     * through its own lastUpdateMillis. Its completed flag decides whether stopForegroundService
     * removes the notification or detaches it.
     */
    @JvmField
    var notificationHelper: NotificationHelper? = null

    /**
     * When set, it receives results and progress, and notifyCompletion then posts no result
     * notification of its own. It is volatile because worker threads read it.
     */
    @Volatile
    @JvmField
    var listener: ProcessListener? = null

    /**
     * Forwarded as-is to the listener by reportLastMessage.
     */
    @Volatile
    @JvmField
    var lastMessage: String? = null

    /**
     * Shared runner taken from AppComponentHolder. onDestroy prunes this service's entries from
     * its waiting list under its lock, and runNextInQueue asks it to cancel this owner.
     */
    @JvmField
    var engineQueue: Priority2? = null

    /**
     * notifyStatus uses its Gson builder and file manager to persist processingInfo.
     */
    @JvmField
    var jobDispatcher: ProcessingInfoListener? = null

    /**
     * The job being handled. Most methods read it through current, which throws when it is null;
     * handleOutput's first branch and isFixedSizeFirstPass are the places that allow it to be
     * missing.
     */
    @JvmField
    var processingInfo: ProcessingInfo? = null

    @JvmField
    var batchItem: BatchItem? = null

    /**
     * Together with waiting and finished, this forms isBusy; advanceProcessing clears it once the
     * job is done.
     */
    @Volatile
    @JvmField
    var processing: Boolean = false

    @Volatile
    @JvmField
    var waiting = false

    @Volatile
    @JvmField
    var finished = false

    /**
     * Its getWakeLock() is released and re-acquired on each start and released in onDestroy;
     * failures are swallowed.
     */
    @JvmField
    var wakeLock: InvalidationTracker? = null

    /**
     * Handed to the running CommandTask. It is cancelled and nulled whenever the generation is
     * bumped by an abandon, a destroy or runNextInQueue.
     */
    @JvmField
    var cancelSignal: CancellationSignal? = null

    /**
     * The job recorded by abandonCurrentJob. isCurrent rejects exactly this instance, so
     * startProcess refuses to relaunch it.
     */
    @JvmField
    var abandonedInfo: ProcessingInfo? = null

    /**
     * Only null-checked here, to gate the filter and resolution fixes in tryAutoFix.
     */
    @JvmField
    var pipeline: ImageSlot? = null

    @JvmField
    var messageHandler: ServiceMessageHandler? = null

    /**
     * Multiplies the reported times and the percentage. For example, a raw 50 % becomes (50 *
     * 0.99).toInt() = 49 before progressOffset is added.
     */
    @JvmField
    var progressScale = 0.99

    @JvmField
    var progressOffset = 0

    /**
     * Posts DispatchTask, ServiceTask and ProgressTask on the UI thread; everything pending is
     * removed in onDestroy.
     */
    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * onProgress drops calls that arrive less than 500 ms after the last accepted one.
     */
    @Volatile
    @JvmField
    var lastUpdateMillis: Long = 0L

    /**
     * Set first thing in onDestroy. startProcess and finishIfCurrent check it under jobLock, so no
     * run starts or completes on a destroyed service.
     */
    @Volatile
    @JvmField
    var destroyed: Boolean = false

    /**
     * Guards muxFixRunning and retryAfterMuxFix, which handleOutput and runNextInQueue touch from
     * different threads.
     */
    @JvmField
    val stateLock = Any()

    /**
     * True while DurationCheckTask runs. During that time runNextInQueue only sets
     * retryAfterMuxFix and returns.
     */
    @JvmField
    var muxFixRunning = false

    @JvmField
    var retryAfterMuxFix = false

    /**
     * The same binder is returned for every bind.
     */
    @JvmField
    val binder = FFServiceBinder(this)

    /**
     * Cleared in onDestroy.
     */
    @JvmField
    val listeners: CopyOnWriteArraySet<Any> = CopyOnWriteArraySet<Any>()

    /**
     * The last percentage, clamped to 0..100, also copied into the shared lastProgress.
     */
    @Volatile
    @JvmField
    var progressPercent = 0

    /**
     * Read from the "iva_batch_index" extra on each start; the total comes from "iva_batch_total";
     * both default to 0.
     */
    @Volatile
    @JvmField
    var ivaBatchIndex: Int = 0

    @Volatile
    @JvmField
    var batchTotal: Int = 0

    /**
     * Makes each instance add at most one to foregroundCount and remove at most one.
     */
    @Volatile
    @JvmField
    var foregroundStarted = false

    /**
     * Picks the foreground text. It also suppresses status notifications, the timeout shutdown and
     * the automatic fixed-size second pass.
     */
    @JvmField
    var background = false

    /**
     * Taken from the "from_iva" extra. It is passed to buildNotification and suppresses the
     * cancelled-result notification.
     */
    @JvmField
    var fromIva = false

    /** Set while more jobs follow, so finishing one does not stop the service. */
    @JvmField
    var keepRunning = false

    /**
     * Set by onTimeout, so getCancelMessage returns the timeout text instead of the plain cancel
     * text.
     */
    @JvmField
    var timedOut: Boolean = false

    /**
     * True from startProcess until finishIfCurrent, abandonCurrentJob or onDestroy. runNextInQueue
     * uses it to choose between cancelling the live run and asking the queue.
     */
    @JvmField
    var running = false

    /**
     * Guards jobGeneration changes, running, cancelSignal, abandonedInfo and the processingInfo
     * assignment in startProcess.
     */
    @JvmField
    val jobLock = Any()

    /**
     * Each increment invalidates earlier runs. For example, a run started as generation 3 and then
     * abandoned (bumping the value to 4) has its late result ignored by finishIfCurrent. Real
     * generations start at 1, which lets startProcess use 0 to mean rejected.
     */
    @JvmField
    val jobGeneration = AtomicInteger()

    /**
     * Media time reached by the first CUT pass; onProgress adds it to second-pass times so the bar
     * keeps rising.
     */
    @JvmField
    var firstPassProgress: Long = 0L

    /**
     * Cumulative time at the end of the second CUT pass, added to merge progress.
     */
    @JvmField
    var secondPassBase: Long = 0L

    /**
     * Cumulative time after merging, added while copying.
     */
    @JvmField
    var mergeBase: Long = 0L

    /**
     * Counts onSuccess calls; it is only logged.
     */
    @JvmField
    var successCount = 0

    /**
     * Non-null view of processingInfo; it throws if no job is set.
     */
    private val current: ProcessingInfo
        get() = this.processingInfo!!

    /**
     * Called when startProcess refuses a job (destroyed service or abandoned info); it does
     * nothing by default.
     */
    open fun onJobRejected(info: ProcessingInfo?) {}

    fun isBusy(): Boolean {
        return this.finished || this.processing || this.waiting
    }

    /**
     * Every bind gets the same FFServiceBinder.
     */
    final override fun onBind(intent: Intent?): IBinder? {
        return this.binder
    }

    override fun onCreate() {
        super.onCreate()
        // Registers in the shared set until onDestroy removes it.
        runningServices.add(this)
        try {
            this.messageHandler = ServiceMessageHandler(this)
        } catch (e: Exception) {
            messageHandler?.removeCallbacksAndMessages(null)
        }
        // Starts from a fresh, active, undismissed, not-completed state with no throttle
        // timestamp.
        val helper = NotificationHelper()
        helper.active = true
        helper.dismissed = false
        helper.lastUpdateMillis = 0L
        helper.completed = false
        helper.context = this
        this.notificationHelper = helper

        // The queue, saved-job dispatcher and processor all come from the one AppComponentHolder
        // instance.
        val screen = AppComponentHolder.getInstance()
        this.engineQueue = screen.getTaskRunner()
        this.jobDispatcher = screen.getSettingsStore().loadJobs()
        // The wake-lock holder gets a back-reference to this service.
        val tracker = InvalidationTracker(14, false)
        tracker.service = this
        this.wakeLock = tracker
        this.pipeline = screen.getFfmpegProcessor()
        try {
            messageHandler!!.sendEmptyMessageDelayed(0, 0L)
        } catch (e: Exception) {
            messageHandler!!.removeCallbacksAndMessages(null)
        }
    }

    /**
     * destroyed is set before the generation bump, so a startProcess or finishIfCurrent that is
     * racing with this teardown bails out under jobLock.
     */
    override fun onDestroy() {
        super.onDestroy()
        runningServices.remove(this)
        var detachedRunning = true
        this.destroyed = true

        // Bumping the generation makes the current CommandTask's completion stale, and its signal
        // is cancelled.
        synchronized(this.jobLock) {
            this.jobGeneration.incrementAndGet()
            this.running = false
            if (this.cancelSignal != null) {
                this.cancelSignal!!.cancel()
                this.cancelSignal = null
            }
        }

        // Clears the shared session markers; activeService is reset only if it still points at
        // this instance.
        lastProgress = -1
        sessionActive = false
        if (activeService === this) activeService = null

        this.finished = false
        this.waiting = false

        // Guarded by foregroundStarted so foregroundCount is not decremented twice.
        if (this.foregroundStarted) stopForegroundService()

        // Drop this service's queued jobs and detach the running one if it belongs here
        val queue = this.engineQueue!!
        var dropped = 0
        synchronized(queue.lock) {
            val size = queue.waiting.size
            // Walks backwards so removeAt does not shift entries that have not been visited yet;
            // dropped is the size difference, e.g. 5 → 3 gives 2.
            for (index in queue.waiting.size - 1 downTo 0) {
                if ((queue.waiting[index] as Job2).owner === this) {
                    queue.waiting.removeAt(index)
                }
            }
            dropped = size - queue.waiting.size
            val entry = queue.current
            // The running entry is not removed but marked detached, and then the engine is told to
            // cancel. If the entry belongs to another owner or is already detached, nothing is
            // cancelled.
            if (entry != null && entry.owner === this && !entry.detached) {
                entry.detached = true
            } else {
                detachedRunning = false
            }
        }
        // Logs only when something was actually dropped or detached.
        if (dropped != 0 || detachedRunning) {
            Log.i(
                "EngineQueue", "DETACH owner=" + javaClass.simpleName +
                        " dropped=" + dropped +
                        " detachedRunning=" + detachedRunning +
                        " \u2014 " + queue.describeState()
            )
            if (detachedRunning) {
                val useCase = queue.engine
                if (useCase != null) {
                    useCase.cancelTask()
                }
            }
        }

        // Releases the wake lock if it is held; errors are ignored so teardown continues.
        val tracker = this.wakeLock!!
        try {
            if (tracker.getWakeLock().isHeld) {
                tracker.getWakeLock().release()
            }
        } catch (e: Exception) {
        }

        // Removes pending messages and posted tasks so none run against a destroyed service.
        messageHandler?.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)

        listeners.clear()
    }

    /**
     * Reads the extras, goes foreground before any other work, and then refreshes the wake lock.
     * The return value 1 is START_STICKY, so the system may restart the service with a null
     * intent; fromIva then becomes false while the batch values keep their old values.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            this.fromIva = intent != null && intent.getBooleanExtra("from_iva", false)
            if (intent != null) {
                this.ivaBatchIndex = intent.getIntExtra("iva_batch_index", 0)
                this.batchTotal = intent.getIntExtra("iva_batch_total", 0)
            }
            startForegroundNotification()

            val tracker = this.wakeLock!!
            // Releasing before acquiring means a repeated start leaves one acquisition instead of
            // adding another.
            try {
                if (tracker.getWakeLock().isHeld) {
                    tracker.getWakeLock().release()
                }
                tracker.getWakeLock().acquire()
            } catch (e: Exception) {
            }

            // With a job, ServiceTask(this, 1) runs on a new thread. Without one, the listener
            // gets a fixed message, the flags are cleared, and the service leaves the foreground
            // and stops.
            if (this.processingInfo != null) {
                Thread(ServiceTask(this, 1)).start()
            } else {
                this.waiting = false
                this.finished = false
                if (this.listener != null) {
                    this.listener!!.onResult(this.getString(2131951971), null as String?, false)
                }
                stopForegroundService()
                stopSelf()
            }
        } catch (e: Exception) {
            // Any failure is handed to CallbackRunnable on its own thread, and START_STICKY is
            // still returned.
            Thread(CallbackRunnable(e, 6)).start()
        }
        return 1
    }

    /**
     * Notification id 111 is shared with the cancel in stopForegroundService, so every instance
     * updates the same notification.
     */
    fun startForegroundNotification() {
        try {
            val message =
                if (this.background) this.getString(2131951706) else this.getString(2131951681)
            val notification: Notification = this.notificationHelper!!.buildNotification(
                message,
                this.getString(2131952504),
                this.background,
                this.fromIva
            )
            val notificationId = 111
            val sdkInt = Build.VERSION.SDK_INT
            var serviceType: Int
            // The media-processing service type exists only from API 35, so earlier releases
            // declare data sync alone.
            if (sdkInt >= 35) {
                serviceType =
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC or ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROCESSING
            } else {
                serviceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            }
            // API 34 and later call the typed platform method directly; older releases go through
            // ServiceCompat, which drops the type where the platform lacks it.
            if (sdkInt >= 34) {
                this.startForeground(notificationId, notification, serviceType)
            } else {
                ServiceCompat.startForeground(
                    this,
                    notificationId,
                    notification,
                    serviceType
                )
            }
            // Counts the first successful start only; later calls just refresh the notification.
            if (!this.foregroundStarted) {
                this.foregroundStarted = true
                foregroundCount.incrementAndGet()
            }
        } catch (e: Exception) {
            Thread(CallbackRunnable(e, 6)).start()
            // If the service cannot go foreground, it stops itself after reporting the exception.
            this.stopSelf()
        }
    }

    /**
     * Invoked when the foreground-service time limit expires. The current run is abandoned in
     * every case, but only a non-background service also leaves the foreground, runs the queue
     * step, reports a cancellation (the timeout text, via timedOut), flushes file writes and
     * stops.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        timedOut = true
        this.abandonCurrentJob()
        if (!this.background) {
            this.stopForegroundService()
            try {
                this.runNextInQueue()
            } catch (ignored: Exception) {
            }
            handleOutput(this.getString(2131952519), true)
            FileIoManager.flushExecutor()
            this.stopSelf()
        }
    }

    /**
     * Besides invalidating the running generation, it records the job so startProcess will refuse
     * that same instance later.
     */
    fun abandonCurrentJob() {
        synchronized(this.jobLock) {
            this.jobGeneration.incrementAndGet()
            this.running = false
            if (this.cancelSignal != null) {
                this.cancelSignal!!.cancel()
                this.cancelSignal = null
            }
            this.abandonedInfo = this.processingInfo
        }
    }

    /**
     * Identity check: only the exact abandoned object is refused, so a new ProcessingInfo with
     * equal contents is still accepted.
     */
    open fun isCurrent(info: ProcessingInfo?): Boolean {
        return this.abandonedInfo == null || this.abandonedInfo !== info
    }

    /**
     * Returning true asks the system to call onRebind on later binds instead of onBind.
     */
    final override fun onUnbind(intent: Intent?): Boolean {
        return true
    }

    /**
     * Under jobLock it either rejects the job (generation 0) or claims it: a new generation, the
     * running flag, the signal and the job are set together. A fresh first pass (retry count 0)
     * resets the CUT progress bases and logs a start event. The thread and the rejection hook run
     * outside the lock.
     */
    fun startProcess(command: Array<String>, info: ProcessingInfo) {
        val signal = CancellationSignal()
        var generation: Int
        synchronized(this.jobLock) {
            if (this.destroyed || !isCurrent(info)) generation =
                0
            else {
                generation = this.jobGeneration.incrementAndGet()

                this.running = true
                this.cancelSignal = signal
                this.processingInfo = info

                if (info.status() === ProcessingInfo.PROCESS_STATUS.FIRST_PROCESS && info.retryCount() == 0) {
                    this.firstPassProgress = 0
                    this.secondPassBase = 0
                    this.mergeBase = 0
                    FormatUtils.logStage(this, "start")
                    val b = Bundle()
                    b.putString("start", 6000373.toString())
                    FirebaseAnalytics.getInstance(this).logEvent("process_stats_new", b)
                }

                this.processing = true
                if (!this.background) {
                    this.notifyStatus(ProcessStatus.ON_PROGRESS, null)
                }
            }
        }

        // The generation passed to CommandTask is the value finishIfCurrent later compares
        // against.
        if (generation == 0) this.onJobRejected(info)
        else Thread(CommandTask(this, command, info, signal, generation, 0)).start()
    }

    /**
     * Drops results from a stale generation or a destroyed service. A cancellation is turned into
     * the "received cancel request" text, which handleOutput also recognises.
     */
    fun finishIfCurrent(generation: Int, output: String?, cancelled: Boolean) {
        synchronized(this.jobLock) {
            if (generation != this.jobGeneration.get() || this.destroyed) return
            this.running = false
            this.cancelSignal = null
        }
        this.waiting = false
        this.finished = false
        this.handleOutput((if (cancelled) "received cancel request" else output), cancelled)
    }

    /**
     * While the mux fix runs, this only marks a retry. Otherwise a fixed-size first pass is
     * switched to pass 2, a live run is cancelled and a DispatchTask carrying the new generation
     * is posted, and an idle service asks the queue to cancel this owner.
     */
    fun runNextInQueue() {
        synchronized(this.stateLock) {
            if (this.muxFixRunning) {
                this.retryAfterMuxFix = true
                return
            }
        }

        if (this.isFixedSizeFirstPass()) {
            this.current.setTwoPass(TwoPass.PASS_2)
        }

        synchronized(this.jobLock) {
            if (this.running) {
                val generation = this.jobGeneration.incrementAndGet()
                if (this.cancelSignal != null) {
                    this.cancelSignal!!.cancel()
                    this.cancelSignal = null
                }
                mainHandler.post(DispatchTask(this, generation, 2))
                return
            }
        }

        this.engineQueue!!.cancelOwner(this)
    }

    /**
     * Uses the shared log-to-message mapping defined below.
     */
    fun errorMessageFor(output: String?): String = ffmpegErrorMessage(output)

    /**
     * Clears the shared session markers, deletes the temporary mkv file named "temp_file", and
     * posts ServiceTask(this, 0) to the UI thread.
     */
    fun cleanup() {
        sessionActive = false
        if (activeService === this) activeService = null

        FormatUtils.deleteFile(
            FileHelper.tempFile(
                this,
                "temp_file", "mkv"
            )
        )
        mainHandler.post(ServiceTask(this, 0))
    }

    fun getCancelMessage(): String {
        return this.getString(if (this.timedOut) 2131952519 else 2131951788)
    }

    /**
     * Builds a redacted tail of the log, detects cancellation, and then routes the result: with no
     * job, it reports and cleans up; a trim that looks complete goes to the duration check;
     * everything else goes to handleFailure.
     */
    final override fun handleOutput(output: String?, cancelled: Boolean) {
        var cancelled = cancelled
        var errorDetail: String? = null
        val inputFile = if (this.processingInfo == null) null else this.processingInfo!!.inputPath()
        val outputFile =
            if (this.processingInfo == null) null else this.processingInfo!!.outputPath()
        // Keeps at most the last 8192 characters; for example, a 10000-character log is cut to its
        // final 8192.
        var tail = if (output != null && output.length > 8192) output.substring(
            output.length - 8192
        ) else output
        val redacted: String?
        if (tail == null) {
            redacted = null
        } else {
            // Drop the partial first line left by cutting the log
            if (output != null && tail.length < output.length) {
                val nl = tail.indexOf('\n')
                tail = if (nl >= 0) tail.substring(nl + 1) else ""
            }
            // The job's own input and output paths become placeholders before the generic path
            // masking.
            if (inputFile != null && inputFile.isNotEmpty()) {
                tail = tail.replace(inputFile, "<input>")
            }
            val masked =
                if (outputFile != null && outputFile.isNotEmpty()) tail.replace(outputFile, "<output>") else tail
            // Any remaining absolute path under the listed roots becomes "<path>", e.g.
            // "/storage/emulated/0/a.mp4 done" → "<path> done".
            redacted = PATH_PATTERN.matcher(masked).replaceAll("<path>")
        }
        // Only the last 4096 characters are searched, case-insensitively. A log ending in the
        // cancel text therefore counts as cancelled even when the caller passed false.
        if (output != null) {
            val head = if (output.length > 4096) output.substring(output.length - 4096) else output
            if (head.lowercase(Locale.US).contains("received cancel request")) {
                cancelled = true
            }
        }

        // Without a job there is nothing to retry, so the outcome is reported directly and the
        // service cleans up.
        if (this.processingInfo == null) {
            val message =
                (if (cancelled) this.getCancelMessage() else this@FFService.errorMessageFor(output))
            if (!cancelled) {
                errorDetail = redacted
            }
            if (this.listener != null) {
                this.listener!!.onResult(message, errorDetail, cancelled)
            }
            this.notifyCompletion(cancelled)
            this.cleanup()
            return
        }

        // "muxing overhead" appears in ffmpeg's closing statistics. For a trim that is not a
        // fixed-size first pass, it diverts to DurationCheckTask when the output extension
        // (lower-cased, e.g. "clip.MP4" → "mp4") is in PreflightChecks.CODEC_SET.
        if (!cancelled
            && output != null && output.contains("muxing overhead")
            && this.current.mode() === ProcessingInfo.PROCESS_MODE.TRIM && !this.isFixedSizeFirstPass()
        ) {
            val outPath = this.current.outputPath()
            if (outPath != null) {
                val ext = outPath.substringAfterLast('.', "")
                if (PreflightChecks.CODEC_SET.contains(ext.lowercase(Locale.US))) {
                    val info = this.current
                    val out = info.outputPath()
                    val duration = info.durationMs()
                    // Set before the task is queued, so a runNextInQueue that arrives meanwhile
                    // defers instead of cancelling.
                    synchronized(this.stateLock) {
                        this.muxFixRunning = true
                        this.retryAfterMuxFix = false
                    }
                    EXECUTOR.execute(
                        DurationCheckTask(
                            this,
                            output,
                            out,
                            duration,
                            info,
                            redacted
                        )
                    )
                    return
                }
            }
        }
        this.handleFailure(output, redacted, cancelled)
    }

    /**
     * Decides whether to retry. Preflight failures retry only for "output not writable" in trim
     * mode when a fresh output name can be chosen. Other failures retry within the limit: the
     * remote-config count (2 without remote config), plus 1 when boosted, and fewer attempts than
     * maxAttempts. For example, with a count of 2 and boosting, retries at counts 0, 1 and 2 are
     * allowed and count 3 stops.
     */
    fun handleFailure(output: String?, errorDetail: String?, cancelled: Boolean) {
        if (!cancelled) {
            var retry = false
            if (output != null) {
                if (output.contains("[preflight]")) {
                    if (output.contains("[preflight] output not writable")
                        && this.current.mode() === ProcessingInfo.PROCESS_MODE.TRIM
                    ) {
                        val used = this.current.retryCount()
                        val remoteConfig = RemoteConfig.getInstance()
                        val configured = if (remoteConfig.firebaseRemoteConfig != null)
                            remoteConfig.firebaseRemoteConfig!!.getLong("process_retry_count_if_process_fail").toInt()
                        else 2
                        if (used < configured + (if (this.current.isBoosted()) 1 else 0)
                            && this.current.attemptCount() < this.current.maxAttempts()
                            && this.chooseUniqueOutput(false)
                        ) {
                            this.processingInfo!!.setRetryCount(this.processingInfo!!.retryCount() + 1)
                            retry = true
                        }
                    }
                } else {
                    // An AV1 decoder failure on a job that is not boosted skips the retry limit
                    // entirely and always retries with the hardware settings changed.
                    val lower = output.lowercase(Locale.US)
                    val toolFailure = lower.contains("libaom-av1") && (lower.contains("no sequence header")
                            || lower.contains("bitstream not supported by this decoder")) && !this.current.isBoosted()
                    var withinLimit = true
                    if (!toolFailure) {
                        val used = this.current.retryCount()
                        val remoteConfig = RemoteConfig.getInstance()
                        val configured = if (remoteConfig.firebaseRemoteConfig != null)
                            remoteConfig.firebaseRemoteConfig!!.getLong("process_retry_count_if_process_fail").toInt()
                        else 2
                        if (used >= configured + (if (this.current.isBoosted()) 1 else 0)
                            || this.current.attemptCount() >= this.current.maxAttempts()
                        ) {
                            withinLimit = false
                        }
                    }
                    if (withinLimit) {
                        this.processingInfo!!.setRetryCount(this.processingInfo!!.retryCount() + 1)
                        if (!toolFailure) {
                            // A failing MediaCodec decoder is retried with software decoding
                            var decoderFailed = false
                            if (this.current.hasDecoderFallback()) {
                                // The opening-decoder error counts as a decoder failure outright.
                                // Otherwise it needs a line that mentions mediacodec, names an
                                // excluded codec and names no allowed one.
                                if (!lower.contains("error while opening decoder")) {
                                    for (line in lower.lineSequence()) {
                                        if (line.contains("mediacodec")
                                            && CodecLists.excluded.any { line.contains(it) }
                                            && CodecLists.allowed.none { line.contains(it) }
                                        ) {
                                            decoderFailed = true
                                            break
                                        }
                                    }
                                } else {
                                    decoderFailed = true
                                }
                            }
                            if (decoderFailed) {
                                this.current.setHardwareDecode(false)
                                retry = true
                            } else {
                                // Any other failure retries only if tryAutoFix agrees.
                                retry = this.tryAutoFix(lower)
                            }
                        } else {
                            // The result of tryAutoFix is ignored here; its argument changes still
                            // apply.
                            this.current.disableHardware()
                            this.current.setHardwareDecode(true)
                            this.tryAutoFix(lower)
                            retry = true
                        }
                    }
                }
            }
            // A retry goes through advanceProcessing, which sees needsRetry and rebuilds the
            // command.
            if (retry) {
                this.current.needsRetry = true
                this.advanceProcessing(false)
                return
            }
        }

        // Marking pass 2 stops advanceProcessing from launching a second pass after a failed first
        // pass.
        if (this.isFixedSizeFirstPass()) {
            this.current.setTwoPass(TwoPass.PASS_2)
        }

        // Real failures only: the log is truncated, scrubbed under the reporter's lock, and
        // recorded; any reporter exception is ignored.
        if (!cancelled) {
            try {
                BugReporter.getInstance().fillInputInfo(this.processingInfo)
                val instance = BugReporter.getInstance()
                synchronized(instance) {
                    instance.currentReport.errorMessage =
                        BugReporter.scrubSensitive(
                            BugReporter.truncateLog(output)
                        )
                }
                BugReporter.getInstance().recordReport()
            } catch (ignored: Exception) {
            }
        }

        val message: String?
        if (cancelled) {
            message = this.getCancelMessage()
        } else {
            message = this@FFService.errorMessageFor(output)
            this.current.setErrorDetail(errorDetail)
        }

        // A cancellation updates the saved status only in foreground mode; a failure does so only
        // when no listener is attached.
        if (cancelled && !this.background) {
            this.notifyStatus(ProcessStatus.CANCELLED, message)
        }

        // A listener gets the message and, for failures only, the redacted detail. Without one, a
        // non-background job records the outcome through OutboxJobs.
        val currentListener = this.listener
        if (currentListener != null) {
            if (cancelled) {
                FormatUtils.logStage(this, "cancel")
                val b = Bundle()
                b.putString("cancel", 6000373.toString())
                FirebaseAnalytics.getInstance(this).logEvent("process_stats_new", b)
            } else {
                FormatUtils.logStage(this, "fail")
                val b = Bundle()
                b.putString("fail", 6000373.toString())
                FirebaseAnalytics.getInstance(this).logEvent("process_stats_new", b)
            }
            currentListener.onResult(message, (if (cancelled) null else errorDetail), cancelled)
        } else if (!this.background) {
            if (!cancelled) {
                this.notifyStatus(ProcessStatus.FAILED, message)
            }
            OutboxJobs.reportJobEvent(
                this,
                this.processingInfo,
                if (cancelled) JobPhase.CANCELLED else JobPhase.FAILED
            )
        }

        this.notifyCompletion(cancelled)

        // When there is an output path, it is handed to CrashLogTask on its own thread.
        if (this.current.outputPath() != null) {
            val outputPath = this.current.outputPath()
            Thread(CrashLogTask(outputPath, 1)).start()
        }

        this.advanceProcessing(false)
    }

    /**
     * Expects the lower-cased log and checks the known messages in order; the first match sets the
     * argument change and wins. Each setExtraArgs replaces any earlier value. It returns false
     * only when chooseUniqueOutput does; every other path, including no match, asks for a retry.
     */
    fun tryAutoFix(output: String): Boolean {
        if ((output.contains("rematrix is needed between") || output.contains("input contains (near) nan"))
            && !this.current.isCopyMode() && this.pipeline != null
        ) {
            val info = this.processingInfo
            val job = ConversionJob()
            job.info = info
            // Retryable conversions get their filters reset, and audio-filter extra arguments are
            // cleared; either way it retries.
            if (job.isRetryable()) {
                this.current.resetFilters()
                val extra = this.current.extraArgs()
                if (extra != null && (extra.contains("-af") || extra.contains("-filter:a"))) {
                    this.current.setExtraArgs(null)
                    return true
                }
                return true
            }
        }
        if (output.contains("muxer does not support non seekable output")) {
            this.current.markNonSeekable()
            return true
        }
        if (output.contains("cannot determine format of input stream 0:0 after eof")
            || output.contains("could not find codec parameters for stream")
            || output.contains("missing mandatory atoms")
            || output.contains("broken header")
        ) {
            // Tolerant-input flags for unreadable or damaged containers: ignore errors, regenerate
            // timestamps and probe as far as possible.
            this.current.setExtraArgs("-err_detect ignore_err -fflags +genpts+discardcorrupt+igndts -analyzeduration 2147483647 -probesize 2147483647 -avoid_negative_ts make_zero -max_interleave_delta 0")
            return true
        }
        if (output.contains("packets poorly interleaved")) {
            this.current.setExtraArgs("-max_interleave_delta 0")
            return true
        }
        if (output.contains("too many packets") || output.contains("frames left in the queue")) {
            this.current.setExtraArgs("-max_muxing_queue_size 9999")
            return true
        }
        if (output.contains("too many channel")) {
            this.current.setExtraArgs("-ac 2")
            return true
        }
        if (output.contains("invalid sample rate")) {
            this.current.setExtraArgs("-ar 48000")
            return true
        }
        if (output.contains("timestamps are not set")
            || output.contains("timestamps are unset")
        ) {
            this.current.setExtraArgs("-use_wallclock_as_timestamps 1")
            return true
        }
        // Reads the size that follows "not divisible by 2 (" (20 characters) and clears the low
        // bit of each side, e.g. "1281x719" → 1280x718. If parsing fails, the size is left
        // unchanged, but it still retries.
        if (output.contains("height not divisible by 2") || output.contains("width not divisible by 2")) {
            var alternative: String? = null
            if (this.pipeline != null) {
                try {
                    val startIdx = output.indexOf("not divisible by 2 (") + 20
                    val endIdx = output.indexOf(')', startIdx)
                    val resolutionPart = output.substring(startIdx, endIdx)
                    val resolutionValues: Array<String> = resolutionPart.split("x".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Round both dimensions down to even values
                    val width = resolutionValues[0].toInt() and 1.inv()
                    val height = resolutionValues[1].toInt() and 1.inv()
                    alternative = "$width" + "x" + "$height"
                } catch (ignored: Exception) {
                }
            }
            if (alternative != null) {
                val resolutionValues: Array<String> = alternative.split("x".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                this.current.setWidth(resolutionValues[0].toInt())
                this.current.setHeight(resolutionValues[1].toInt())
            }
            return true
        }
        if (output.contains("frame rate very high")) {
            this.current.setExtraArgs("-vsync 2")
            return true
        }
        if (output.contains("error parsing aac extradata")) {
            this.current.setExtraArgs("-bsf:a aac_adtstoasc")
            return true
        }
        if (output.contains("implement a avparser for it")) {
            this.current.markNeedsParser()
            return true
        }
        if (output.contains("add '-strict -2' if you want to use it")) {
            this.current.setExtraArgs("-strict -2")
            return true
        }
        // These cases retry with the job unchanged.
        if (output.contains("bad file descriptor")) {
            return true
        }
        if (output.contains(": permission denied")) {
            return this.chooseUniqueOutput(false)
        }
        if (output.contains(": file exists")) {
            return this.chooseUniqueOutput(true)
        }
        if (output.contains("av_interleaved_write_frame()")) {
            return true
        }
        // Picks the channel count from the first selected stream with a known layout name (mono 1,
        // stereo 2, 2.1 3, 5.1 6, 7.1 8). It does this only when the first stream is unselected
        // and defaults to 2, then adds aresample.
        if (output.contains("guessed channel layout for input stream")
            || output.contains("channel layout change is not supported")
        ) {
            val info = this.processingInfo!!
            val firstInfo = this.processingInfo
            val isStereoSource = firstInfo != null && firstInfo.streams() != null &&
                    !firstInfo.streams()!![0].selected
            var channels = "2"
            if (isStereoSource && this.current.streams() != null) {
                for (stream in this.current.streams()!!) {
                    if (stream.selected) {
                        val name = stream.name
                        if (name.equals("audio_channel_mono")) {
                            channels = "1"
                            break
                        } else if (name.equals("audio_channel_stereo")) {
                            break
                        } else if (name.equals("audio_channel_2_1")) {
                            channels = "3"
                            break
                        } else if (name.equals("audio_channel_5_1")) {
                            channels = "6"
                            break
                        } else if (name.equals("audio_channel_7_1")) {
                            channels = "8"
                            break
                        }
                    }
                }
            }
            info.setExtraArgs("-ac $channels -af aresample")
            return true
        }
        // Same tolerant-input flags as the container-damage case above.
        if (output.contains("invalid data found when processing input")) {
            this.current.setExtraArgs("-err_detect ignore_err -fflags +genpts+discardcorrupt+igndts -analyzeduration 2147483647 -probesize 2147483647 -avoid_negative_ts make_zero -max_interleave_delta 0")
            return true
        }
        return true
    }

    /**
     * The timed-out CUT branch resumes unfinished work: the second pass is rebuilt through the
     * callback, and the merge is started directly as a concat-copy command. The normal path
     * retries while attempts remain, runs pass 2 of a fixed-size job in foreground mode, and
     * otherwise finishes.
     */
    fun advanceProcessing(timedOut: Boolean) {
        if (timedOut && this.current.mode() === ProcessingInfo.PROCESS_MODE.CUT
            && this.current.status() !== ProcessingInfo.PROCESS_STATUS.SUCCESS
            && this.current.lastStatus() !== ProcessStatus.CANCELLED
            && this.current.lastStatus() !== ProcessStatus.FAILED
            && this.current.status() !== ProcessingInfo.PROCESS_STATUS.COPYING
        ) {
            if (this.current.status() === ProcessingInfo.PROCESS_STATUS.SECOND_PROCESS) {
                val outerInfo = this.processingInfo
                val secondBuilder =
                    ImageSlot.commandFor(outerInfo)
                secondBuilder.buildArguments(null, FFServiceCallback(this))
                return
            }
            if (this.current.status() === ProcessingInfo.PROCESS_STATUS.MERGE_PROCESS) {
                val mergeInfo = this.processingInfo
                val mergeBuilder =
                    ImageSlot.commandFor(mergeInfo)
                val parts = ArrayList<String>()
                val job = mergeBuilder.task
                parts.addAll(
                    Arrays.asList(
                        *("-hide_banner -f concat -safe 0 -i " + job.info!!.concatPath() + " -c copy ")
                            .split(" ".toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    )
                )
                // The output argument comes from toSafOutputPath and is added only when it is
                // non-null.
                val metadata = mergeBuilder.toSafOutputPath(job.info!!.outputPath(), job.safWriteMode())
                if (metadata != null) {
                    parts.add(metadata)
                }
                this.startProcess(
                    parts.toTypedArray(),
                    this.processingInfo!!
                )
            }
            return
        }
        val info = this.processingInfo!!
        // Each retry clears needsRetry and uses up one attempt before rebuilding arguments, so
        // needsRetry alone cannot loop past maxAttempts.
        if (info.needsRetry && info.attemptCount() < this.current.maxAttempts()) {
            this.processingInfo!!.needsRetry = false
            this.processingInfo!!.setAttemptCount(this.processingInfo!!.attemptCount() + 1)
            val pinfo = this.processingInfo
            val builder =
                ImageSlot.commandFor(pinfo)
            Log.d("FFService", "exeCuteCurrentProcess: retrying process ")
            builder.buildArguments(null, FFServiceCallback(this))
            return
        }
        // After a successful fixed-size first pass, the job is switched to pass 2 and built again;
        // background jobs skip this.
        if (!this.background && this.isFixedSizeFirstPass()) {
            this.current.setTwoPass(TwoPass.PASS_2)
            val pinfo2 = this.processingInfo
            val builder2 =
                ImageSlot.commandFor(pinfo2)
            builder2.buildArguments(
                null as String?,
                FFServiceCallback(this)
            )
            return
        }
        // No more work: marks the job finished, clears the shared progress, and cleans up.
        this.finished = true
        this.processing = false
        lastProgress = -1
        this.cleanup()
    }

    /**
     * Posts a result notification only when no listener is attached and the service is not in
     * background mode; cancelled jobs started with fromIva are skipped. A missing job is titled
     * "unknown_video".
     */
    fun notifyCompletion(cancelled: Boolean) {
        if (this.listener == null && !this.background && (!this.fromIva || !cancelled)) {
            val message = if (cancelled) getString(2131951788) else getString(2131951791)
            val info = this.processingInfo
            val title = if (info == null) "unknown_video" else info.displayName()
            this.notificationHelper!!.showResult(message, title, if (cancelled) "cancelled" else "failed", null, 0L)
        }
    }

    /**
     * foregroundCount spans all instances. For example, with two services in the foreground, the
     * first stop goes 2 → 1 and detaches; the second goes 1 → 0 and removes notification 111,
     * unless an outcome notification is showing, in which case it is detached.
     */
    fun stopForegroundService() {
        val wasStarted = this.foregroundStarted
        var lastOne = false
        if (wasStarted) {
            this.foregroundStarted = false
            if (foregroundCount.decrementAndGet() <= 0) {
                lastOne = true
            }
        } else if (foregroundCount.get() <= 0) {
            lastOne = true
        }
        // A shown outcome stays (detached) for its tap; only the progress notification goes.
        val outcomeShown = this.notificationHelper?.completed == true
        ServiceCompat.stopForeground(
            this,
            if (lastOne && !outcomeShown) ServiceCompat.STOP_FOREGROUND_REMOVE else ServiceCompat.STOP_FOREGROUND_DETACH
        )
        if (lastOne) {
            val helper = this.notificationHelper
            if (helper != null) {
                helper.dismissed = true
                if (!outcomeShown) helper.getManager().cancel(111)
            }
        }
    }

    open fun isProcessing(): Boolean {
        return this.processing
    }

    /**
     * Finalises the output on a new thread through ProcessRunnable with the job's final path and a
     * fresh FFServiceCallback.
     */
    final override fun onSuccess() {
        this.successCount++
        Log.d("FFService", "TESTCUTPROSSSS: onSuccess" + this.successCount)

        val path = this.current.finalPath()
        val task = FFServiceCallback(this)
        val thread = Thread(
            ProcessRunnable(
                this,
                path, task,
                16, false
            ))
        thread.start()
    }

    /**
     * Accepts calls at most every 500 ms. CUT passes accumulate: a first pass that ended at 30000
     * ms plus a second-pass time of 10000 gives 40000, and copying adds the merge base. The
     * percentage is scaled, offset and clamped, e.g. 80 → 79 with no offset.
     */
    final override fun onProgress(time: Long, totalDuration: Long) {
        var time1 = time
        val now = System.currentTimeMillis()
        if (now - this.lastUpdateMillis < 500) return
        this.lastUpdateMillis = now

        if (this.current.mode() === ProcessingInfo.PROCESS_MODE.CUT) {
            val status = this.current.status()
            if (status === ProcessingInfo.PROCESS_STATUS.FIRST_PROCESS) {
                this.firstPassProgress = time1
            } else if (status === ProcessingInfo.PROCESS_STATUS.SECOND_PROCESS) {
                time1 += this.firstPassProgress
                this.secondPassBase = time1
            } else if (status === ProcessingInfo.PROCESS_STATUS.MERGE_PROCESS) {
                time1 += this.secondPassBase
                this.mergeBase = time1
            }
        }
        if (this.current.status() === ProcessingInfo.PROCESS_STATUS.COPYING) {
            time1 += this.mergeBase
        }

        val currentListener = this.listener
        if (currentListener != null) {
            val scale = this.progressScale
            currentListener.onProgress(
                (time1 * scale).toLong(),
                (totalDuration * scale).toLong()
            )
        }

        val duration = this.current.durationMs()
        val rawPercent = (FormatUtils.percent(
            time1,
            duration
        ).toInt() * 1.0 * this.progressScale).toInt() + this.progressOffset
        this.progressPercent = Math.max(0, Math.min(100, rawPercent))
        lastProgress = this.progressPercent

        // Only the service holding the engine (or any service when no service holds it) updates
        // the shared notification.
        if (activeService != null && activeService !== this) return

        // Refresh the progress notification at most every two seconds
        val helper = this.notificationHelper!!
        val totalScaled = (totalDuration * this.progressScale).toInt()
        val notifyNow = System.currentTimeMillis()
        if (notifyNow - helper.lastUpdateMillis > 2000L) {
            helper.lastUpdateMillis = notifyNow
            helper.builder.setProgress(StreamCodecs.MAX_PROGRESS, rawPercent, false)
            helper.builder.setContentText(
                String.format(
                    helper.context.resources.getString(2131952636),
                    FormatUtils.formatDuration(totalScaled)
                )
            )
            val notification = helper.builder.build()
            // The rebuilt notification is posted from a separate thread.
            Thread(NotificationPoster(0, helper, notification)).start()
        }
    }

    /**
     * Records this instance as the engine holder; a listener is told through ProgressTask(…, 1) on
     * the UI thread.
     */
    final override fun onEngineAcquired() {
        Log.i("EngineQueue", "OWNS  " + javaClass.simpleName + " now holds the engine")
        activeService = this
        if (this.listener != null) {
            val task = ProgressTask(this.listener!!, 1)
            mainHandler.post(task)
        }
    }

    /**
     * A listener is told about the wait through ProgressTask(…, 0) on the UI thread.
     */
    final override fun onEngineQueued() {
        Log.i("EngineQueue", "WAITS " + javaClass.simpleName + " is queued behind another job")

        if (this.listener != null) {
            val task = ProgressTask(this.listener!!, 0)
            mainHandler.post(task)
        }
    }

    final override fun reportLastMessage() {
        if (this.listener != null) {
            this.listener!!.onMessage(this.lastMessage)
        }
    }

    /**
     * Synchronized on the service; readers rely on the field being volatile.
     */
    @Synchronized
    fun setListener(l: ProcessListener?) {
        this.listener = l
    }

    /**
     * Defaults to 1; it is open so subclasses can return another value.
     */
    open fun getConcurrencyLimit(): Int {
        return 1
    }

    final override fun onFinish() {
    }

    /**
     * Stores the status on the job and serialises the whole job to JSON on the calling thread, so
     * later changes are not part of this write. The file write, with the dispatcher re-registered
     * as listener, runs in the background.
     */
    fun notifyStatus(status: ProcessStatus, errorDetail: String?) {
        this.current.setLastStatus(status)
        this.current.setStatusMessage(errorDetail)
        val manager = this.jobDispatcher!!
        val info = this.processingInfo
        val item = (manager.gsonHolder.delegate as GsonBuilder).create().toJson(info)
        FileIoManager.runInBackground {
            manager.callback = this
            manager.fileManager.addListener(manager)
            manager.fileManager.writeFile(item, AdConstants.getProcessingInfoPath())
        }
    }

    /**
     * Splits the output path into directory, base and extension, which needs a dot after the last
     * slash. If the file exists, it takes the first candidate that is neither listed in
     * existingNames nor on disk, giving up the search at candidate 999. Otherwise, with skipTaken,
     * it starts at retryCount + 1 and checks only the names list. It returns false in any other
     * case or on an exception.
     */
    fun chooseUniqueOutput(skipTaken: Boolean): Boolean {
        try {
            val output = this.current.outputPath()
            if (output != null) {
                val slash = output.lastIndexOf("/")
                val dot = output.lastIndexOf(".")
                if (dot > slash) {
                    val dir = output.substring(0, slash + 1)
                    val prefix = output.substring(slash + 1, dot)
                    val ext = output.substring(dot + 1)
                    val currentFile = File(output)
                    val used = OutputNaming.existingNames()
                    if (currentFile.exists()) {
                        var candidate = 1
                        while (true) {
                            val next = candidate + 1
                            val name = OutputNaming.candidateName(candidate, prefix, ext)
                            if ((!used.contains(name) && !File(dir + name + "." + ext).exists()) || next >= 1000) {
                                this.current.setOutputPath(File(dir + name + "." + ext).absolutePath)
                                return true
                            }
                            candidate = next
                        }
                    }
                    if (skipTaken) {
                        var attempt = this.current.retryCount() + 1
                        var name = OutputNaming.candidateName(attempt, prefix, ext)
                        while (used.contains(name) && attempt < 1000) {
                            attempt++
                            name = OutputNaming.candidateName(attempt, prefix, ext)
                        }
                        this.current.setOutputPath(dir + name + "." + ext)
                        return true
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        return false
    }

    /**
     * True only for a fixed-size compression job whose two-pass state is pass 1; it tolerates a
     * missing job.
     */
    fun isFixedSizeFirstPass(): Boolean {
        return this.processingInfo != null &&
                this.processingInfo!!.profile() === CompressionProfile.FIXED_SIZE_COMPRESSION &&
                this.current.twoPass() != null &&
                this.current.twoPass() === TwoPass.PASS_1
    }

    companion object {
        /**
         * Matches from a slash and one of these roots up to whitespace or a quote, e.g.
         * "/sdcard/x.mp4".
         */
        @JvmField
        val PATH_PATTERN: Pattern = Pattern.compile("/(?:storage|sdcard|mnt|data|system|cache)/[^\\s'\"]*")

        /**
         * One thread shared by all instances, so duration checks run one at a time.
         */
        @JvmField
        val EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()

        /**
         * -1 means no progress to show; it is reset in onDestroy and when a job finishes.
         */
        @Volatile
        @JvmField
        var lastProgress: Int = -1

        @Volatile
        @JvmField
        var sessionActive: Boolean = false

        /**
         * The instance holding the engine; it gates notification progress updates.
         */
        @Volatile
        @JvmField
        var activeService: FFService? = null

        @JvmField
        val runningServices = CopyOnWriteArraySet<FFService>()

        /**
         * Number of instances currently in the foreground; the last one out removes the
         * notification.
         */
        @JvmField
        val foregroundCount = AtomicInteger(0)

        /**
         * Appends each argument followed by a space, e.g. ["-i", "a"] → "-i a ", and an empty
         * array gives "".
         */
        @JvmStatic
        fun joinArgs(args: Array<String>): String {
            var joined = ""
            var i = 0
            while (i < args.size) {
                joined = joined + args[i] + " "
                i++
            }
            return joined
        }
    }
}

/** The user's text for an ffmpeg log: FFService's error mapping, shared with the batch service. */
fun android.content.Context.ffmpegErrorMessage(output: String?): String {
    // Checks in order and the first match wins; a null log is treated as empty and gets the
    // generic message.
    val lower = if (output == null) "" else output.lowercase(Locale.US)
    if (lower.contains("no space left on device")) {
        return getString(2131952203)
    }
    if (lower.contains("[preflight] input not accessible")) {
        return getString(2131952040)
    }
    if (lower.contains("[preflight] output not writable")) {
        return getString(2131952474)
    }
    // A missing-file error that also mentions unable_to_retrieve_file_format falls through to the
    // later checks.
    if (lower.contains("no such file or directory") && !lower.contains("unable_to_retrieve_file_format")) {
        return getString(2131951971)
    }
    if (lower.contains("moov atom not found")) {
        return getString(2131951809)
    }
    if (lower.contains("decoder (codec none) not found")) {
        return getString(2131952697)
    }
    if (lower.contains("video: none")) {
        return getString(2131952424)
    }
    return getString(2131951790)
}
