package app.background.tasks;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valronia.video_compressor.R;
import com.valronia.video_compressor.iva.domain.chat.JobPhase;
import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.processorFactory.ProcessStatus;
import com.valronia.video_compressor.services.FFService;

import aichat.ui.OutboxJobs;

import utils.FileHelper;
import utils.FormatUtils;

import app.ffmpeg.command.ArgumentListener;
import app.util3.ProcessRunnable;
import callbacks.OutputCollector;
import callbacks.ProcessCallback;

/**
 * Callback for FFService runs. A CUT job moves one step per finished run: FIRST_PROCESS, then
 * SECOND_PROCESS, then the merge, then SUCCESS. A cut that reaches the start or the end leaves one
 * part: that run writes the output and the job ends there, with nothing to merge.
 */
public final class FFServiceCallback implements ArgumentListener, ProcessCallback {
    public final FFService service;

    public FFServiceCallback(FFService fFService) {
        this.service = fFService;
    }

    @Override
    public void onLogLines(String[] strArr) {
        this.service.startProcess(strArr, this.service.processingInfo);
    }

    @Override
    public void onProcessFinished() {
        FFService fFService = this.service;
        ProcessingInfo processingInfo = fFService.processingInfo;
        if (processingInfo != null && processingInfo.getProcessMode() == ProcessingInfo.PROCESS_MODE.CUT) {
            if (this.service.processingInfo.getProcessStatus() == ProcessingInfo.PROCESS_STATUS.FIRST_PROCESS && this.service.processingInfo.endValue() < 100f) {
                // After the first run, the second run reads from FileHelper.pendingMimeType, and a
                // "file" line for pendingFileName is written to the list at pendingDirectory.
                this.service.processingInfo.setProcessStatus(ProcessingInfo.PROCESS_STATUS.SECOND_PROCESS);
                this.service.processingInfo.setInputPath(FileHelper.pendingMimeType);
                FileHelper.writeText(FileHelper.pendingDirectory, "file " + FileHelper.pendingFileName + "\n", true);
            } else if (this.service.processingInfo.getProcessStatus() == ProcessingInfo.PROCESS_STATUS.SECOND_PROCESS && this.service.processingInfo.startValue() > 0f) {
                // After the second run, a "file" line for its output is written, and the merge
                // reads its concat list from pendingDirectory.
                FileHelper.writeText(FileHelper.pendingDirectory, "file " + this.service.processingInfo.fallbackPath() + "\n", false);
                this.service.processingInfo.setProcessStatus(ProcessingInfo.PROCESS_STATUS.MERGE_PROCESS);
                this.service.processingInfo.setConcatListPath(FileHelper.pendingDirectory);
            } else {
                // Any other status counts as the finished merge (or the one part). A ProcessRunnable
                // on the output path starts on its own thread, and the job is marked SUCCESS.
                new Thread(new ProcessRunnable(this.service, this.service.processingInfo.getOutputPath(), new OutputCollector(), 16, false)).start();
                this.service.processingInfo.setProcessStatus(ProcessingInfo.PROCESS_STATUS.SUCCESS);
            }
        }
        // Success is reported only for a non-CUT job, or a CUT job that is SUCCESS or COPYING. It
        // also needs background mode or a finished fixed-size first pass.
        if ((this.service.processingInfo.getProcessMode() != ProcessingInfo.PROCESS_MODE.CUT || this.service.processingInfo.getProcessStatus() == ProcessingInfo.PROCESS_STATUS.SUCCESS || this.service.processingInfo.getProcessStatus() == ProcessingInfo.PROCESS_STATUS.COPYING) && (fFService.background || !fFService.isFixedSizeFirstPass())) {
            FFService fFService2 = this.service;
            ProcessListener processListener = fFService2.listener;
            // The listener is posted even if null; ListenerNotifier's success branch checks for
            // null.
            fFService2.mainHandler.post(new ListenerNotifier(processListener, 2));
            FormatUtils.logEvent(this.service, "success");
            Bundle bundle = new Bundle();
            bundle.putString("success", "6000373");
            FirebaseAnalytics.getInstance(this.service).logEvent("process_stats_new", bundle);
            FFService fFService3 = this.service;
            if (!fFService3.background) {
                fFService3.notifyStatus(ProcessStatus.SUCCESS, null);
            }
            FFService fFService4 = this.service;
            // The system notification and job report happen only in the foreground and only when
            // no listener is attached.
            if (!fFService4.background && processListener == null) {
                fFService4.notificationHelper.showNotification(fFService4.getString(R.string.file_successfully_converted), this.service.processingInfo.getOutputName(), "success", this.service.processingInfo.getOutputName(), this.service.processingInfo.getOutputUri());
                OutboxJobs.INSTANCE.reportJobEvent(this.service, this.service.processingInfo, JobPhase.SUCCESS);
            }
        }
        // Runs after every finished process, whether or not success was reported.
        this.service.advanceProcessing(true);
    }
}
