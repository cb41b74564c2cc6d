package ib;

import android.widget.RadioGroup;

import com.valronia.video_compressor.R;
import com.valronia.video_compressor.screens.common.Event;

/** The compression profile chosen on the old compressor screen: small, medium or large file. */
public class ProfileCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final VideoCompressorScreenView view;

    public ProfileCheckedListener(VideoCompressorScreenView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_small_file) view.notify(Event.ON_SMALL_FILE_RB_SELECTED, null);
        else if (checkedId == R.id.rb_medium_file) view.notify(Event.ON_MEDIUM_FILE_RB_SELECTED, null);
        else if (checkedId == R.id.rb_large_file) view.notify(Event.ON_LARGE_FILE_RB_SELECTED, null);
    }
}
