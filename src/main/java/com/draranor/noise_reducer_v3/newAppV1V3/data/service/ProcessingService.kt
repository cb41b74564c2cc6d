/*
 * Runs a multi-step processing job as an Android foreground service, running a Process's
 * sub-processes one after another and sending status, percentage, processor type and step number
 * to a ProcessorListener. A caller hands over the work through startProcess or runProcessJob.
 * Either path takes a wake lock, keeps the screen on and passes control to the companion's
 * startNextProcess. startNextProcess picks the sub-process at processIndex, gets a processor from
 * ProcessorFactory and gives it a StatusCallback: each success advances the index and calls
 * startNextProcess again, while a reported status ends the run through finishProcess.
 * finishProcess releases the wake lock and screen flag, swaps the progress notification for a
 * result notification, stops the service and, after failure or cancellation, launches cleanup
 * tasks on the IO dispatcher.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.service

import servicekit.FlushEvent
import app.chat.context.ProcessingStopJob
import servicekit.ThumbnailAdapter
import app.network.denoise.DenoiseApiRepository
import app.audio.processing.ProgressNotifier
import app.chat.ui.setKeepScreenOn
import processor.ProcessorFactory
import app.config2.FileAndTopicTask
import app.localization3.Config
import app.analytics.ProcessAnalytics as AppConfig
import app.processing.callbacks.ProcessorListener
import app.processing.callbacks.ParamsListener
import app.processing.callbacks.StatusCallback
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.ServiceCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class ProcessingService : Service() {

    /**
     * Receives every snapshot pushed by notifyListener; while it is null those updates are
     * dropped.
     */
    var listener: ProcessorListener? = null

    /**
     * Set by startProcess and cleared by finishProcess; onStartCommand stops the service whenever
     * it is false.
     */
    var isProcessing = false

    /**
     * Processor for the sub-process now running, replaced each time startNextProcess reaches a
     * sub-process.
     */
    var processor: ParamsListener? = null

    /**
     * Holds the current Process, the step-level processStatus that startNextProcess switches on,
     * and the wake lock.
     */
    val processState = ProcessState()

    private val processorFactory by lazy { ProcessorFactory() }

    val denoiseApiRepository = DenoiseApiRepository()

    /**
     * Set by runProcessJob to the coroutine that calls startProcess.
     */
    private var job: Job? = null

    /**
     * Step number sent to the listener: -1 before any step, then processIndex + 1 while a
     * sub-process runs, and the sub-process count once all have finished.
     */
    private val progressFlow = MutableStateFlow(-1)

    /**
     * Percentage of the current step as the processor reports it; null until the first report and
     * again after onFailure.
     */
    private val percentFlow = MutableStateFlow<Double?>(null)

    /**
     * Returned from onBind, so bound clients reach this service through it.
     */
    private val binder = ThumbnailAdapter(this)

    /**
     * Builds both the progress notification used for the foreground start (id 150) and, through
     * completeBuilder, the result notification (id 151).
     */
    val notificationHelper = ProgressNotifier().apply {
        service = this@ProcessingService
        firstUpdate = true
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Resetting processStatus to IDLE makes the next startNextProcess call run its index
        // search again, which skips sub-processes already marked SUCCEED.
        processState.processStatus = Status.IDLE

        try {
            // The foreground start happens only when buildNotification returns a notification; on
            // API 35 and later the service declares both media-processing and data-sync types,
            // earlier only data sync.
            notificationHelper.buildNotification(Config.localization.initializing)?.let {
                ServiceCompat.startForeground(
                    this,
                    150,
                    it,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROCESSING or ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                    else ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            }
        } catch (e: Exception) {
            // If going to the foreground throws, the service stops and the listener is told the
            // run failed; with no process, notifyListener still sends FAILED through its fallback.
            stopSelf()
            processState.process?.status = Status.FAILED
            notifyListener()
        }
        // Without a process handed over by startProcess (the system restarted the service) there
        // is nothing to run; a repeated start command during a run leaves the run alone.
        if (!isProcessing) {
            stopSelf()
        }
        // START_STICKY lets the system recreate the service after it is killed; that recreated
        // instance has isProcessing false and stops itself above.
        return START_STICKY
    }

    /**
     * Sends a full snapshot on every call rather than only the changed value: status (FAILED when
     * there is no process), percentage, processor type and step. Before the first step this is
     * step -1 with a null percentage.
     */
    fun notifyListener() {
        listener?.onStatus(processState.process?.status ?: Status.FAILED)
        listener?.onProgress(percentFlow.value)
        listener?.onProcessorType(processState.process?.processorType)
        listener?.onStep(progressFlow.value)
    }

    /**
     * Also accepts null: startNextProcess then finds no sub-process, because the index reads as -1
     * and -1 >= 0 is false, so the run ends as FAILED.
     */
    fun startProcess(process: Process?) {
        isProcessing = true
        // The screen flag is set on the main dispatcher; finishProcess clears it the same way.
        CoroutineScope(Dispatchers.Main)
            .launch(block = setKeepScreenOn(true))

        // The wake lock is released only in finishProcess.
        processState.acquireWakeLock(this)
        processState.process = process
        // A new process starts from its first step, also when an earlier one ran on this service.
        processState.processStatus = Status.IDLE
        startNextProcess(this)
    }

    /**
     * Ends a run with the given status: the listener hears the final state before isProcessing is
     * cleared, then the wake lock and screen flag are released and showResultNotification stops
     * the service. processStatus is not changed here.
     */
    private fun finishProcess(status: Status) {
        notifyListener()
        isProcessing = false
        CoroutineScope(Dispatchers.Main)
            .launch(block = setKeepScreenOn(false))
        processState.releaseWakeLock()
        showResultNotification(status)
        // For the two save-denoised types with a known model type, FlushEvent runs on IO;
        // FileAndTopicTask runs with the output path, which may be null, after every failed or
        // cancelled run.
        if (status == Status.FAILED || status == Status.CANCELED) {
            val type = processState.getProcessType()
            val modelType = processState.process?.processingModel?.modelType
            val duration = processState.process?.processingModel?.duration
            if (type == ProcessType.SAVE_DENOISED_AUDIO || type == ProcessType.SAVE_DENOISED_VIDEO) {
                if (modelType != null) {
                    CoroutineScope(Dispatchers.IO).launch {
                        FlushEvent(
                            modelType = modelType,
                            service = this@ProcessingService,
                            duration = duration
                        ).run()
                    }
                }
            }
            val outputPath = processState.process?.processInfo?.outputPath
            CoroutineScope(Dispatchers.IO).launch {
                FileAndTopicTask(outputPath, 0).run()
            }
        }
    }

    /**
     * Cancels the progress notification (id 150) and posts the result under the separate id 151
     * only when completeBuilder exists, then stops the service. Any status other than SUCCEED or
     * CANCELED, such as FAILED, gets the failure text.
     */
    fun showResultNotification(status: Status) {
        notificationHelper.getNotificationManager()?.cancel(150)
        val message = when (status) {
            Status.SUCCEED -> Config.localization.successfullyCompleted
            Status.CANCELED -> Config.localization.processCancelled
            else -> Config.localization.processFailed
        }

        notificationHelper.getNotificationManager()?.cancel(150)
        notificationHelper.apply {
            completeBuilder?.let {
                it.setContentText(message)
                getNotificationManager()?.notify(
                    151,
                    completeBuilder?.build()
                )
            }
        }
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    override fun onTimeout(startId: Int, fgsType: Int) { // the foreground service timed out,
        // so cancel the running work and close the service
        CoroutineScope(Dispatchers.IO).launch {
            // The stop job is launched on IO and not waited for; the CANCELED result notification
            // is shown at once.
            ProcessingStopJob(this@ProcessingService, 1).invoke(this)
        }
        showResultNotification(Status.CANCELED)
    }

    /**
     * Ignores a null process; otherwise starts it from a main-dispatcher coroutine that is kept in
     * job.
     */
    fun runProcessJob(process: Process?) {
        if (process == null) return
        job = CoroutineScope(Dispatchers.Main)
            .launch {
                startProcess(process)
            }
    }

    companion object {
        const val NO_FLAGS = 0

        /**
         * Ends the current run with CANCELED for the result notification and cleanup; the
         * process's own status is not changed, so the listener receives the status already stored.
         */
        fun finishProcessing(service: ProcessingService) {
            service.finishProcess(Status.CANCELED)
        }

        /**
         * Moves the process forward one sub-process per call; onSuccess calls it again after each
         * step, so the run is a chain of callbacks rather than a loop.
         */
        private fun startNextProcess(service: ProcessingService) {
            // move past the start index -1 and every sub-process that already succeeded
            if (service.processState.processStatus == Status.IDLE) {
                // Example: from index -1 with sub-processes [SUCCEED, SUCCEED, pending], the index
                // becomes 0, then 1, then stops at 2. Without a process the index reads as -1 and
                // the loop ends at the null check.
                while (true) {
                    if ((service.processState.process?.processIndex ?: -1) != -1 &&
                        service.processState.getCurrentSubProcess()?.status != Status.SUCCEED
                    ) break
                    val current = service.processState.process ?: break
                    current.processIndex++
                }
                // After the search the status is IN_PROGRESS, so the calls made from onSuccess
                // skip the search and run the next index directly.
                service.processState.processStatus = Status.IN_PROGRESS
            }

            if (service.processState.processStatus == Status.IN_PROGRESS) {
                val process = service.processState.getCurrentSubProcess()
                // The parent's processorType mirrors the running sub-process so that
                // notifyListener reports it.
                service.processState.process?.processorType = process?.processorType
                service.processState.processStatus = Status.IN_PROGRESS
                // The step is 1-based: index 0 shows as step 1.
                service.progressFlow.value = (service.processState.process?.processIndex ?: -1) + 1
                if (process != null) {
                    // The sub-process's processorType and processInfo and the parent's processType
                    // are required here; a null in any of them throws.
                    service.processor = service.processorFactory.getProcessor(
                        process.processorType!!
                    )
                    service.processor?.onParams(
                        ProcessParams(
                            mainProcessInfo = service.processState.process?.processInfo,
                            currentProcessInfo = process.processInfo!!,
                            processType = service.processState.process?.processType!!,
                            processResponse = object : StatusCallback {
                                override fun onSuccess(result: String?) {
                                    // A success only advances processIndex; this callback does not
                                    // mark the sub-process SUCCEED.
                                    service.processState.process?.let { it.processIndex++ }
                                    startNextProcess(service)
                                }

                                override fun onStatusChanged(status: Status, message: String?) {
                                    // The status is stored first so the listener is told this
                                    // status, not the one before it.
                                    service.processState.process?.status = status
                                    // Every status reported through this callback ends the run,
                                    // whatever its value.
                                    service.finishProcess(status)
                                }

                                override fun onProgress(message: String?, percent: Double?) {
                                    // Each progress report resends the full snapshot through
                                    // notifyListener.
                                    service.percentFlow.value = percent
                                    service.notifyListener()
                                }

                                // A step (re)starts: its percentage is unknown until it reports.
                                override fun onFailure(message: String?) {
                                    service.percentFlow.value = null
                                }

                                override fun onFinish() {}
                            }
                        )
                    )

                } else {
                    // No sub-process at this index: an index past the end means all have run. For
                    // example, index 3 with 3 sub-processes sets the step to 3, marks the process
                    // FINISHED and finishes with SUCCEED. A missing list counts as size 0.
                    if ((service.processState.process?.processIndex ?: -1) >= (service.processState.process?.subProcesslist?.size
                            ?: 0)
                    ) {
                        service.progressFlow.value =
                            service.processState.process?.subProcesslist?.size ?: 0
                        service.processState.process?.status = Status.FINISHED
                        service.processState.processStatus = Status.SUCCEED
                        service.finishProcess(Status.SUCCEED)
                    } else if (service.processState.process?.status != Status.FINISHED) {
                        // An index inside the list with no sub-process there, or no process at
                        // all, fails the run unless the process is already FINISHED.
                        service.processState.process?.status = Status.FAILED
                        service.finishProcess(Status.FAILED)
                    }
                }
            }
        }

        /**
         * Logs an analytics event whose name is built from the process type, the processor type
         * and a prefix chosen by status (start_, success_, fail_ or cancel_). Nothing is logged
         * for other statuses or when the model type, process type or processor type is null.
         */
        private fun logProcessEvent(service: ProcessingService, status: Status) {
            val processType = service.processState.getProcessType()
            val processorType = service.processState.process?.processorType
            val modelType = service.processState.process?.processingModel
            when (status) {
                Status.STARTED -> {
                    modelType?.modelType?.let {
                        if (processType != null && processorType != null) {
                            AppConfig.logModelAnalytics(
                                it,
                                AppConfig.buildEventName(
                                    processType,
                                    processorType,
                                    "start_"
                                )
                            )
                        }
                    }
                }

                Status.SUCCEED -> {
                    modelType?.modelType?.let {
                        if (processType != null && processorType != null) {
                            AppConfig.logModelAnalytics(
                                it,
                                AppConfig.buildEventName(
                                    processType,
                                    processorType,
                                    "success_"
                                )
                            )
                        }
                    }
                }

                Status.FAILED -> {
                    modelType?.modelType?.let {
                        if (processType != null && processorType != null) {
                            AppConfig.logModelAnalytics(
                                it,
                                AppConfig.buildEventName(
                                    processType,
                                    processorType,
                                    "fail_"
                                )
                            )
                        }
                    }
                }

                Status.CANCELED -> {
                    modelType?.modelType?.let {
                        if (processType != null && processorType != null) {
                            AppConfig.logModelAnalytics(
                                it,
                                AppConfig.buildEventName(
                                    processType,
                                    processorType,
                                    "cancel_"
                                )
                            )
                        }
                    }
                }

                else -> {
                }
            }
        }
    }
}
