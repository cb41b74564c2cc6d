/*
 * Turns one view click into an action on every listener registered with a screen, with the screen
 * class, listener class and action all fixed when the dispatcher is built. onClick casts target
 * according to kind, walks a read-only view of that screen's listener set, and matches event for
 * each listener. The actions open preset, option and file-name dialogs, start activities, control
 * preview playback, log analytics or call presenter methods. Kind and event are final, so one
 * instance always repeats the same action. Instances share nothing except the static
 * FormatUtils.isBusy throttle flag that several branches read.
 */
package app.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsSession;
import app.analytics.DebugFlags;
import app.analytics.EventLogger;
import app.batch.list.BatchAdapter;
import app.batch.list.BatchItemActions;
import app.batch.list.BatchItemViewHolder;
import app.batch.list.CompletedItemViewHolder;
import app.compression.ui.CompressionScreenController;
import app.dialogs.CustomSettingsView;
import app.dialogs.SelectionCallback;
import app.dialogs.SliderModel;
import app.dispatch.DispatchRunnable;
import app.media.probe.MediaStreamInfo;
import app.processing3.FileIoManager;
import app.processing3.MediaRepository;
import app.processing3.ProcessingUiTask;
import app.progress.ProcessingPresenter;
import app.progress.ProcessingScreenCompactView;
import app.progress.ProcessingScreenView;
import app.ui.compress.InputDialogFragment;
import app.videocompressor.ui.CompressionCallbackImpl;
import app.videocompressor.ui.CompressorScreenView;
import app.videocompressor.ui.InputScreenActions;
import app.videocompressor.ui.PendingAction;
import com.valronia.video_compressor.batch_processing.BatchItem;
import com.valronia.video_compressor.constants.CompressionProfile;
import com.valronia.video_compressor.constants.PremiumStatus;
import com.valronia.video_compressor.model.MediaFile;
import com.valronia.video_compressor.model.OptionItem;
import com.valronia.video_compressor.processorFactory.ProcessorType;
import com.valronia.video_compressor.purchase.PurchaseHelper;
import com.valronia.video_compressor.screens.batchProcessingScreen.BatchScreenActivity;
import com.valronia.video_compressor.screens.common.Event;
import com.valronia.video_compressor.screens.main.MainActivity;
import com.valronia.video_compressor.screens.vidCompInputScreen.VidCompInputScreenActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fab.FabHost;
import fab.FabListener;

import helpers.FragmentUtils;

import screen.BaseScreen;

import navigation.ScreenNavigator;

import options.ViewModelHost;

import picker.ConfirmHost;
import picker.ConfirmListener;

import preview.PreviewHost;
import preview.PreviewListener;

import selection.OptionDialogFragment;

import streams.SubtitleStream;

import utils.FormatUtils;

/**
 * The kinds of the R8-merged OnClickDispatcher that stay out (4-7, 9, the legacy input screen's
 * kind, and kind 8's report-issue and noise-reducer clicks); kinds 0-3 and the rest of 8 compile
 * in OnClickDispatcher.java. Each moves back there when its host compiles.
 */
public final class OnClickDispatcher
implements View.OnClickListener {
    // Selects which kind of screen the target is and how its listeners get the event.
    public final int kind;
    /**
     * The screen whose listener set is read on every click. Its runtime class must match the cast
     * that kind selects, or the click throws ClassCastException.
     */
    public final BaseScreen target;
    /**
     * Picks the action inside the chosen branch. An event that the branch does not list makes the
     * click a no-op for every listener.
     */
    public final Event event;

    /**
     * Stores the three values as given and checks nothing, so a mismatched target and kind only
     * shows up when the view is clicked.
     */
    public OnClickDispatcher(BaseScreen target, Event event, int kind) {
        this.kind = kind;
        this.target = target;
        this.event = event;
    }

    @Override
    public final void onClick(View view) {
        // Each branch returns after walking its listeners, so only one branch runs per click. Any
        // kind outside 4 to 9, negatives included, falls to default and is treated as the
        // compressor input screen.
        switch (kind) {
            // Resolution, quality and frame rate all open the CUSTOM profile picker. They differ
            // only in the SelectionCallback mode (3, 1 and 2), which tells the callback which
            // setting to update. When no controller is attached, the click does nothing.
            case 4:
                // The set is wrapped in a read-only view rather than copied, so an empty set makes
                // the click do nothing. Every registered SliderModel gets the action, so two
                // models open two pickers.
                for (Object item : Collections.unmodifiableSet(((CustomSettingsView) this.target).listeners)) {
                    SliderModel model = (SliderModel) item;
                    switch (event) {
                        case ON_RESOLUTION_CONTAINER_CLICKED: {
                            CompressionScreenController controller = model.controller;
                            if (controller != null) {
                                controller.selectProfile(new SelectionCallback(model, 3), CompressionProfile.CUSTOM);
                            }
                            break;
                        }
                        case ON_CODEC_CONTAINER_CLICKED: {
                            // The title is read from each model's own context, not from one shared
                            // activity.
                            String title = model.context.getString(2131952651);
                            // The codec dialog passes the same string as both title and subtitle.
                            // The audio dialog below passes null as the subtitle.
                            model.showDialog("DIALOG_CHANGE_PRESET", title, title, model.codecSelection, false, true);
                            break;
                        }
                        case ON_QUALITY_CONTAINER_CLICKED: {
                            CompressionScreenController controller = model.controller;
                            if (controller != null) {
                                controller.selectProfile(new SelectionCallback(model, 1), CompressionProfile.CUSTOM);
                            }
                            break;
                        }
                        case ON_FRAME_RATE_CONTAINER_CLICKED: {
                            CompressionScreenController controller = model.controller;
                            if (controller != null) {
                                controller.selectProfile(new SelectionCallback(model, 2), CompressionProfile.CUSTOM);
                            }
                            break;
                        }
                        case ON_DELETE_AUDIO_CONTAINER_CLICKED:
                            // This uses the same tag and flags as the codec dialog, but its
                            // choices come from audioSelection instead of codecSelection.
                            model.showDialog("DIALOG_CHANGE_PRESET", model.context.getString(2131952651), null, model.audioSelection, false, true);
                            break;
                        default:
                            break;
                    }
                }
                return;
            case 5:
                // Each FabListener starts its own batch screen, so two registered listeners launch
                // BatchScreenActivity twice.
                for (Object item : Collections.unmodifiableSet(((FabHost) this.target).listeners)) {
                    FabListener listener = (FabListener) item;
                    switch (event) {
                        case ON_BATCH_FAB_CLICKED: {
                            Activity activity = listener.activity;
                            // The intent carries no extras and is started from the listener's own
                            // activity.
                            activity.startActivity(new Intent(activity, BatchScreenActivity.class));
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            case 6:
                for (Object item : Collections.unmodifiableSet(((ConfirmHost) this.target).listeners)) {
                    ConfirmListener listener = (ConfirmListener) item;
                    switch (event) {
                        case ON_CONFIRM_BTN_CLICKED: {
                            FragmentActivity activity = listener.activity;
                            // This value is read once for the empty check, but the branches below
                            // read listener.selectedFiles again.
                            List selectedFiles = listener.selectedFiles;
                            // A null or empty selection shows a toast and opens no screen. One
                            // file goes to the input screen with its details in the extras.
                            // Several files are first serialized and saved in the background, then
                            // the input screen opens with no extras.
                            if (selectedFiles != null && selectedFiles.size() != 0) {
                                Intent intent;
                                if (listener.selectedFiles.size() == 1) {
                                    Log.d("TAGTAG", "onConfirmBtnClicked: ");
                                    ScreenNavigator navigator = listener.navigator;
                                    MediaFile file = (MediaFile) listener.selectedFiles.get(0);
                                    // On this path the request type is always VIDEO_COMPRESSOR.
                                    // The multi-file path sends no type at all.
                                    ProcessorType type = ProcessorType.VIDEO_COMPRESSOR;
                                    // This intent is built on the navigator's activity, while the
                                    // multi-file intent and the startActivity call below use the
                                    // listener's activity.
                                    intent = new Intent((FragmentActivity) navigator.activity, VidCompInputScreenActivity.class);
                                    intent.putExtra("path", file.path);
                                    intent.putExtra("name", file.getName());
                                    intent.putExtra("duration", file.duration);
                                    intent.putExtra("requested_for", type);
                                    // The whole MediaFile goes in along with its separate path,
                                    // name and duration, so the input screen gets both the fields
                                    // and the object.
                                    intent.putExtra("SELECTED_FILE", file);
                                    // Calling file.uri.toString() throws if a selected file has no
                                    // uri.
                                    intent.putExtra("file_uri", file.uri.toString());
                                } else {
                                    // The list is serialized on the clicking thread before the
                                    // background task starts, so only the resulting string is
                                    // handed to the other thread.
                                    MediaRepository repository = listener.host.getMediaRepository();
                                    String serialized = repository.serializer.serialize(listener.selectedFiles);
                                    // The save runs on a background thread while the activity
                                    // starts right away, so the input screen can open before the
                                    // saved list is written.
                                    FileIoManager.runInBackground(new DispatchRunnable(11, repository, serialized));
                                    intent = new Intent(activity, VidCompInputScreenActivity.class);
                                }
                                // One startActivity call serves both the single-file and the
                                // multi-file intent.
                                activity.startActivity(intent);
                                break;
                            }
                            // This is reached only when selectedFiles is null or has size zero,
                            // because the break above ends every non-empty case.
                            FormatUtils.showToast(activity, 0, activity.getString(2131951971));
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            case 7:
                // Every PreviewListener on the host gets the event, and each acts on its own
                // player and activity.
                for (Object item : Collections.unmodifiableSet(((PreviewHost) this.target).listeners)) {
                    PreviewListener listener = (PreviewListener) item;
                    switch (event) {
                        // Cancel and close both stop playback and log the close. Cancel
                        // additionally writes a timestamped debug log line.
                        case ON_CANCEL_BTN_CLICKED:
                            Log.d("PreviewFragmentC", "oncancelBtnClicked: " + System.currentTimeMillis());
                            listener.player.stop();
                            // Both close paths log with the same screen name, whatever activity
                            // the listener holds.
                            DebugFlags.logClose(listener.activity, "VidCompInputScreenActivity");
                            break;
                        case ON_CLOSE_BTN_CLICKED:
                            listener.player.stop();
                            DebugFlags.logClose(listener.activity, "VidCompInputScreenActivity");
                            break;
                        case PLAY_TOP_VIDEO:
                            // The top and bottom play buttons differ only in which stored path
                            // goes to playVideo, with the listener's activity as the context.
                            FormatUtils.playVideo(listener.activity, listener.topVideoPath);
                            break;
                        case PLAY_BOTTOM_VIDEO:
                            FormatUtils.playVideo(listener.activity, listener.bottomVideoPath);
                            break;
                        default:
                            break;
                    }
                }
                return;
            case 8: {
                // The cast is done once before the loop because the button fields used below
                // belong to the view itself, not to each presenter.
                ProcessingScreenView screenView = (ProcessingScreenView) this.target;
                for (Object item : Collections.unmodifiableSet(screenView.listeners)) {
                    ProcessingPresenter presenter = (ProcessingPresenter) item;
                    switch (event) {
                        case REPORT_ISSUE_CLICKED:
                            presenter.reportIssue();
                            // The button is disabled after reportIssue returns, so the report runs
                            // first and the disabled button takes no more taps. With several
                            // presenters, each one reports and the button is set again.
                            screenView.reportIssueButton.setEnabled(false);
                            // The label is looked up through the context of the view's root, cast
                            // to View, rather than through a presenter's activity.
                            screenView.reportIssueButton.setText(((View) screenView.rootView).getContext().getResources().getString(2131952563));
                            break;
                        case ON_CLICK_OPEN_NOISE_REDUCER_V3: {
                            FragmentActivity activity = presenter.activity;
                            // The shared isBusy flag, set by throttle(500), drops repeat taps for
                            // about half a second, so double taps cannot open the noise reducer
                            // twice.
                            if (FormatUtils.isBusy) {
                                break;
                            }
                            // The throttle starts before the event is logged and the screen opens,
                            // so a tap rejected by isBusy logs nothing.
                            FormatUtils.throttle(500);
                            EventLogger.logEvent(activity, "denoise");
                            FormatUtils.openDenoise(activity);
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            }
            // This branch matches kind 8 but runs on the compact processing view.
            case 9: {
                // Same listener type as kind 8, but this view has its own button fields and
                // handles a much wider set of events.
                ProcessingScreenCompactView screenView = (ProcessingScreenCompactView) this.target;
                for (Object item : Collections.unmodifiableSet(screenView.listeners)) {
                    ProcessingPresenter presenter = (ProcessingPresenter) item;
                    switch (event) {
                        case ON_STOP_BTN_CLICKED:
                            presenter.stop();
                            break;
                        case ON_PLAY_BTN_CLICKED:
                            presenter.play();
                            break;
                        case ON_SHARE_BTN_CLICKED:
                            EventLogger.logEvent(presenter.activity, "share");
                            // Each tap starts a fresh thread for the share work, with no throttle,
                            // so repeated taps start one thread each. The share event is logged
                            // first, on the clicking thread.
                            new Thread(new ProcessingUiTask(presenter, 3)).start();
                            break;
                        case ON_DONE_BTN_CLICKED:
                            presenter.done();
                            break;
                        case ON_DISMISS_BTN_CLICKED: {
                            FragmentActivity activity = presenter.activity;
                            EventLogger.logEvent(activity, "dismiss");
                            // isTaskRoot is true when this activity is the first in its task. In
                            // that case MainActivity is started before finish(), so dismissing
                            // lands on the main screen instead of ending the task.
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
                            EventLogger.logEvent(presenter.activity, "delete");
                            // Nothing is deleted on this tap. Only a confirmation dialog opens,
                            // showing the result's file name under the DELETE_FILE tag.
                            presenter.dialogManager.showConfirmDialog(presenter.result.getFileName(), "DELETE_FILE");
                            break;
                        case ON_BATCH_ITEM_LOCATION_BTN_CLICKED:
                            presenter.openFileLocation();
                            break;
                        case COMPARE_OUTPUT:
                            presenter.compareOutput();
                            break;
                        case REPORT_ISSUE_CLICKED:
                            // Handled the same way as in kind 8, but on this compact view's own
                            // report button.
                            presenter.reportIssue();
                            screenView.reportIssueButton.setEnabled(false);
                            screenView.reportIssueButton.setText(((View) screenView.rootView).getContext().getResources().getString(2131952563));
                            break;
                        case ON_CLICK_REMOVE_AD_BUTTON: {
                            // The analytics event carries ProcessingScreen as its screen, while
                            // the purchase screen gets SingleProcessScreen as its source.
                            AnalyticsSession session = AnalyticsSession.getInstance();
                            FragmentActivity activity = presenter.activity;
                            session.logEvent(activity, "remove_ad_button_event", "ProcessingScreen");
                            PurchaseHelper.openPurchaseScreen(activity, "SingleProcessScreen", "remove_ad_button_event");
                            break;
                        }
                        case ON_CLICK_OPEN_NOISE_REDUCER_V3: {
                            FragmentActivity activity = presenter.activity;
                            // The same half-second guard as kind 8, with the same shared flag.
                            if (FormatUtils.isBusy) {
                                break;
                            }
                            FormatUtils.throttle(500);
                            EventLogger.logEvent(activity, "denoise");
                            FormatUtils.openDenoise(activity);
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            }
            default:
                // The listeners are typed as InputScreenActions, but every handled event casts
                // them to CompressionCallbackImpl. Any other implementation only gets through
                // events that fall to default.
                for (Object item : Collections.unmodifiableSet(((CompressorScreenView) this.target).listeners)) {
                    InputScreenActions actions = (InputScreenActions) item;
                    // Reset for each listener, so one listener's file name never carries into
                    // another's dialog. It stays empty unless the first file has a non-null name.
                    String inputFileName = "";
                    switch (event) {
                        case ON_COMPRESS_BTN_CLICKED: {
                            CompressionCallbackImpl callbacks = (CompressionCallbackImpl) actions;
                            List files = callbacks.files;
                            if (files != null && !files.isEmpty()) {
                                // Only the first file supplies inputFileName, even in batch mode.
                                String fileName = ((MediaStreamInfo) callbacks.files.get(0)).fileName;
                                if (fileName != null) {
                                    inputFileName = fileName;
                                }
                                // For example, a single file whose audioBitrate is 128000 sends
                                // 128000, while the same file in a batch sends 0.
                                boolean isBatch = callbacks.isBatch;
                                // Audio bitrate comes from the first file only in single mode; a
                                // batch always sends 0. The size check cannot fail here, because
                                // the list was already tested as non-empty.
                                int audioBitrate = !isBatch && callbacks.files.size() >= 1 ? ((MediaStreamInfo) callbacks.files.get(0)).audioBitrate : 0;
                                // The audio choices come ready-made from the callbacks, while the
                                // subtitle and channel lists are built fresh on each click.
                                ArrayList audioOptions = callbacks.getAudioOptions();
                                ArrayList<OptionItem> subtitleOptions = new ArrayList<>();
                                // In single mode the subtitle choices are "None" (selected by
                                // default) followed by one entry per actual stream, numbered from
                                // 1. For example, two streams give None, Subtitle 1, Subtitle 2. A
                                // batch gets the fixed choices None, First Stream (the default)
                                // and All.
                                if (!callbacks.isBatch && callbacks.files.size() >= 1) {
                                    MediaStreamInfo info = (MediaStreamInfo) callbacks.files.get(0);
                                    // Here None gets false and true as its two last flags. In
                                    // batch mode it gets false and false, and First Stream takes
                                    // the true flag instead.
                                    subtitleOptions.add(new OptionItem("None", "_none", null, false, true));
                                    int index = 0;
                                    // The index is increased before the label is built, so the
                                    // first stream is labelled "Subtitle 1" rather than "Subtitle
                                    // 0".
                                    while (index < info.getSubtitleStreams().size()) {
                                        SubtitleStream stream = (SubtitleStream) info.getSubtitleStreams().get(index);
                                        index++;
                                        // Each entry carries its stream's trackId as the id and
                                        // its trackInfo as the detail. A file with no subtitle
                                        // streams leaves None as the only choice.
                                        subtitleOptions.add(new OptionItem("Subtitle " + index, stream.trackId, stream.trackInfo, false, false));
                                    }
                                } else {
                                    subtitleOptions.add(new OptionItem("None", "_none", null, false, false));
                                    subtitleOptions.add(new OptionItem("First Stream", "_default", null, false, true));
                                    // All is the only subtitle choice whose fourth argument is
                                    // true.
                                    subtitleOptions.add(new OptionItem("All", "_all", null, true, false));
                                }
                                ArrayList<OptionItem> audioChannelOptions = new ArrayList<>();
                                // The channel list is fixed and the same in both modes. Original
                                // alone carries the last flag true, the flag that marks the
                                // default in the subtitle lists.
                                audioChannelOptions.add(new OptionItem("Original", "audio_channel_default", null, false, true));
                                audioChannelOptions.add(new OptionItem("Mono", "audio_channel_mono", null, false, false));
                                audioChannelOptions.add(new OptionItem("Stereo", "audio_channel_stereo", null, false, false));
                                audioChannelOptions.add(new OptionItem("2.1", "audio_channel_2_1", null, false, false));
                                audioChannelOptions.add(new OptionItem("5.1", "audio_channel_5_1", null, false, false));
                                audioChannelOptions.add(new OptionItem("7.1", "audio_channel_7_1", null, false, false));
                                // name() gives the enum constant's name, so the dialog gets the
                                // output format as a plain string.
                                String outputFormat = callbacks.outputFormat.name();
                                InputDialogFragment dialog = new InputDialogFragment();
                                Bundle bundle = new Bundle();
                                // Every value is stored under a fixed string key. A key renamed
                                // here must also be renamed wherever these arguments are read.
                                bundle.putString("fileId", "file_name_input_dialog");
                                bundle.putBoolean("isBatch", isBatch);
                                bundle.putInt("audioBitrate", audioBitrate);
                                // The lists go in through putSerializable, so their OptionItem
                                // elements must be Serializable whenever the bundle is saved.
                                bundle.putSerializable("audioOptions", audioOptions);
                                bundle.putSerializable("subtitleOptions", subtitleOptions);
                                bundle.putString("outputFormat", outputFormat);
                                bundle.putString("inputFileName", inputFileName);
                                bundle.putSerializable("audioChannelOptions", audioChannelOptions);
                                dialog.setArguments(bundle);
                                // The dialog cannot be cancelled, so it closes only through its
                                // own buttons. A reference is kept in callbacks.inputDialog so the
                                // callbacks can reach it later.
                                dialog.setCancelable(false);
                                callbacks.inputDialog = dialog;
                                // The dialog is shown through the support fragment manager of
                                // callbacks.activity, under the inputDialog tag.
                                dialog.show(callbacks.activity.getSupportFragmentManager(), "inputDialog");
                            }
                            break;
                        }
                        case ON_CHANGE_SPEED_CLICKED: {
                            CompressionCallbackImpl callbacks = (CompressionCallbackImpl) actions;
                            Context context = callbacks.activity;
                            // The title uses the same string resource as the kind 4 codec and
                            // audio pickers. The choices come from the callbacks' speedOptions.
                            String title = context.getResources().getString(2131952651);
                            String subtitle = context.getResources().getString(2131952014);
                            ArrayList speedOptions = callbacks.speedOptions;
                            // ViewModelHost builds the bundle with the same false and true flags
                            // that the kind 4 pickers pass to showDialog.
                            Bundle bundle = ViewModelHost.createOptionsBundle(title, subtitle, speedOptions, false, true);
                            OptionDialogFragment dialog = new OptionDialogFragment();
                            dialog.setArguments(bundle);
                            // The callback is set after the arguments and before show. It points
                            // at the same CompressionCallbackImpl that opened the dialog.
                            dialog.callback = callbacks;
                            dialog.show(callbacks.activity.getSupportFragmentManager(), "change_speed_dg");
                            break;
                        }
                        case ON_CHANGE_CODEC_CLICKED: {
                            CompressionCallbackImpl callbacks = (CompressionCallbackImpl) actions;
                            String subtitle = callbacks.activity.getResources().getString(2131952000);
                            ArrayList codecOptions = callbacks.codecOptions;
                            // Unlike the speed dialog, the codec dialog gets an empty title and
                            // only a subtitle. The change_codec_dg tag keeps it apart from
                            // change_speed_dg.
                            Bundle bundle = ViewModelHost.createOptionsBundle("", subtitle, codecOptions, false, true);
                            OptionDialogFragment dialog = new OptionDialogFragment();
                            dialog.setArguments(bundle);
                            dialog.callback = callbacks;
                            dialog.show(callbacks.activity.getSupportFragmentManager(), "change_codec_dg");
                            break;
                        }
                        case PREVIEW_BUTTON_CLICKED: {
                            CompressionCallbackImpl callbacks = (CompressionCallbackImpl) actions;
                            // Without premium or an unlocked preview, the preview waits for a purchase.
                            if (!PremiumStatus.isPremium() && !callbacks.previewUnlocked) {
                                // The deferred preview is stored on the callbacks before the
                                // purchase dialog opens, and it replaces any earlier
                                // pendingAction.
                                callbacks.pendingAction = new PendingAction(callbacks, 8);
                                callbacks.showPurchaseDialog("purchase_for_watch_preview");
                                break;
                            }
                            callbacks.showPreview();
                            break;
                        }
                        case FILE_LIST_EXPAND: {
                            CompressionCallbackImpl callbacks = (CompressionCallbackImpl) actions;
                            // Taps within one second of each other are throttled. Opening the file
                            // editor with -1 passes no specific file index. A null file list shows
                            // a notice instead of opening the editor.
                            if (FormatUtils.isBusy) {
                                break;
                            }
                            // The throttle starts before the null check, so even a tap that only
                            // shows the no-file notice blocks taps for the next second.
                            FormatUtils.throttle(1000);
                            if (callbacks.files == null) {
                                FragmentUtils.showNoFileSelected(callbacks.activity);
                                break;
                            }
                            callbacks.analytics.track("click_trim");
                            // A list that is empty but not null still reaches the editor, since
                            // only null is checked.
                            callbacks.openFileEditor(-1);
                            break;
                        }
                        case ON_CLICK_REMOVE_AD_BUTTON: {
                            CompressionCallbackImpl callbacks = (CompressionCallbackImpl) actions;
                            // The event is logged with VidCompInputScreen as the screen, while the
                            // purchase screen gets SettingsScreen as its source.
                            AnalyticsSession session = AnalyticsSession.getInstance();
                            FragmentActivity activity = callbacks.activity;
                            session.logEvent(activity, "remove_ad_button_event", "VidCompInputScreen");
                            PurchaseHelper.openPurchaseScreen(activity, "SettingsScreen", "remove_ad_button_event");
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
        }
    }
}

