/*
 * Holds the selected-files screen's views, including the adapter whose items SelectedFilesFragment
 * replaces and the empty view it hides after a load or an error.
 */
package app.filepicker;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.BaseScreen;

import app.media.list.MediaListAdapter;

public final class SelectedFilesViewHolder extends BaseScreen {
    public Button confirmButton;
    public RecyclerView recyclerView;
    public MediaListAdapter adapter;
    public LinearLayout emptyView;
    public TextView titleView;
}
