/*
 * Gives the legacy input screen a thin Java facade over the shared profile view model, so track
 * lists, settings and the batch queue live in one place. Almost every method forwards straight to
 * the model. The constructor resolves the model from the activity's view-model store under a fixed
 * key, so every holder built for the same activity gets the same instance and keeps its state
 * across recreation. The holder also carries a main-looper handler, the app component's batch job,
 * an observer that refreshes batch items and a launch router. After an unlock the screen calls
 * refreshUi and runDefaultAction.
 */
package app.videocompressor.ui;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.compressor.ProfileScreenViewModel;
import app.compressor.ScreenViewModelKey;
import app.feature.media.AppComponentHolder;
import app.launcher.LaunchRouter;
import app.media.probe.MediaStreamInfo;

import com.valronia.video_compressor.batch_processing.BatchJob;
import com.valronia.video_compressor.model.MediaFile;
import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.model.StreamSelection;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * The legacy input screen's (VidCompInputScreenActivity) model: the selection, the settings and the
 * batch queue are the profile screen's view model's (the same instance the screen's settings show),
 * so a job built here is built the way the profile screen builds it.
 */
public class ProcessingModelHolder {
    /** The view-model store key the profile screen uses for this screen's key. */
    static final String SCREEN_KEY = "VidCompInputScreen";

    public final FragmentActivity activity;
    public final ProfileScreenViewModel model;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Taken once from the app component at construction; the field is final, so the holder keeps
     * that same job.
     */
    public final BatchJob batchQueue = AppComponentHolder.getInstance().batchJob();
    public final BatchObserver batchObserver;
    /** The screen's views: holder is its CompressorScreenView. */
    public final LaunchRouter router;
    /** What runs once a premium feature is unlocked (posted by executePendingTask). */
    public Runnable pendingTask;

    public ProcessingModelHolder(FragmentActivity activity) {
        this.activity = activity;
        // The lookup depends on both the store and the string key: another key would yield a
        // separate model without this screen's selection or settings.
        this.model = new ViewModelProvider(activity.getViewModelStore(), new ScreenViewModelKey(SCREEN_KEY),
                activity.getDefaultViewModelCreationExtras())
                .get("ProfileScreenVM:" + SCREEN_KEY, ProfileScreenViewModel.class);
        // The observer is given the same model instance, so its refresh updates the list this
        // screen shows.
        this.batchObserver = new BatchObserver(model);
        this.router = new LaunchRouter(activity);
    }

    public ProcessingInfo buildProcessingInfo(String name, boolean keepOriginalAudio, int audioBitratePercent,
                                              ArrayList<StreamSelection> audio, ArrayList<StreamSelection> subtitles,
                                              ArrayList<StreamSelection> metadata, MediaStreamInfo streamInfo) {
        return model.createProcessingInfo(name, keepOriginalAudio, audioBitratePercent, audio, subtitles, metadata, streamInfo);
    }

    public MediaStreamInfo getStreamInfo(int index) {
        return model.mediaInfoAt(index);
    }

    public MediaFile getCurrentFile() {
        return model.getCurrentFile();
    }

    /** The special key ("_none", "_all", "_default") of a track list, as the batch settings take it. */
    public static String listToString(ArrayList<StreamSelection> tracks) {
        // Static and stateless; it only asks the view model's helper for the key.
        return ProfileScreenViewModel.selectedTrackKey(tracks);
    }

    /** Queues every selected file with these settings. */
    public void applySettings(String outputName, boolean keepOriginalNames, boolean audioDisabled, boolean keepOriginalAudio,
                              int audioBitratePercent, String audioKey, String subtitleKey, ArrayList<StreamSelection> metadata) {
        model.applySettings(outputName, keepOriginalNames, audioDisabled, keepOriginalAudio, audioBitratePercent,
                audioKey, subtitleKey, metadata);
    }

    /** With no pending task of its own, the unlocked action the settings deferred runs. */
    public void runDefaultAction() {
        // The deferred action is taken and cleared before it runs, so it fires at most once, even
        // if running it leads to another runDefaultAction call.
        Function0 action = model.gatekeeper.onChanged;
        model.gatekeeper.onChanged = null;
        // With no deferred action, the call does nothing.
        if (action != null) {
            action.invoke();
        }
    }

    /** Back from an unlock: premium may have changed, the settings redraw. */
    public void refreshUi() {
        // The model's resume pass rereads the state that may have changed while the unlock screen
        // was shown.
        model.onResume();
    }

    /** Refreshes the screen's list of the files going into the batch. */
    public static final class BatchObserver {
        private final ProfileScreenViewModel model;

        BatchObserver(ProfileScreenViewModel model) {
            this.model = model;
        }

        public void update() {
            model.refreshBatchItems();
        }
    }
}
