package app.processing3;

import app.progress.ProcessingDetailsUpdate;
import app.progress.ProcessingPresenter;
import app.progress.ProgressScreenHost;
import app.async.StartupAction;
import app.tasks.dispatch.MultiTask;
import app.ads2.AdHelper;
import app.ads2.AdLoader2;
import app.text.StringFormatter;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import androidx.fragment.app.FragmentActivity;

import com.valronia.video_compressor.constants.AdConstants;
import com.valronia.video_compressor.constants.AdConstants2;
import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.remoteConfig.RemoteConfig;

import java.util.Arrays;
import java.util.Locale;

import app.util.FileUtils;
import app.util.FormatUtils;

import app.prefs.AssistantPrefs;

import app.storage.ProcessingStorage;

/**
 * Processing-screen steps, picked by action, that run against one presenter.
 * Cases 1-6 of ProcessingUiTask, whose case 0 compiles in ProcessingUiTask.java; each moves back
 * there when what it calls compiles.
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
            case 1:
                ProcessingPresenter presenter2 = this.presenter;
                Activity fragmentActivity = presenter2.activity;
                // The screen is refreshed only while the activity is neither destroyed nor
                // finishing.
                if (fragmentActivity != null && !fragmentActivity.isDestroyed() && !fragmentActivity.isFinishing()) {
                    ((ProgressScreenHost) presenter2.view).refreshScreen();
                    presenter2.screenRefreshed = true;
                    return;
                }
                return;
            case 2:
                ProcessingPresenter presenter3 = this.presenter;
                long outputSize = FileUtils.getFileSize(presenter3.processingInfo.getOutputPath());
                ProcessingInfo info = presenter3.processingInfo;
                long originalSize = info != null ? info.getOriginalSize() : 0L;
                String size = FormatUtils.formatSize(outputSize);
                String originalPath = presenter3.processingInfo.getOriginalPath();
                String compressed = FormatUtils.formatSize(originalSize);
                String outPathName = presenter3.processingInfo.getOutputName();
                double positiveSaving = 0.0d;
                // There is a saving only when both sizes are positive and the output is smaller;
                // otherwise it is 0. Example: 100 MB in, 40 MB out gives 0.6.
                double compressionFraction = (originalSize <= 0 || outputSize <= 0 || outputSize >= originalSize) ? 0.0d : 1.0d - ((double) outputSize / originalSize);
                double savingPercentage = 100.0d * compressionFraction;
                if (savingPercentage < 0.0d) {
                    savingPercentage = 0.0d;
                }
                String strFormat = String.format(Locale.US, "%.1f", Double.valueOf(savingPercentage));
                // "60.0" is shown as "60", but "12.5" stays as is.
                if (strFormat.endsWith(".0")) {
                    strFormat = strFormat.substring(0, strFormat.length() - 2);
                }
                String savingText = StringFormatter.concat(strFormat, "%");
                if (compressionFraction > 0.0d) {
                    positiveSaving = savingPercentage;
                }
                presenter3.handler.post(new ProcessingDetailsUpdate(presenter3, outputSize, originalSize, compressed, outPathName, size, originalPath, savingText, positiveSaving > 0.0d));
                FormatUtils.registerMedia(presenter3.activity, presenter3.processingInfo.getOutputPath());
                ProcessingStorage.saveResult(presenter3.activity, presenter3.processingInfo.getOutputPath(), presenter3.processingInfo.getOriginalSize());
                AssistantPrefs.put(Boolean.FALSE, "process_active", Boolean.class);
                int completeCount = ((Integer) AssistantPrefs.get(Integer.class, "process_complete_count")).intValue();
                AssistantPrefs.putInt(completeCount + 1, "process_complete_count");
                if (!AdConstants2.isPremium() && (presenter3.processingInfo.isPremiumFeature() || (presenter3.processingInfo.isFormatChange() && Arrays.asList((String[]) presenter3.compressionFormats.premiumFormats).contains(presenter3.processingInfo.getOutputFormat().getExtension())))) {
                    // A premium run costs one credit, and the count is never stored below zero.
                    int remaining = ((Integer) AssistantPrefs.get(Integer.class, "premium_compression_count")).intValue() - 1;
                    if (remaining >= 0) {
                        AssistantPrefs.put(Integer.valueOf(remaining), "premium_compression_count", Integer.class);
                    }
                }
                // Counted once per presenter, so running this step again does not inflate the
                // rating trigger.
                if (!presenter3.processCountRecorded) {
                    presenter3.processCountRecorded = true;
                    AssistantPrefs.putInt(AssistantPrefs.getInt("rate_us_process_count_p") + 1, "rate_us_process_count_p");
                }
                ProcessingInfo currentInfo = presenter3.processingInfo;
                try {
                    presenter3.activity.getIntent().getExtras().putSerializable("PROCESSING_INFO_KEY", currentInfo);
                } catch (Exception e) {
                }
                boolean showRating = false;
                if (FormatUtils.shouldAskRating()) {
                    RemoteConfig ratingConfig = RemoteConfig.getInstance();
                    // With no remote config, the rating dialog is allowed by default.
                    showRating = ratingConfig.config == null ? true : ratingConfig.config.getBoolean("can_show_rating_dialog_after_process_complete");
                    if (showRating && !presenter3.ratingShown) {
                        showRating = true;
                    } else {
                        showAd = false;
                        showRating = false;
                    }
                }
                // abs() keeps the gap positive even if the clock moved backwards. The default gap
                // is 180000 ms (3 min).
                long elapsed = Math.abs(AdHelper.lastAdTime - System.currentTimeMillis());
                RemoteConfig adConfig = RemoteConfig.getInstance();
                if (elapsed >= (adConfig.config == null ? 180000L : adConfig.config.getLong("interval_time_from_process_start_process_complete_ad")) && !presenter3.adAlreadyShown) {
                    showAd = true;
                }
                presenter3.handler.post(new StartupAction(2, presenter3, showRating, showAd));
                return;
            case 3:
                ProcessingPresenter presenter4 = this.presenter;
                FragmentActivity activity4 = presenter4.activity;
                if (FormatUtils.isAlive(activity4)) {
                    ProcessingInfo info4 = presenter4.processingInfo;
                    if (info4.getOutputPath() != null) {
                        new Thread(new MultiTask(28, activity4, info4)).start();
                    }
                    return;
                }
                return;
            case 4:
                this.presenter.viewModel.setBatteryOptimizationIgnored(AdConstants.ignoringBatteryOptimizations);
                return;
            case 5:
                ProcessingPresenter presenter5 = this.presenter;
                FragmentActivity fragmentActivity2 = presenter5.activity;
                try {
                    // If the check fails, the previous value is kept; either way the UI update
                    // runs on the main thread.
                    AdConstants.ignoringBatteryOptimizations = ((PowerManager) fragmentActivity2.getSystemService("power")).isIgnoringBatteryOptimizations(fragmentActivity2.getPackageName());
                } catch (Exception e2) {
                    boolean ignoring = AdConstants.ignoringBatteryOptimizations;
                }
                fragmentActivity2.runOnUiThread(new ProcessingUiTask(presenter5, 4));
                return;
            default:
                ProcessingPresenter presenter6 = this.presenter;
                // A pending load or show request forces a preload. Otherwise the remote flag
                // decides, and a missing config means no ad.
                if (!presenter6.loadAdRequested && !presenter6.showAdRequested) {
                    RemoteConfig remoteConfig = RemoteConfig.getInstance();
                    if (remoteConfig.config == null ? false : remoteConfig.config.getBoolean("can_show_ad_mob_of_full_screen_ad_during_process")) {
                        showAd = true;
                    }
                } else {
                    showAd = true;
                }
                if (showAd) {
                    AdLoader2.instance.getFullScreenAd().load(presenter6.activity.getApplicationContext());
                    return;
                }
                return;
        }
    }
}
