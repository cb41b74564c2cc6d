/*
 * On a touch release, builds a text summary of the format adapter's entries and the spinner's
 * current selection and records it with NavigationTracker under "Format options".
 * FormatOptionsFocusListener clears that record when the window regains focus. The touch is never
 * consumed, so the spinner still handles it normally.
 */
package app.videocompressor.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import app.adapters.ProfileSpinnerAdapter;
import app.processing.status.NavigationTracker;
import app.strings.StringFormatter;
import com.valronia.video_compressor.screens.videoCompressorScreen.spinnerListItem.Item;

public final class FormatOptionsTouchListener implements View.OnTouchListener {
    public final Spinner spinner;
    public final CompressorScreenView screen;

    public FormatOptionsTouchListener(CompressorScreenView videoCompressorScreen, Spinner spinner) {
        this.screen = videoCompressorScreen;
        this.spinner = spinner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 1 is ACTION_UP. Every other action returns early, and returning false lets the
        // view process the event.
        if (motionEvent.getAction() != 1) {
            return false;
        }
        CompressorScreenView screen = this.screen;
        String summary = null;
        ProfileSpinnerAdapter profileSpinnerAdapter = screen.formatAdapter;
        if (profileSpinnerAdapter != null) {
            StringBuilder sb2 = new StringBuilder();
            for (int i = 0; i < screen.formatAdapter.getCount(); i++) {
                Item item = (Item) screen.formatAdapter.getItem(i);
                if (item != null) {
                    // Entries are joined with commas and premium ones get a suffix. For example,
                    // item A and premium item B give "A, B — premium".
                    if (sb2.length() > 0) {
                        sb2.append(", ");
                    }
                    sb2.append(item.name);
                    if (item.premium) {
                        sb2.append(" \u2014 premium");
                    }
                }
            }
            // With no adapter, or no non-null items, summary stays null and the tracker receives
            // null.
            if (sb2.length() != 0) {
                Object selectedItem2 = this.spinner.getSelectedItem();
                if (selectedItem2 instanceof Item) {
                    sb2.append(". Currently ");
                    sb2.append(((Item) selectedItem2).name);
                }
                summary = StringFormatter.concat("options: ", sb2);
            }
        }
        NavigationTracker.setOpenedItem("Format options", summary);
        return false;
    }
}
