package app.progress;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valronia.video_compressor.screens.common.Event;
import com.valronia.video_compressor.screens.main.MainActivity;

/** A click on the processing screen, handed to each presenter listening to the screen. */
public final class ProgressClickListener implements View.OnClickListener {
    public final ProgressScreenBinding screen;
    public final Event event;

    public ProgressClickListener(ProgressScreenBinding screen, Event event) {
        this.screen = screen;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        for (Object item : screen.listeners) {
            ProcessingPresenter presenter = (ProcessingPresenter) item;
            switch (event) {
                case ON_STOP_BTN_CLICKED:
                    presenter.stop();
                    break;
                case ON_PLAY_BTN_CLICKED:
                    presenter.play();
                    break;
                case ON_SHARE_BTN_CLICKED:
                    presenter.share();
                    break;
                case ON_DONE_BTN_CLICKED:
                    presenter.done();
                    break;
                case ON_DISMISS_BTN_CLICKED: {
                    FragmentActivity activity = presenter.activity;
                    // Dismissing the root screen starts the main screen first, so the app is not
                    // left without one.
                    if (activity.isTaskRoot()) {
                        activity.startActivity(new Intent(activity, MainActivity.class));
                    }
                    activity.finish();
                    break;
                }
                case ON_ENABLE_BG_PROCESS_CLICKED:
                    presenter.enableBackgroundProcessing();
                    break;
                case DELETE_ORIGINAL_FILE:
                    presenter.deleteOriginalFile();
                    break;
                case DELETE_BUTTON_CLICKED:
                    // Only asks; the output is deleted when the user confirms.
                    presenter.confirmDeleteOutput();
                    break;
                case ON_BATCH_ITEM_LOCATION_BTN_CLICKED:
                    presenter.openFileLocation();
                    break;
                case COMPARE_OUTPUT:
                    presenter.compareOutput();
                    break;
                default:
                    break;
            }
        }
    }
}
