package ib;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.valronia.video_compressor.screens.common.Event;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * View of the old compressor screen (layout_video_compressor): its root, the controls its
 * listeners read back (custom and high-quality checkboxes, resolution and bitrate seek bars,
 * compress button, profile group and the profile hints), and the listeners its events go to.
 */
public class VideoCompressorScreenView {
    public interface Listener {
        void onEvent(Event event, Object value);
    }

    public final Set<Listener> listeners = new LinkedHashSet<>();
    public View root;
    public CompoundButton customCheckBox;
    public CompoundButton highQualityCheckBox;
    public SeekBar resolutionSeekBar;
    public SeekBar bitrateSeekBar;
    public View compressButton;
    public RadioGroup profileGroup;
    public View smallFileHint;
    public View mediumFileHint;
    public View largeFileHint;

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) root.findViewById(id);
    }

    public void notify(Event event, Object value) {
        for (Listener listener : listeners) listener.onEvent(event, value);
    }
}
