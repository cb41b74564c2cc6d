package ib;

import android.view.View;

import com.valronia.video_compressor.R;

/** A tap on a profile's hint chooses that profile. */
public class ProfileHintClickListener implements View.OnClickListener {
    private final VideoCompressorScreenView view;

    public ProfileHintClickListener(VideoCompressorScreenView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (v == view.smallFileHint) view.profileGroup.check(R.id.rb_small_file);
        else if (v == view.mediumFileHint) view.profileGroup.check(R.id.rb_medium_file);
        else if (v == view.largeFileHint) view.profileGroup.check(R.id.rb_large_file);
    }
}
