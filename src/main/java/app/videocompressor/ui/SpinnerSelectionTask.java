/*
 * Unlocks one of two spinner options on the holder after an item is picked. It sets the matching
 * unlocked flag, applies the item, drops the pending task, refreshes the UI, and finally clears
 * the premium mark on every item in that option's list. Kind 0 handles the first option, and any
 * other kind handles the second.
 */
package app.videocompressor.ui;

import com.valronia.video_compressor.screens.videoCompressorScreen.spinnerListItem.Item;

import java.util.Iterator;

public final class SpinnerSelectionTask implements Runnable {
    public final int kind;
    public final Item item;
    public final ProcessingModelHolder screen;

    public SpinnerSelectionTask(ProcessingModelHolder processingModelHolder, Item item, int i) {
        this.kind = i;
        this.screen = processingModelHolder;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ProcessingModelHolder processingModelHolder = this.screen;
                processingModelHolder.firstOptionUnlocked = true;
                processingModelHolder.applyFirstOption(this.item);
                // With pendingTask null, a later ScreenActionRunnable action 1 falls back to
                // runDefaultAction instead of running an old task.
                processingModelHolder.pendingTask = null;
                processingModelHolder.refreshUi();
                // Premium marks are cleared after refreshUi, so that refresh still sees the items
                // marked as premium.
                Iterator it = processingModelHolder.firstOptionItems.iterator();
                while (it.hasNext()) {
                    ((Item) it.next()).premium = false;
                }
                return;
            default:
                ProcessingModelHolder processingModelHolder2 = this.screen;
                processingModelHolder2.secondOptionUnlocked = true;
                processingModelHolder2.applySecondOption(this.item);
                processingModelHolder2.pendingTask = null;
                processingModelHolder2.refreshUi();
                // Same clearing as kind 0, but on the second option's item list.
                Iterator it2 = processingModelHolder2.secondOptionItems.iterator();
                while (it2.hasNext()) {
                    ((Item) it2.next()).premium = false;
                }
                return;
        }
    }
}
