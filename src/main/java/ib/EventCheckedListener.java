package ib;

import android.widget.CompoundButton;

import com.valronia.video_compressor.screens.common.Event;

/** A checkbox of the old compressor screen, told as its event with the new state. */
public class EventCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final VideoCompressorScreenView view;
    private final Event event;

    public EventCheckedListener(VideoCompressorScreenView view, Event event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        view.notify(event, checked);
    }
}
