/*
 * Dismisses the AlertDialog it was given, then starts BatchScreenActivity from the holder's
 * activity with the boolean extra START_BATCH_PROCESS set to true. The mode chosen at construction
 * picks one of two switch branches, but both run the same three steps, so every mode value gives
 * the same outcome. QueueAndDismissTask posts it with mode 0 and ProcessingSetupTask with mode 1.
 */
package app.videocompressor.ui;

import android.app.AlertDialog;
import android.content.Intent;

import com.valronia.video_compressor.screens.batchProcessingScreen.BatchScreenActivity;

public final class OpenBatchScreenTask implements Runnable {
    public final int mode;
    public final AlertDialog dialog;
    public final ProcessingModelHolder screen;

    public OpenBatchScreenTask(ProcessingModelHolder processingModelHolder, AlertDialog alertDialog, int i) {
        this.mode = i;
        this.screen = processingModelHolder;
        this.dialog = alertDialog;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                Intent intent = new Intent(this.screen.activity, BatchScreenActivity.class);
                intent.putExtra("START_BATCH_PROCESS", true);
                this.screen.activity.startActivity(intent);
                break;
            default:
                this.dialog.dismiss();
                Intent intent2 = new Intent(this.screen.activity, BatchScreenActivity.class);
                intent2.putExtra("START_BATCH_PROCESS", true);
                this.screen.activity.startActivity(intent2);
                return;
        }
    }
}
