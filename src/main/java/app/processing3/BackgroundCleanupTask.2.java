/*
 * Runs one of several unrelated upkeep jobs, chosen by action, when executed as a Runnable. The
 * jobs are: clearing the bug report under its lock, syncing layout-bounds flags and redrawing
 * tracked views, making sure the base directory exists, resetting a stuck showing-ad flag and
 * logging an event, setting up banner ads at application start, deleting a pass log, and clearing
 * an in-progress flag. Every case returns on its own, and the file and ad cases catch their
 * exceptions so that run does not throw from them. Cases that only read a value or call a static
 * hook do nothing further here.
 */
package app.processing3;

import app.chat.StateFlowHolders;

import app.layout.LayoutBoundsUtils;
import app.layout.LayoutDebugView;

import android.content.Context;
import android.os.Build;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.valronia.video_compressor.common.CustomApplication;
import com.valronia.video_compressor.constants.AdConstants;
import com.valronia.video_compressor.constants.Directories;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;

import kotlinx.coroutines.debug.internal.DebugProbesImpl;

import app.collection.LayoutViewList;

import app.util.FormatUtils;

import app.engine.EngineWrapper;

import app.callback.BugReportUtils;

import app.banner.BannerAdController;

import app.ads2.AdHelper;

import bugreport.BugReporter;

/**
 * One runnable for several small jobs, picked by action. The application constructor always picks
 * action 10.
 * Cases 1-6, 8-11 and 14 of BackgroundCleanupTask, whose cases 0, 7, 12 and 13 compile in
 * BackgroundCleanupTask.java; each moves back there when what it calls compiles.
 */
public final class BackgroundCleanupTask implements Runnable {
    /**
     * Fixed at construction; an action without its own case makes run return at once.
     */
    public final int action;

    /**
     * The application instance is not stored; only the action is set.
     */
    public BackgroundCleanupTask(CustomApplication customApplication) {
        this.action = 10;
    }

    public BackgroundCleanupTask(int i) {
        this.action = i;
    }

    @Override
    public final void run() {
        int action = this.action;
        int index = 0;
        switch (action) {
            case 1:
                // The report is cleared under the same lock its other users hold.
                ReentrantLock reentrantLock = BugReportUtils.lock;
                // The lock is taken before the try, so finally only releases a lock that is
                // actually held, and the return inside try still releases it.
                reentrantLock.lock();
                try {
                    BugReportUtils.report = null;
                    return;
                } finally {
                    reentrantLock.unlock();
                }
            case 2:
                EngineWrapper firstValue = (EngineWrapper) StateFlowHolders.firstEngine.getValue();
                EngineWrapper secondValue = (EngineWrapper) StateFlowHolders.secondEngine.getValue();
                EngineWrapper thirdValue = (EngineWrapper) StateFlowHolders.thirdEngine.getValue();
                return;
            case 3:
                // The synchronized block below uses this list as its monitor, so the guarantee
                // holds only against code that locks the same object.
                LayoutViewList layoutViewList = LayoutDebugView.activeViews;
                // The list is locked so its items and size cannot change during the pass.
                synchronized (layoutViewList) {
                    // Below API 30 each view's flag is synced with the system setting, and a tree
                    // is redrawn only if its flag changed. From 30 on, every tracked tree is
                    // redrawn.
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt < 30) {
                        Object[] items = layoutViewList.items;
                        // Only the first size entries are visited, so slots of items beyond size
                        // are ignored.
                        int count = layoutViewList.size;
                        while (index < count) {
                            LayoutDebugView layoutDebugView = (LayoutDebugView) items[index];
                            // The old flag is read before the set so that the check can compare
                            // before and after: false then true triggers a redraw, while true then
                            // true does not.
                            boolean showLayoutBounds = layoutDebugView.getShowLayoutBounds();
                            Class cls = LayoutDebugView.cachedClass;
                            layoutDebugView.setShowLayoutBounds(LayoutBoundsUtils.isLayoutBoundsEnabled());
                            if (showLayoutBounds != layoutDebugView.getShowLayoutBounds()) {
                                LayoutDebugView.invalidateTree(layoutDebugView.getRoot());
                            }
                            index++;
                        }
                    } else {
                        Object[] items = layoutViewList.items;
                        int count = layoutViewList.size;
                        while (index < count) {
                            LayoutDebugView.invalidateTree(((LayoutDebugView) items[index]).getRoot());
                            index++;
                        }
                    }
                }
                return;
            case 4:
                CrashlyticsWorker.c();
                return;
            case 5:
                int receiverValue = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            case 6:
                DebugProbesImpl.b();
                return;
            case 8:
                try {
                    boolean ignoringOptimizations = AdConstants.ignoringBatteryOptimizations;
                    // mkdirs also creates missing parents; its result is not checked, so a failed
                    // creation leaves the directory absent without raising anything.
                    File file = new File(Directories.baseDirectory);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 9:
                // compareAndSet resets the flag only once, so the watchdog event is logged at most
                // once per stuck ad.
                if (AdHelper.isShowingAd.compareAndSet(true, false)) {
                    // setShowingAd runs only for the call that won the compareAndSet; a call that
                    // lost skips both this and the event.
                    AdHelper.setShowingAd(false);
                    try {
                        Context context = AdHelper.appContext;
                        // Without an application context the event is skipped, but the flag stays
                        // reset.
                        if (context != null) {
                            FirebaseAnalytics.getInstance(context).logEvent("SHOWING_AD_WATCHDOG_FIRED", null);
                            return;
                        }
                        return;
                    } catch (Exception err) {
                        return;
                    }
                }
                return;
            case 10:
                WeakReference weakReference = CustomApplication.e;
                try {
                    com.bumptech.glide.f_2.b = 6000373;
                    // Any exception from banner setup is swallowed, so application start-up
                    // continues without it.
                    BannerAdController.setup("all");
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 11:
                try {
                    // Each delete case ignores errors, because a missing or locked file is not an
                    // error here.
                    File file2 = new File(AdConstants.getWorkDirectory() + File.separator + "passlog.log");
                    if (file2.exists()) {
                        // delete's boolean result is ignored, so a file that cannot be deleted is
                        // left in place without notice.
                        file2.delete();
                        return;
                    }
                    return;
                } catch (Exception e3) {
                    return;
                }
            case 14:
                // Clears the flag unconditionally, whichever job set it.
                FormatUtils.inProgress = false;
                return;
            default:
                return;
        }
    }
}
