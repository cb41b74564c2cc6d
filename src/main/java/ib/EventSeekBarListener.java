package ib;

import android.widget.SeekBar;

import com.valronia.video_compressor.screens.common.Event;

/** A seek bar of the old compressor screen, told as its event with the progress the user set. */
public class EventSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final VideoCompressorScreenView view;
    private final Event event;

    public EventSeekBarListener(VideoCompressorScreenView view, Event event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) view.notify(event, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
