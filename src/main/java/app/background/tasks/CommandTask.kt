/*
 * Checks and submits one engine command for FFService, or forwards a dispatch call, depending on
 * kind. For kind 0 it prepares the work folder, records a scrubbed copy of the command in the bug
 * report, and runs a preflight on the first "saf:" input and on the output path. A preflight
 * failure is logged and posted to the main thread as a DispatchTask of kind 0, and the command is
 * not submitted. Otherwise, under the service's jobLock, it drops stale or destroyed jobs, submits
 * the command to engineQueue and sets the service's state flags. Any other kind hands a track
 * pair, options and request to the holder's parent listener as a Dispatcher.
 */
package app.background.tasks

import android.net.Uri
import android.os.CancellationSignal
import android.util.Log
import android.util.Pair
import app.dispatch.DispatchRunnable
import app.dispatcher.Dispatcher
import engine.Priority2
import dispatch.DispatchTask
import app.service.ServiceHolder
import app.tasks.TaskOptions
import app.tasks.TaskRequest
import app.tasks.TrackInfo
import app.tasks.dispatch.PreflightChecks
import bugreport.BugReporter
import com.valronia.video_compressor.constants.AdConstants
import com.valronia.video_compressor.constants.Directories
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.processorFactory.ProcessStatus
import com.valronia.video_compressor.services.FFService
import java.io.File
import java.io.RandomAccessFile

/**
 * Every field is typed Any and cast inside run according to kind, so a caller must pass the
 * matching types or run throws ClassCastException. generation is the job number that is checked
 * against service.jobGeneration before submitting.
 */
class CommandTask(
    val target: Any,
    val args: Any,
    val info: Any,
    val signal: Any,
    val generation: Int,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val service = target as FFService
                val command = args as Array<String>
                val processingInfo = info as ProcessingInfo
                val cancellationSignal = signal as CancellationSignal
                val adsEnabled = AdConstants.enabled
                val workDir = Directories.workDir
                val file = File(workDir)
                // A failure to create the work folder is ignored here; the output check below
                // still catches a folder that cannot be created.
                try {
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                } catch (_: Exception) {
                }
                // Writing the command into the bug report is best-effort, so any failure is
                // ignored and never stops the job. Locking the reporter keeps concurrent writers
                // from interleaving on currentReport.
                try {
                    val reporter = BugReporter.getInstance()
                    val commandLine = FFService.joinArgs(command)
                    synchronized(reporter) {
                        reporter.currentReport.command = BugReporter.scrubSensitive(commandLine)
                    }
                } catch (_: Exception) {
                }
                // Preflight: the SAF input must be readable and the output location writable.
                val preflightError: String? = run preflight@{
                    // Scans for the first "-i" whose next argument starts with "saf:"; inputs that
                    // are not "saf:" are skipped unchecked. For example, in ["-i", "/a.mp4", "-i",
                    // "saf:x"] only the second input is probed.
                    for (index in command.indices) {
                        if (command[index] == "-i") {
                            // getOrNull covers a trailing "-i" that has no argument after it.
                            val input = command.getOrNull(index + 1)
                            if (input != null && input.startsWith("saf:")) {
                                // The "saf:" token itself is not parsed; the input that is
                                // actually opened comes from processingInfo.inputUri.
                                val inputUri = processingInfo.inputUri
                                val inputError: String? = if (inputUri != null && inputUri.length != 0) {
                                    try {
                                        val uri = Uri.parse(inputUri)
                                        // Opens the input read-only with the cancellation signal,
                                        // so a cancelled job aborts the open and lands in the
                                        // catch below.
                                        val descriptor = service.contentResolver
                                            .openFileDescriptor(uri, "r", cancellationSignal)
                                        if (descriptor == null) {
                                            "provider returned no descriptor"
                                        } else {
                                            // use closes the descriptor once the check is done,
                                            // whatever the result.
                                            descriptor.use {
                                                // The emptiness probe runs only for authorities
                                                // listed in PreflightChecks.emptyCheckAuthorities;
                                                // other providers pass once they open.
                                                if (uri.authority in PreflightChecks.emptyCheckAuthorities &&
                                                    PreflightChecks.isInputEmpty(it, cancellationSignal)
                                                ) {
                                                    "input is empty"
                                                } else {
                                                    null
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // Any exception from parsing, opening or probing becomes a
                                        // text reason instead of propagating.
                                        PreflightChecks.describe(e)
                                    }
                                } else {
                                    "no input uri"
                                }
                                if (inputError != null) {
                                    return@preflight "[preflight] input not accessible: $inputError"
                                }
                                // Only one "saf:" input is checked; the scan stops after it
                                // passes.
                                break
                            }
                        }
                    }
                    // The output is taken to be the last argument of the command.
                    var output = command.lastOrNull()
                    if (output != null) {
                        val last = command.lastOrNull()
                        // A command ending in "dev/null" writes no file, so the output check is
                        // skipped.
                        if (last == null || !last.endsWith("dev/null")) {
                            if (output.startsWith("saf:")) {
                                // A "saf:" output is replaced by a local path: cutTempPath during
                                // the first or second pass of a CUT job, and outputPath in every
                                // other case.
                                output = if (processingInfo.processMode == ProcessingInfo.PROCESS_MODE.CUT &&
                                    (processingInfo.processStatus == ProcessingInfo.PROCESS_STATUS.FIRST_PROCESS ||
                                        processingInfo.processStatus == ProcessingInfo.PROCESS_STATUS.SECOND_PROCESS)
                                ) {
                                    processingInfo.cutTempPath
                                } else {
                                    processingInfo.outputPath
                                }
                            }
                        } else {
                            output = null
                        }
                    }
                    // With no output to check, the preflight passes.
                    if (output == null) {
                        return@preflight null
                    }
                    // Empty paths and "content:" URIs are not filesystem paths, so they are not
                    // probed.
                    val outputError: String? = if (output.length != 0 && !output.startsWith("content:")) {
                        val absoluteFile = File(output).absoluteFile
                        val parentFile = absoluteFile.parentFile
                        if (parentFile != null) {
                            // A missing parent folder is created; the check fails only if it
                            // neither exists as a directory nor can be made.
                            if (!parentFile.isDirectory && !parentFile.mkdirs()) {
                                "output folder can't be created"
                            } else {
                                try {
                                    // An existing file is opened in "rw" mode and closed at once,
                                    // which proves it is writable without truncating it.
                                    if (absoluteFile.exists()) {
                                        RandomAccessFile(absoluteFile, "rw").close()
                                    } else {
                                        // Probe the folder with a temporary file that is removed right away.
                                        val extension = absoluteFile.name.substringAfterLast('.', "")
                                        File.createTempFile(
                                            "vc_probe_",
                                            if (extension.length == 0) null else ".$extension",
                                            parentFile,
                                        ).delete()
                                    }
                                    null
                                } catch (e: Exception) {
                                    PreflightChecks.describe(e)
                                }
                            }
                        } else {
                            // An absolute path with no parent (a filesystem root) is passed
                            // without probing.
                            null
                        }
                    } else {
                        null
                    }
                    if (outputError != null) "[preflight] output not writable: $outputError" else null
                }
                // On failure, the DispatchTask of kind 0 calls service.finishIfCurrent on the main
                // thread with this generation and message; returning here means nothing is
                // submitted.
                if (preflightError != null) {
                    Log.w("FFService", preflightError)
                    service.mainHandler.post(DispatchTask(service, generation, 0, preflightError))
                    return
                }
                // Holding jobLock keeps the generation check, the submission and the flag updates
                // atomic with respect to other users of the lock.
                synchronized(service.jobLock) {
                    // A generation mismatch means another job has replaced this one, so the
                    // command is dropped silently.
                    if (generation != service.jobGeneration.get()) return
                    if (service.destroyed) return
                    service.cancelSignal = null
                    // Posted before submission, so the main thread receives processingInfo ahead
                    // of any engine output.
                    service.mainHandler.post(DispatchRunnable(4, service, processingInfo))
                    service.lastMessage = FFService.joinArgs(command)
                    // submit reports whether the command started right away or was queued; the
                    // value is only logged. The concurrency limit is passed as the priority.
                    val startedNow = service.engineQueue!!.submit(command, service, service.getConcurrencyLimit())
                    Log.i(
                        "EngineQueue", "SUBMIT " + service.javaClass.simpleName + " priority=" + Priority2.priorityName(service.getConcurrencyLimit()) + " fromIva=" + service.fromIva + " startedNow=" + startedNow + " file=" + processingInfo.inputPath
                    )
                    // The flags are set only after a successful submit: processing on, waiting and
                    // finished off.
                    service.processing = true
                    service.waiting = false
                    service.finished = false
                    FFService.sessionActive = service.fromIva
                    // Status notifications are sent only when the service is not in background
                    // mode.
                    if (!service.background) {
                        service.notifyStatus(ProcessStatus.ON_PROGRESS, null)
                    }
                    service.running = false
                    return
                }
            }
            else -> {
                // The non-zero kind needs target to be a ServiceHolder, args a Pair of Int and
                // TrackInfo, info a TaskOptions and signal a TaskRequest.
                val holder = target as ServiceHolder
                val params = args as Pair<Int, TrackInfo>
                val options = info as TaskOptions
                val request = signal as TaskRequest
                (holder.parent.listener as Dispatcher).dispatch(params.first, params.second, options, request, generation)
                return
            }
        }
    }
}
