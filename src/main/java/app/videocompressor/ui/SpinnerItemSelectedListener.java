/*
 * Forwards a spinner selection on the compressor screen to every listener in the screen's
 * listeners set. Each listener is cast to ThumbnailAdapter and then to ProcessingModelHolder, and
 * onOptionSelected is called with the selected Item and its position. The two kind values lead to
 * branches with identical steps.
 */
package app.videocompressor.ui;

import android.view.View;
import android.widget.AdapterView;

import com.valronia.video_compressor.screens.videoCompressorScreen.spinnerListItem.Item;

import java.util.Collections;
import java.util.Iterator;

public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final CompressorScreenView screen;

    public SpinnerItemSelectedListener(CompressorScreenView videoCompressorScreen, int i) {
        this.kind = i;
        this.screen = videoCompressorScreen;
    }

    private final void clearSelection(AdapterView adapterView) { }

    private final void resetSelection(AdapterView adapterView) { }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        int i2 = this.kind;
        CompressorScreenView videoCompressorScreen = this.screen;
        switch (i2) {
            case 0:
                // The item comes from getSelectedItem() rather than from the position argument,
                // and is passed on unchanged even when null.
                Item item = (Item) adapterView.getSelectedItem();
                // Every registered listener must be a ProcessingModelHolder. Otherwise the cast
                // throws ClassCastException and the remaining listeners are not notified.
                Iterator it = Collections.unmodifiableSet(videoCompressorScreen.listeners).iterator();
                while (it.hasNext()) {
                    ThumbnailAdapter thumbnailAdapter = (ThumbnailAdapter) it.next();
                    ((ProcessingModelHolder) thumbnailAdapter).onOptionSelected(item, i);
                }
                return;
            default:
                Item item2 = (Item) adapterView.getSelectedItem();
                Iterator it2 = Collections.unmodifiableSet(videoCompressorScreen.listeners).iterator();
                while (it2.hasNext()) {
                    ThumbnailAdapter thumbnailAdapter2 = (ThumbnailAdapter) it2.next();
                    ((ProcessingModelHolder) thumbnailAdapter2).onOptionSelected(item2, i);
                }
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        int i = this.kind;
    }
}
