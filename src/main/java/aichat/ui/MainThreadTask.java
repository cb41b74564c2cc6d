/*
 * Runnable that performs one IvaJobManager step chosen by an integer mode, so each step can be
 * posted as its own task. Mode 8 finishes a successful job. It marks the processing info SUCCESS,
 * refreshes the media store, sets progress to 100, builds a ChatJobResult, stores and publishes
 * it, and then announces the SUCCESS phase. Mode 7 runs the active job, 5 publishes status and
 * submits it, and 6 and 1 start progress tracking. Mode 3 polls ffService until it is idle, and 3
 * and 4 end the engine wait. Mode 2 cancels, 0 tries to advance the batch, and any other mode
 * resets the current job state.
 */
package aichat.ui;

import app.actions.ChatJobResult;
import app.chat.ui.PickedMedia;
import app.support2.FormatUtils;

import android.util.Log;

import com.valronia.video_compressor.iva.domain.chat.JobPhase;
import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.processorFactory.ProcessStatus;
import com.valronia.video_compressor.services.FFService;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class MainThreadTask implements Runnable {
    /**
     * Selects the branch of run. Values 0 to 8 each have a case, and any other value falls through
     * to the reset branch.
     */
    public final int mode;
    public final IvaJobManager engine;

    public MainThreadTask(final IvaJobManager engine, final int mode) {
        this.mode = mode;
        this.engine = engine;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 8: {
                // Read once into a local, so every later null check and getter in this branch uses
                // the same info object.
                final ProcessingInfo currentInfo = this.engine.currentInfo;
                if (currentInfo != null) {
                    currentInfo.setStatus(ProcessStatus.SUCCESS);
                    final IvaJobManager engine = this.engine;
                    // A media store failure is caught and wrapped in a Result that is then
                    // dropped, so the success path continues even when the update throws.
                    try {
                        FormatUtils.updateMediaStore(engine.appContext, currentInfo.getOutputPath());
                        Result.constructor_impl(Unit.INSTANCE);
                    }
                    catch (final Throwable t) {
                        Result.constructor_impl(ResultKt.createFailure(t));
                    }
                }
                // Progress is set to 100 even when there is no processing info.
                this.engine.progressFlow.setValue((Object)100);
                // Title: the output name if it can be read, else the job title, else "video".
                String s;
                titleLookup: {
                    if (currentInfo != null) {
                        Object outputName;
                        try {
                            outputName = Result.constructor_impl(currentInfo.getOutputName());
                        }
                        catch (final Throwable t) {
                            outputName = Result.constructor_impl(ResultKt.createFailure(t));
                        }
                        // A throwing getOutputName counts as missing. A null name also falls
                        // through to the job title.
                        s = (String)(Result.isFailure_impl(outputName) ? null : outputName);
                        if (s != null) {
                            break titleLookup;
                        }
                    }
                    s = this.engine.currentTitle;
                    if (s == null) {
                        s = "video";
                    }
                }
                final IvaJobManager engine3 = this.engine;
                final JobRequest currentRequest = engine3.currentRequest;
                PickedMedia pickedMedia;
                // Media from the current request takes priority over the manager's picked media.
                if (currentRequest != null) {
                    pickedMedia = currentRequest.media;
                }
                else {
                    pickedMedia = engine3.pickedMedia;
                }
                final String outputPath = (currentInfo != null) ? currentInfo.getOutputPath() : null;
                String source;
                // The source is the media URI if it has one, otherwise its path. With no media at
                // all, the source stays null.
                if (pickedMedia == null || (source = pickedMedia.uri) == null) {
                    if (pickedMedia != null) {
                        source = pickedMedia.path;
                    }
                    else {
                        source = null;
                    }
                }
                // Sizes and durations prefer the processed file and fall back to the picked media.
                Long sizeBytes;
                sizeLookup: {
                    if (currentInfo != null) {
                        final long inputSize = currentInfo.getInputSize();
                        sizeBytes = inputSize;
                        // A size of zero or less counts as unknown. For example, inputSize 0 falls
                        // back to pickedMedia.sizeBytes, and if that is also 0, sizeBytes stays
                        // null.
                        if (inputSize <= 0L) {
                            sizeBytes = null;
                        }
                        if (sizeBytes != null) {
                            break sizeLookup;
                        }
                    }
                    if (pickedMedia != null) {
                        final long mediaSize = pickedMedia.sizeBytes;
                        sizeBytes = mediaSize;
                        if (mediaSize <= 0L) {
                            sizeBytes = null;
                        }
                    }
                    else {
                        sizeBytes = null;
                    }
                }
                final Long currentOutputBytes = this.engine.currentOutputBytes();
                Long durationMs;
                durationLookup: {
                    if (currentInfo != null) {
                        final long infoDuration = currentInfo.getDurationMs();
                        durationMs = infoDuration;
                        // Durations follow the same rule: a value of zero or less becomes null
                        // before the fallback is tried.
                        if (infoDuration <= 0L) {
                            durationMs = null;
                        }
                        if (durationMs != null) {
                            break durationLookup;
                        }
                    }
                    if (pickedMedia != null) {
                        final long mediaDuration = pickedMedia.durationMs;
                        durationMs = mediaDuration;
                        if (mediaDuration <= 0L) {
                            durationMs = null;
                        }
                    }
                    else {
                        durationMs = null;
                    }
                }
                final int sourceWidth = this.engine.sourceWidth;
                // Dimensions of zero or less become null, so the result carries no dimension
                // instead of a 0.
                final Integer sourceWidthValue = (sourceWidth > 0) ? Integer.valueOf(sourceWidth) : null;
                final int outputHeight = this.engine.outputHeight;
                final Integer outputHeightValue = (outputHeight > 0) ? Integer.valueOf(outputHeight) : null;
                Integer resultWidth;
                // Output width and height come only from the processing info. They have no
                // fallback to the picked media.
                if (currentInfo != null) {
                    final int outputWidth = currentInfo.getOutputWidth();
                    resultWidth = outputWidth;
                    if (outputWidth <= 0) {
                        resultWidth = null;
                    }
                }
                else {
                    resultWidth = null;
                }
                Integer resultHeight;
                if (currentInfo != null) {
                    final int infoHeight = currentInfo.getOutputHeight();
                    resultHeight = infoHeight;
                    if (infoHeight <= 0) {
                        resultHeight = null;
                    }
                }
                else {
                    resultHeight = null;
                }
                // The result that attachResult returns is the one published and stored below, not
                // the object built on this line.
                final ChatJobResult attachResult = this.engine.attachResult(new ChatJobResult(s, outputPath, source, true, null, sizeBytes, currentOutputBytes, durationMs, sourceWidthValue, outputHeightValue, resultWidth, resultHeight, null));
                // lastOutputId takes the compressedFileId assigned to the attached result.
                this.engine.lastOutputId = attachResult.compressedFileId;
                this.engine.resultFlow.setValue((Object)attachResult);
                this.engine.lastResult = attachResult;
                final IvaJobManager engine4 = this.engine;
                // Links the stored result to the job that was active when it was published.
                engine4.lastResultJobId = engine4.activeJobId;
                // SUCCESS is sent last, so resultFlow and lastResult are already set when the
                // phase changes.
                this.engine.notifyPhase(JobPhase.SUCCESS, null, null);
                break;
            }
            case 7: {
                // Mode 7 does nothing without an active job. Otherwise the phase becomes RUNNING
                // before runEngineJob is called.
                final String activeJobId = this.engine.activeJobId;
                if (activeJobId != null) {
                    Log.i("EngineQueue", "IVA   jobId=" + activeJobId + " now holds the engine");
                    this.engine.phaseFlow.setValue((Object)JobPhase.RUNNING);
                    this.engine.runEngineJob(activeJobId);
                    break;
                }
                break;
            }
            case 6: {
                // Progress tracking starts here only while no job is active.
                if (this.engine.activeJobId == null) {
                    this.engine.startProgressTracking();
                    break;
                }
                break;
            }
            case 5: {
                final String activeJobId2 = this.engine.activeJobId;
                if (activeJobId2 != null) {
                    final IvaJobManager engine7 = this.engine;
                    final String currentFileId = engine7.currentFileId;
                    // Set.add returns false for a key already present, so a given job and file
                    // pair is published and submitted only once while its key stays in the set.
                    // For example, job "a" with no file id gives the key "a|".
                    if (engine7.progressSentKeys.add(activeJobId2 + "|" + ((currentFileId == null) ? "" : currentFileId))) {
                        this.engine.publishStatus();
                        this.engine.submitJob(activeJobId2, this.engine.currentFileId);
                    }
                    break;
                }
                break;
            }
            case 4: {
                IvaJobManager.access_finishEngineWait(this.engine);
                break;
            }
            case 3: {
                // Mode 3 does nothing unless a wait on ffService is queued. With no service, or a
                // service that is not busy, it ends the wait at once.
                if (this.engine.ffServiceQueued) {
                    if (this.engine.ffService != null) {
                        final FFService ffService2;
                        final FFService ffService = ffService2 = this.engine.ffService;
                        // While the service is still busy, check again in 30 seconds.
                        if (ffService != null && ffService2.isBusy()) {
                            // Reposts this same task after 30000 ms, so the check repeats until
                            // the service is no longer busy.
                            this.engine.workerHandler.postDelayed((Runnable)this, 30000L);
                            break;
                        }
                    }
                    IvaJobManager.access_finishEngineWait(this.engine);
                    break;
                }
                break;
            }
            case 2: {
                this.engine.updatePhase(JobPhase.CANCELLED);
                break;
            }
            case 1: {
                this.engine.startProgressTracking();
                break;
            }
            case 0: {
                IvaJobManager.access_tryAdvanceBatch(this.engine);
                break;
            }
            default: {
                // Reached for any mode outside 0 to 8. It logs the queued job, resets the current
                // job, and clears both phase and progress to null.
                Log.i("EngineQueue", "IVA   jobId=" + this.engine.activeJobId + " queued behind another job");
                this.engine.resetCurrent();
                this.engine.phaseFlow.setValue(null);
                this.engine.progressFlow.setValue(null);
                break;
            }
        }
    }
}
