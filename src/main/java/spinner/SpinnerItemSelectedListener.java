/*
 * Any selection, whatever its position or id, dispatches the same resolution event through the
 * settings holder. Clearing the selection does nothing.
 */
package spinner;

import android.view.View;
import android.widget.AdapterView;

import app.compression.ui.CompressionSettingsHolder;
import com.valronia.video_compressor.screens.common.Event;

/**
 * The compression settings' profile spinner listener (kind 1): the spinner shows with the custom
 * resolution profile, and a choice in it selects that profile on the settings' controllers.
 */
public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final CompressionSettingsHolder screen;
    public final int kind;

    public SpinnerItemSelectedListener(CompressionSettingsHolder screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // AdapterView also reports the initial selection after layout, so this event can fire once
        // without a user choice.
        screen.dispatchEvent(Event.ON_RESOLUTION_RB_SELECTED);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
