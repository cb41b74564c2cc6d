/*
 * Runs one of several processing-screen steps, chosen by action, against a single
 * ProcessingPresenter. The steps are: refreshing the progress screen, starting an output task on a
 * new thread, reading the battery-optimization setting and showing it, and preloading a
 * full-screen ad. Cases 5 and 4 work as a pair. Case 5 reads the PowerManager setting into the
 * shared static AdConstants.ignoringBatteryOptimizations on whatever thread runs it, then posts a
 * case 4 task that copies that static into the view model. Case 3 does its work on a thread of its
 * own, so the calling thread is not blocked.
 */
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
 * Cases 1 and 3-6 of ProcessingUiTask, whose cases 0 and 2 compile in ProcessingUiTask.java; each
 * moves back there when what it calls compiles.
 */
public final class ProcessingUiTask implements Runnable {
    /**
     * Values other than 1, 3, 4 and 5 all run the ad preload in the default branch.
     */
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
                // A null activity skips the refresh entirely.
                Activity fragmentActivity = presenter2.activity;
                // The screen is refreshed only while the activity is neither destroyed nor
                // finishing.
                if (fragmentActivity != null && !fragmentActivity.isDestroyed() && !fragmentActivity.isFinishing()) {
                    ((ProgressScreenHost) presenter2.view).refreshScreen();
                    // Set only when the refresh has actually run.
                    presenter2.screenRefreshed = true;
                    return;
                }
                return;
            case 3:
                ProcessingPresenter presenter4 = this.presenter;
                FragmentActivity activity4 = presenter4.activity;
                // Nothing starts unless FormatUtils.isAlive accepts the activity.
                if (FormatUtils.isAlive(activity4)) {
                    ProcessingInfo info4 = presenter4.processingInfo;
                    // Without an output path, no thread is started.
                    if (info4.getOutputPath() != null) {
                        // The task runs on a new, unpooled thread, and the presenter keeps no
                        // handle to it.
                        new Thread(new MultiTask(28, activity4, info4)).start();
                    }
                    return;
                }
                return;
            case 4:
                // Reads the shared static written by case 5; run on its own, it shows whatever
                // value was stored last.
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
                // The posted task holds the same presenter and reads the static only when it runs
                // on the UI thread.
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
                    // presenter6.activity must be non-null at this point, or getApplicationContext
                    // throws NullPointerException.
                    AdLoader2.instance.getFullScreenAd().load(presenter6.activity.getApplicationContext());
                    return;
                }
                return;
        }
    }
}
