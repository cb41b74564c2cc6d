/*
 * Screen controller that receives the selected-files list through ListCallback and shows it, or on
 * failure shows an error dialog tagged SELECTED_FILES_RETRIEVE_ERROR_DIALOG. onEvent listens for
 * clicks on dialogs with that tag and finishes the activity on the positive button, so the tag
 * string in onListError and onEvent must stay identical. Both callbacks return early unless
 * FormatUtils.isFragmentAdded accepts the held activity, and both hide the empty view with
 * View.GONE.
 */
package app.filepicker;

import ads.InterstitialListener;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.valronia.video_compressor.dialogs.infoDialog.InfoDialogDismissedEvent$ClickedButton;

import app.compose.lambdas.ComposeContent;

import dialog.DialogManager;

import eventbus.EventBus;
import eventbus.Subscribe;

import java.util.ArrayList;

import app.launcher.LaunchRouter;

import app.media.list.MediaListAdapter;

import org.greenrobot.eventbus.ThreadMode;

import app.processing3.ListCallback;

import app.screens.InfoDialogClickEvent;
import screens.InfoDialogs;

import app.support2.FormatUtils;

public final class SelectedFilesFragment implements ListCallback {
    public InterstitialListener coroutineScope;
    public DialogManager dialogManager;
    public ComposeContent router;
    public EventBus eventBus;
    public FragmentActivity fragment;
    public LaunchRouter host;
    public ArrayList selectedFiles;
    public SelectedFilesViewHolder viewHolder;

    @Override
    public final void onListLoaded(final ArrayList all) {
        if (!FormatUtils.isFragmentAdded(this.fragment)) {
            return;
        }
        this.viewHolder.emptyView.setVisibility(8);
        // selectedFiles and the adapter's items now refer to the same list object;
        // notifyDataSetChanged is required because the adapter field is assigned directly.
        this.selectedFiles = all;
        final MediaListAdapter adapter = this.viewHolder.adapter;
        adapter.items = all;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onListError() {
        if (!FormatUtils.isFragmentAdded(this.fragment)) {
            return;
        }

        this.viewHolder.emptyView.setVisibility(8);
        final Context context = (Activity) this.host.context;
        this.dialogManager.show(InfoDialogs.create(
            context.getString(2131952616),
            context.getString(2131951843)
        ), "SELECTED_FILES_RETRIEVE_ERROR_DIALOG");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final InfoDialogClickEvent event) {
        if (((String)event.tag).equals("SELECTED_FILES_RETRIEVE_ERROR_DIALOG")) {
            // Any other button leaves the activity running.
            if (event.clickedButton == InfoDialogDismissedEvent$ClickedButton.POSITIVE) {
                this.fragment.finish();
            }
        }
    }
}
