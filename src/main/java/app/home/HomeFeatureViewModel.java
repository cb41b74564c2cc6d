/*
 * Handles a home-screen feature tap: unless the click guard throttles it, the chosen option is
 * mapped to an analytics name, a click event is logged on a fresh thread when an activity is in
 * front, and the media picker is opened for one audio or video file with the option passed
 * through.
 */
package app.home;

import app.noise.ClickGuard;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import app.analytics.AnalyticsEventTask;
import app.navigation.ScreenNavigator;
import app.bundle.BundleFactory;

import kotlin.collections.CollectionsKt;

import com.draranor.mediaPicker.data.enums.MediaType;
import com.draranor.mediaPicker.data.enums.PickMode;
import com.valronia.video_compressor.noise_reducer_v3.data.enums.FilePickOption;

public final class HomeFeatureViewModel extends ViewModel {

    // While the guard rejects a call, the selection is ignored.
    public final ClickGuard backgroundTask = new ClickGuard(3);

    public HomeFeatureViewModel() {
    }

    public void onFeatureSelected(FilePickOption selectedOption) {
        if (backgroundTask.isThrottled()) {
            return;
        }

        String featureEventName;
        // Only MUSIC_SEPARATOR gets its own event name; every other option is logged as
        // noise_reducer.
        switch (selectedOption) {
            case MUSIC_SEPARATOR:
                featureEventName = "split_music_and_vocal";
                break;
            default:
                featureEventName = "noise_reducer";
                break;
        }
        Activity activeActivity = ScreenNavigator.getActiveActivity();
        // Without an active activity the event is dropped, but the picker below still opens.
        if (activeActivity != null) {
            Bundle selectEvent = BundleFactory.create("impression", featureEventName);
            new Thread(new AnalyticsEventTask(activeActivity, "home_screen_feature_click_event",
                    selectEvent)).start();
        }

        ScreenNavigator.openMediaPicker(
                CollectionsKt.arrayListOf(new MediaType[]{MediaType.AUDIO, MediaType.VIDEO}),
                PickMode.SINGLE, selectedOption);
    }
}
