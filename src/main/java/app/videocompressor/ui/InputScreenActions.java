/*
 * A Runnable whose action code, fixed at construction, selects one step to run against a shared
 * ProcessingModelHolder. The steps are: handing the current file to the settings controller,
 * setting one of the unlock flags, showing the simple-option fragment, finishing initial loading,
 * or marking a pending feature unlocked. The holder carries all shared state, and most branches go
 * through its router, activity or handler. Several branches reach the settings controller through
 * CompressorScreenView.findSettingsFragment. Each run performs exactly one branch.
 */
package app.videocompressor.ui;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.bubble.DeferredRunnable;
import app.compression.ui.CompressionScreenController;
import app.compression.ui.SimpleOptionDialogFragment;
import app.dialogs.FileDurationErrorDialog;
import app.fragments.FragmentUtils;
import app.launcher.LaunchRouter;
import app.media.probe.MediaStreamInfo;
import app.progress.FileDurationFixCallback;
import app.runnables.RunnableTask;
import app.tasks2.TaggedTask;
import app.ui.compress.InputDialogFragment;
import com.valronia.video_compressor.model.MediaFile;

import java.util.ArrayList;
import java.util.Iterator;

public final class InputScreenActions implements Runnable {
    public final int action;
    public final ProcessingModelHolder screen;

    public InputScreenActions(ProcessingModelHolder processingModelHolder, int i) {
        this.action = i;
        this.screen = processingModelHolder;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ProcessingModelHolder processingModelHolder = this.screen;
                LaunchRouter launchRouter = processingModelHolder.router;
                MediaFile t = processingModelHolder.getCurrentFile();
                MediaStreamInfo mediaStreamInfo = processingModelHolder.streamInfo;
                FragmentActivity hostActivity = (FragmentActivity) launchRouter.activity;
                // If the settings fragment cannot be reached or the call fails,
                // FragmentUtils.onFragmentMissing is called instead of letting the exception
                // propagate.
                try {
                    ((CompressorScreenView) launchRouter.holder).getClass();
                    CompressorScreenView.findSettingsFragment(hostActivity).controller.setMediaFile(t, mediaStreamInfo);
                } catch (Exception unused) {
                    FragmentUtils.onFragmentMissing(hostActivity);
                }
                // The settings container is made visible (0 is VISIBLE) whether or not the file
                // was handed over.
                processingModelHolder.screenView.settingsContainer.setVisibility(0);
                launchRouter.getClass();
                // The fragment is looked up a second time to make the holder the controller's
                // callback. If that lookup fails, the callback is left unset without any report.
                CompressionScreenController compressionScreenController = null;
                try {
                    CompressorScreenView compressorScreenView = (CompressorScreenView) launchRouter.holder;
                    FragmentActivity routerActivity = (FragmentActivity) launchRouter.activity;
                    compressorScreenView.getClass();
                    compressionScreenController = CompressorScreenView.findSettingsFragment(routerActivity).controller;
                } catch (Exception unused2) {
                }
                if (compressionScreenController != null) {
                    compressionScreenController.callback = processingModelHolder;
                    return;
                }
                return;
            case 1:
                // Cases 1, 2 and 7 only set an unlock flag on the holder; nothing is refreshed
                // here.
                this.screen.featureOneUnlocked = true;
                return;
            case 2:
                this.screen.featureTwoUnlocked = true;
                return;
            case 3:
                ProcessingModelHolder processingModelHolder2 = this.screen;
                processingModelHolder2.featureThreeUnlocked = true;
                // After the flag is set, the fragment returned by D("inputDialog") gets
                // updateState() only if it is an InputDialogFragment. Otherwise the flag change is
                // the only effect.
                Fragment inputDialog = processingModelHolder2.activity.getSupportFragmentManager().D("inputDialog");
                if (inputDialog instanceof InputDialogFragment) {
                    ((InputDialogFragment) inputDialog).updateState();
                    return;
                }
                return;
            case 4:
                ProcessingModelHolder processingModelHolder3 = this.screen;
                // Same steps as case 3, but for the fourth flag.
                processingModelHolder3.featureFourUnlocked = true;
                Fragment inputDialog2 = processingModelHolder3.activity.getSupportFragmentManager().D("inputDialog");
                if (inputDialog2 instanceof InputDialogFragment) {
                    ((InputDialogFragment) inputDialog2).updateState();
                    return;
                }
                return;
            // Shows a new SimpleOptionDialogFragment with an empty argument bundle, unless the
            // fragment from findSettingsFragment already has the "simpleOption" tag.
            case 5:
                Bundle bundle = new Bundle();
                SimpleOptionDialogFragment simpleOptionDialogFragment = new SimpleOptionDialogFragment();
                simpleOptionDialogFragment.setArguments(bundle);
                ProcessingModelHolder processingModelHolder4 = this.screen;
                CompressorScreenView compressorScreenView2 = processingModelHolder4.screenView;
                FragmentActivity screenActivity = processingModelHolder4.activity;
                compressorScreenView2.getClass();
                Fragment currentFragment = (Fragment) CompressorScreenView.findSettingsFragment(screenActivity);
                FragmentManager supportFragmentManager = screenActivity.getSupportFragmentManager();
                if (currentFragment == null || !"simpleOption".equals(currentFragment.getTag())) {
                    // If P() returns true, the branch stops without adding anything.
                    if (supportFragmentManager.P()) {
                        return;
                    }
                    supportFragmentManager.U(-1, 1);
                    // c("simpleOption") is called on the object built from the fragment manager,
                    // and e() receives the fixed container id, the new fragment and the same tag.
                    // A second P() check picks i(true, true) when true, or h() otherwise.
                    androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
                    transaction.c("simpleOption");
                    processingModelHolder4.screenView.getClass();
                    transaction.e(2131362788, simpleOptionDialogFragment, "simpleOption");
                    if (supportFragmentManager.P()) {
                        transaction.i(true, true);
                        return;
                    } else {
                        transaction.h();
                        return;
                    }
                }
                return;
            case 6:
                ProcessingModelHolder processingModelHolder5 = this.screen;
                Handler handler = processingModelHolder5.handler;
                // Scheduled first, 1000 ms out, whether or not the initial-load work below runs.
                handler.postDelayed(new DeferredRunnable(this, 1), 1000L);
                // Initial-load work runs only while initialLoad is set, in this order: hide the
                // loading view (8 is GONE) and its label (4 is INVISIBLE), set up views, refresh
                // the settings controller, then set up listeners.
                if (processingModelHolder5.initialLoad) {
                    LaunchRouter launchRouter2 = processingModelHolder5.router;
                    if (processingModelHolder5.initialLoad) {
                        launchRouter2.getClass();
                        ((CompressorScreenView) launchRouter2.holder).loadingView.setVisibility(8);
                        ((CompressorScreenView) launchRouter2.holder).loadingLabel.setVisibility(4);
                    }
                    processingModelHolder5.setupViews();
                    FragmentActivity loadedActivity = (FragmentActivity) launchRouter2.activity;
                    try {
                        ((CompressorScreenView) launchRouter2.holder).getClass();
                        CompressorScreenView.findSettingsFragment(loadedActivity).controller.refresh();
                    } catch (Exception unused3) {
                        FragmentUtils.onFragmentMissing(loadedActivity);
                    }
                    processingModelHolder5.setupListeners();
                }
                // Collects the positions of stream infos with a negative durationMs. For example,
                // durations [5000, -1, 3000, -1] give [1, 3], which then pick the same positions
                // from selectedFiles. This relies on both lists being in the same order.
                ArrayList arrayList = new ArrayList();
                Iterator it = processingModelHolder5.streamInfos.iterator();
                int i2 = 0;
                while (it.hasNext()) {
                    if (((MediaStreamInfo) it.next()).durationMs < 0) {
                        arrayList.add(Integer.valueOf(i2));
                    }
                    i2++;
                }
                if (!arrayList.isEmpty()) {
                    // The matching files go to FileDurationErrorDialog under SELECTED_FILE with a
                    // TITLE, and FileDurationFixCallback is set as its callback. A
                    // NullPointerException anywhere in this block means the dialog is not shown.
                    try {
                        ArrayList arrayList2 = new ArrayList();
                        Iterator it2 = arrayList.iterator();
                        while (it2.hasNext()) {
                            int intValue = ((Integer) it2.next()).intValue();
                            arrayList2.add((MediaFile) processingModelHolder5.selectedFiles.get(intValue));
                        }
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("SELECTED_FILE", arrayList2);
                        bundle2.putString("TITLE", "Folowing files duration invalid\n please specify manually");
                        processingModelHolder5.dialogFactory.getClass();
                        FileDurationErrorDialog fileDurationErrorDialog = new FileDurationErrorDialog();
                        fileDurationErrorDialog.setArguments(bundle2);
                        fileDurationErrorDialog.callback = new FileDurationFixCallback(processingModelHolder5);
                        processingModelHolder5.dialogManager.showDialog(fileDurationErrorDialog, "dialogTag");
                    } catch (NullPointerException unused4) {
                    }
                }
                // The pending message is taken and the field cleared before posting, so it is
                // shown only once, 1200 ms later, through TaggedTask code 19.
                String str = processingModelHolder5.pendingMessage;
                processingModelHolder5.pendingMessage = null;
                if (str != null) {
                    handler.postDelayed(new TaggedTask(19, processingModelHolder5, str, false), 1200L);
                    return;
                }
                return;
            case 7:
                this.screen.featureFiveUnlocked = true;
                return;
            default:
                // Any other action code marks the pending feature unlocked, posts RunnableTask
                // code 13 to the UI thread, and drops the pending task.
                ProcessingModelHolder processingModelHolder6 = this.screen;
                processingModelHolder6.pendingFeatureUnlocked = true;
                processingModelHolder6.activity.runOnUiThread(new RunnableTask(this, 13));
                processingModelHolder6.pendingTask = null;
                return;
        }
    }
}
