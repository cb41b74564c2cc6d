/*
 * Applies settings the same way ProcessingSetupTask does: both lists are converted with
 * listToString and passed, with the name, three flags, count and options, to applySettings.
 * Afterwards it only posts ScreenActionRunnable action 0 to update the batch observer, leaving the
 * current screen as it is.
 */
package app.videocompressor.ui;

import java.util.ArrayList;

public final class SettingsRefreshTask implements Runnable {
    public final ArrayList firstList;
    public final ArrayList secondList;
    public final String name;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;
    public final int count;
    public final ArrayList options;
    public final ProcessingModelHolder screen;

    public SettingsRefreshTask(ProcessingModelHolder processingModelHolder, ArrayList arrayList, ArrayList arrayList2, String str, boolean z, boolean z2, boolean z3, int i, ArrayList arrayList3) {
        this.screen = processingModelHolder;
        this.firstList = arrayList;
        this.secondList = arrayList2;
        this.name = str;
        this.flagOne = z;
        this.flagTwo = z2;
        this.flagThree = z3;
        this.count = i;
        this.options = arrayList3;
    }

    @Override
    public final void run() {
        String u = ProcessingModelHolder.listToString(this.firstList);
        String u2 = ProcessingModelHolder.listToString(this.secondList);
        ProcessingModelHolder processingModelHolder = this.screen;
        processingModelHolder.applySettings(this.name, this.flagOne, this.flagTwo, this.flagThree, this.count, u, u2, this.options);
        // Posted only after applySettings returns, so the observer update sees the applied
        // settings.
        processingModelHolder.handler.post(new ScreenActionRunnable(processingModelHolder, 0));
    }
}
