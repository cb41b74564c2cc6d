/*
 * Carries settings chosen in a dialog, converts the first two lists to strings with
 * ProcessingModelHolder.listToString, and passes everything to the holder's applySettings. It then
 * posts OpenBatchScreenTask mode 1 to the holder's handler, which dismisses the dialog and opens
 * the batch screen. The screen change therefore happens as a later handler step, after the
 * settings have been applied.
 */
package app.videocompressor.ui;

import android.app.AlertDialog;

import java.util.ArrayList;

public final class ProcessingSetupTask implements Runnable {
    public final ArrayList firstList;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;
    public final int mode;
    public final String name;
    public final AlertDialog dialog;
    public final ProcessingModelHolder screen;
    public final ArrayList secondList;
    public final ArrayList thirdList;

    public ProcessingSetupTask(ProcessingModelHolder processingModelHolder, String str, boolean z, boolean z2, boolean z3, int i, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, AlertDialog alertDialog) {
        this.screen = processingModelHolder;
        this.name = str;
        this.flagOne = z;
        this.flagTwo = z2;
        this.flagThree = z3;
        this.mode = i;
        this.firstList = arrayList;
        this.secondList = arrayList2;
        this.thirdList = arrayList3;
        this.dialog = alertDialog;
    }

    @Override
    public final void run() {
        String u = ProcessingModelHolder.listToString(this.firstList);
        String u2 = ProcessingModelHolder.listToString(this.secondList);
        ProcessingModelHolder processingModelHolder = this.screen;
        processingModelHolder.applySettings(this.name, this.flagOne, this.flagTwo, this.flagThree, this.mode, u, u2, this.thirdList);
        // Only the third list is passed as a list. The first two reach applySettings already
        // converted to strings.
        processingModelHolder.handler.post(new OpenBatchScreenTask(processingModelHolder, this.dialog, 1));
    }
}
