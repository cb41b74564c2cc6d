/*
 * Processing-screen steps run against one ProcessingPresenter. If the job's saved state could not
 * be read and the activity is still valid, the run is reported as failed, carrying the presenter's
 * cancel request. For a finished job, it compares output and original sizes and posts the details
 * to the presenter's handler. It also records the result and usage counters in preferences, then
 * decides whether a rating prompt and an ad may follow before posting a StartupAction.
 */
package app.processing3;

import app.progress.ProcessingDetailsUpdate;
import app.progress.ProcessingPresenter;
import app.async.StartupAction;
import app.ads2.AdHelper;
import app.text.StringFormatter;

import android.content.Context;

import com.valronia.video_compressor.constants.AdConstants2;
import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.remoteConfig.RemoteConfig;

import java.util.Arrays;
import java.util.Locale;

import app.support2.FileUtils;
import app.util.FormatUtils;
import app.util.MediaUtils;

import prefs.AssistantPrefs;

import app.storage.ProcessingStorage;

/**
 * Processing-screen steps, picked by action, that run against one presenter.
 * Case 0 (no saved state of the job could be read) and 2 (the finished job's result); the others,
 * which nothing running creates, are in ProcessingUiTask.2.java.
 */
public final class ProcessingUiTask implements Runnable {
    public final int action;
    public final ProcessingPresenter presenter;

    public ProcessingUiTask(ProcessingPresenter presenter, int action) {
        this.action = action;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        int action = this.action;
        boolean showAd = false;
        switch (action) {
            case 0:
                ProcessingPresenter presenter = this.presenter;
                Context context = presenter.activity;
                if (FormatUtils.isValid(context)) {
                    presenter.onFileResult(context.getString(2131951790), presenter.cancelRequested);
                    return;
                }
                return;
            case 2:
                ProcessingPresenter presenter3 = this.presenter;
                long outputSize = FileUtils.fileLength(presenter3.processingInfo.getOutputPath());
                ProcessingInfo info = presenter3.processingInfo;
                long originalSize = info != null ? info.getOriginalSize() : 0L;
                String size = utils.FormatUtils.formatSize(outputSize);
                String originalPath = presenter3.processingInfo.getOriginalPath();
                String compressed = utils.FormatUtils.formatSize(originalSize);
                String outPathName = presenter3.processingInfo.getOutputName();
                double positiveSaving = 0.0d;
                // The saving is zero when either size is unknown or the output is not smaller; for
                // example, an original of 50,000,000 and an output of 20,000,000 give 1 - 0.4 =
                // 0.6, so 60.0.
                double compressionFraction = (originalSize <= 0 || outputSize <= 0 || outputSize >= originalSize) ? 0.0d : 1.0d - ((double) outputSize / originalSize);
                double savingPercentage = 100.0d * compressionFraction;
                if (savingPercentage < 0.0d) {
                    savingPercentage = 0.0d;
                }
                String strFormat = String.format(Locale.US, "%.1f", Double.valueOf(savingPercentage));
                // Whole numbers drop the decimal: "60.0" becomes "60%", while 33.3 stays "33.3%".
                if (strFormat.endsWith(".0")) {
                    strFormat = strFormat.substring(0, strFormat.length() - 2);
                }
                String savingText = StringFormatter.concat(strFormat, "%");
                // positiveSaving stays zero unless the output really shrank, and it sets the last
                // flag of the details update.
                if (compressionFraction > 0.0d) {
                    positiveSaving = savingPercentage;
                }
                presenter3.handler.post(new ProcessingDetailsUpdate(presenter3, outputSize, originalSize, compressed, outPathName, size, originalPath, savingText, positiveSaving > 0.0d));
                MediaUtils.INSTANCE.scanFile(presenter3.activity, presenter3.processingInfo.getOutputPath());
                ProcessingStorage.saveResult(presenter3.activity, presenter3.processingInfo.getOutputPath(), presenter3.processingInfo.getOriginalSize());
                // Marks no process as active and counts one more completed process.
                AssistantPrefs.put(Boolean.FALSE, "process_active", Boolean.class);
                int completeCount = ((Integer) AssistantPrefs.get(Integer.class, "process_complete_count")).intValue();
                AssistantPrefs.putInt(completeCount + 1, "process_complete_count");
                // Non-premium users spend one premium credit on a premium feature or on a change
                // to a premium output format.
                if (!AdConstants2.isPremium() && (presenter3.processingInfo.isPremiumFeature() || (presenter3.processingInfo.isFormatChange() && Arrays.asList((String[]) presenter3.compressionFormats.premiumFormats).contains(presenter3.processingInfo.getOutputFormat().getExtension())))) {
                    int remaining = ((Integer) AssistantPrefs.get(Integer.class, "premium_compression_count")).intValue() - 1;
                    // The credit count never goes below zero: a stored 0 gives -1, and nothing is
                    // written.
                    if (remaining >= 0) {
                        AssistantPrefs.put(Integer.valueOf(remaining), "premium_compression_count", Integer.class);
                    }
                }
                // The rate-us counter is raised once per presenter, even if this step runs again.
                if (!presenter3.processCountRecorded) {
                    presenter3.processCountRecorded = true;
                    AssistantPrefs.putInt(AssistantPrefs.getInt("rate_us_process_count_p") + 1, "rate_us_process_count_p");
                }
                ProcessingInfo currentInfo = presenter3.processingInfo;
                // Any exception here, such as an intent without extras, is ignored.
                try {
                    presenter3.activity.getIntent().getExtras().putSerializable("PROCESSING_INFO_KEY", currentInfo);
                } catch (Exception e) {
                }
                boolean showRating = false;
                // A rating is offered only when allowed, when the remote flag is on or no config
                // is loaded, and when the presenter has not shown one yet.
                if (utils.FormatUtils.isRatingAllowed()) {
                    RemoteConfig ratingConfig = RemoteConfig.getInstance();
                    showRating = ratingConfig.getConfig() == null ? true : ratingConfig.getConfig().getBoolean("can_show_rating_dialog_after_process_complete");
                    if (showRating && !presenter3.ratingShown) {
                        showRating = true;
                    } else {
                        showAd = false;
                        showRating = false;
                    }
                }
                // abs counts the gap from the last ad in either direction; with no config the
                // interval is 180,000 ms, so an ad 200,000 ms ago qualifies unless one was already
                // shown here.
                long elapsed = Math.abs(AdHelper.lastAdTimeMillis - System.currentTimeMillis());
                RemoteConfig adConfig = RemoteConfig.getInstance();
                if (elapsed >= (adConfig.getConfig() == null ? 180000L : adConfig.getConfig().getLong("interval_time_from_process_start_process_complete_ad")) && !presenter3.adAlreadyShown) {
                    showAd = true;
                }
                // The rating and ad flags are decided independently and both handed to
                // StartupAction.
                presenter3.handler.post(new StartupAction(2, presenter3, showRating, showAd));
                return;
        }
    }
}
