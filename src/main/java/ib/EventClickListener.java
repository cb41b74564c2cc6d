package ib;

import android.view.View;

import com.valronia.video_compressor.screens.common.Event;

/** A click on the old compressor screen, told as its event. */
public class EventClickListener implements View.OnClickListener {
    private final VideoCompressorScreenView view;
    private final Event event;

    public EventClickListener(VideoCompressorScreenView view, Event event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        view.notify(event, null);
    }
}
