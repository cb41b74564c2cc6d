/*
 * Builds the video compressor screen: a screen view object is created and its root layout
 * inflated, child widgets are looked up through that object, and some of them are kept as fields
 * on it. Listeners that hold the same screen view object and an Event value are then attached to
 * the button, checkboxes, seek bars, profile group and hint texts, and the root is set as the
 * activity's content. The root must be assigned before any lookup runs. The lifecycle overrides do
 * no work beyond calling through to BaseActivity.
 */
package com.valronia.video_compressor.screens.videoCompressorScreen;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valronia.video_compressor.R;
import com.valronia.video_compressor.screens.common.BaseActivity;
import com.valronia.video_compressor.screens.common.Event;

import ib.ProfileCheckedListener;
import ib.ProfileHintClickListener;
import ib.EventClickListener;
import ib.EventCheckedListener;
import ib.EventSeekBarListener;
import ib.VideoCompressorScreenView;

import java.util.Random;

public class VideoCompressorActivity extends BaseActivity {




    /**
     * Marked final, like every lifecycle override here, so a subclass cannot replace how the
     * screen is built. savedInstanceState is only passed to the superclass, so the widgets start
     * from their layout state rather than from any state this method restores.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Android requires the superclass call in onCreate, and the platform raises an exception
        // if it is skipped.
        super.onCreate(savedInstanceState);

        // The inflater comes from the view factory held by the composition root, not from the
        // activity's own getLayoutInflater.
        LayoutInflater inflater = getCompositionRoot().getViewMvcFactory().layoutInflater;
        // A new screen view is made on each onCreate, so a recreated activity gets fresh widgets
        // and listeners.
        VideoCompressorScreenView videoCompressorScreenView = new VideoCompressorScreenView();
        // The layout is inflated with a null root and attachToRoot false, so it is not attached
        // anywhere yet. root must be set here, before any findView(...) lookup below.
        videoCompressorScreenView.root = inflater.inflate(R.layout.layout_video_compressor, null, false);
        // Debug log only; it marks that the layout was inflated.
        Log.d("Tobin","VideoCompressorScreenView: layout_video_compressor");


        // extract references

        TextView tv_file_name = videoCompressorScreenView.findView(R.id.tv_file_name);
        TextView tv_file_duration = videoCompressorScreenView.findView(R.id.tv_file_duration);
        TextView tv_video_resolution = videoCompressorScreenView.findView(R.id.tv_video_resolution);
        TextView tv_file_size = videoCompressorScreenView.findView(R.id.tv_file_size);
        TextView tv_estimated_size = videoCompressorScreenView.findView(R.id.tv_estimated_size);
        TextView tv_sb_resolution = videoCompressorScreenView.findView(R.id.tv_sb_resolution);
        TextView tv_sb_bitrate = videoCompressorScreenView.findView(R.id.tv_sb_bitrate);
        TextView tv_resolution_percentage = videoCompressorScreenView.findView(R.id.tv_resolution_percentage);
        TextView tv_bitrate_percentage = videoCompressorScreenView.findView(R.id.tv_bitrate_percentage);
        TextView tv_size_hint_msg = videoCompressorScreenView.findView(R.id.tv_size_hint_msg);
        ImageView iv_thumbnail = videoCompressorScreenView.findView(R.id.iv_thumbnail);


        // Unlike the local references above, which go out of scope when onCreate returns, these
        // widgets are stored on the screen view object that every listener below is given.
        videoCompressorScreenView.customCheckBox = videoCompressorScreenView.findView(R.id.cb_custom);
        videoCompressorScreenView.highQualityCheckBox = videoCompressorScreenView.findView(R.id.cb_high_quality);
        Spinner resolution_spinner = videoCompressorScreenView.findView(R.id.spinner_resolution);
        Spinner format_spinner = videoCompressorScreenView.findView(R.id.spinner_format);
        videoCompressorScreenView.resolutionSeekBar = videoCompressorScreenView.findView(R.id.sb_resolution);
        videoCompressorScreenView.bitrateSeekBar = videoCompressorScreenView.findView(R.id.sb_bitrate);
        videoCompressorScreenView.compressButton = videoCompressorScreenView.findView(R.id.btn_compress);

        ConstraintLayout resolution_bitrate_seek_bar_container = videoCompressorScreenView.findView(R.id.resolution_bitrate_seek_bar_container);
        ConstraintLayout estimated_size_container = videoCompressorScreenView.findView(R.id.estimated_size_container);
        ConstraintLayout input_files_list_container = videoCompressorScreenView.findView(R.id.input_files_list_container);
        ConstraintLayout input_file_details_container_main = videoCompressorScreenView.findView(R.id.input_file_details_container_main);

        LinearLayout indeterminate_progress_indicator = videoCompressorScreenView.findView(R.id.indeterminate_progress_indicator);
        TextView pb_txt = videoCompressorScreenView.findView(R.id.pbText);
        // bottom or top ad holder, picked at random
        LinearLayout ad_holder = videoCompressorScreenView.findView((new Random().nextInt(10) < 5) ? R.id.ad_holder : R.id.ad_holder_top);

        // Two ad holder ids exist in the layout. nextInt(10) returns 0 to 9, so values 0 to 4 pick
        // the bottom holder and 5 to 9 the top one, a 50/50 choice made again on each onCreate.
        LinearLayout fab_btn_container = videoCompressorScreenView.findView(R.id.fab_btn_container);
        // The profile group is kept on the screen view because ProfileCheckedListener is built
        // from that object.
        videoCompressorScreenView.profileGroup = videoCompressorScreenView.findView(R.id.rg_compression_profiles);

        // The three hint views are stored so they can share one click listener below.
        videoCompressorScreenView.smallFileHint = videoCompressorScreenView.findView(R.id.tv_hint_rb_small_file);
        videoCompressorScreenView.mediumFileHint = videoCompressorScreenView.findView(R.id.tv_hint_rb_medium_file);
        videoCompressorScreenView.largeFileHint = videoCompressorScreenView.findView(R.id.tv_hint_rb_large_file);

        ScrollView scroll_view_tweak_components = videoCompressorScreenView.findView(R.id.scroll_view_tweak_components);

        // bind listeners

        videoCompressorScreenView.compressButton.setOnClickListener(new EventClickListener(videoCompressorScreenView,Event.ON_COMPRESS_BTN_CLICKED));
        // Both checkboxes share the listener class EventCheckedListener. The Event value passed in is the only
        // thing telling the two sources apart.
        videoCompressorScreenView.customCheckBox.setOnCheckedChangeListener(new EventCheckedListener(videoCompressorScreenView,Event.CUSTOM_CHECKBOX_CHANGED));
        videoCompressorScreenView.highQualityCheckBox.setOnCheckedChangeListener(new EventCheckedListener(videoCompressorScreenView,Event.HIGH_QUALITY_CHECKBOX_CHANGED));
        // Both seek bars share the listener class EventSeekBarListener and are told apart only by their Event value.
        videoCompressorScreenView.resolutionSeekBar.setOnSeekBarChangeListener(new EventSeekBarListener(videoCompressorScreenView,Event.ON_RESOLUTION_SEEK_BAR_CHANGED));
        videoCompressorScreenView.bitrateSeekBar.setOnSeekBarChangeListener(new EventSeekBarListener(videoCompressorScreenView,Event.ON_BITRATE_SEEK_BAR_CHANGED));
        // Unlike the checkbox and seek bar listeners, this listener is given no Event value.
        videoCompressorScreenView.profileGroup.setOnCheckedChangeListener(new ProfileCheckedListener(videoCompressorScreenView));

        // One listener instance serves all three hints, so it can tell them apart only by the View
        // that onClick receives.
        View.OnClickListener listener = new ProfileHintClickListener(videoCompressorScreenView);

        videoCompressorScreenView.smallFileHint.setOnClickListener(listener);
        videoCompressorScreenView.mediumFileHint.setOnClickListener(listener);
        videoCompressorScreenView.largeFileHint.setOnClickListener(listener);

        // The view built above is the screen's content (it is attached nowhere else).
        setContentView(videoCompressorScreenView.root);
    }

    /**
     * Only calls through to BaseActivity. Being final, these lifecycle hooks cannot be used by a
     * subclass to add start or stop behaviour.
     */
    @Override
    public final void onStart() {

        super.onStart();

    }

    @Override
    public final void onResume() {

        super.onResume();

    }

    @Override
    public final void onPause() {

        super.onPause();

    }

    /**
     * Android requires the superclass call in each of these lifecycle methods.
     */
    @Override
    public final void onStop() {

        super.onStop();

    }

    /**
     * No listeners are removed here. The widgets and the screen view they point to are only
     * reachable through this activity's content view.
     */
    @Override
    public final void onDestroy() {

        super.onDestroy();
    }
}
