/*
 * Inflates one media-list row and keeps its title, size, date and thumbnail views for
 * MediaListAdapter to fill. mediaFile starts unset and is assigned at bind time. The row view is
 * stored in rootView, inherited from DialogEvent, which MediaItemHolder hands to RecyclerView.
 */
package app.media.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dialog.DialogEvent;

import com.valronia.video_compressor.model.MediaFile;

public final class MediaItemViewHolder extends DialogEvent {

    public MediaFile mediaFile;
    public final TextView titleView;
    public final TextView sizeView;
    public final TextView dateView;
    public final ImageView thumbnailView;

    public MediaItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView, as ViewHolder
        // views require.
        View view = layoutInflater.inflate(2131558545, viewGroup, false);
        this.rootView = view;
        this.titleView = view.findViewById(2131362179);
        this.sizeView = ((View) this.rootView).findViewById(2131362765);
        this.dateView = ((View) this.rootView).findViewById(2131362287);
        this.thumbnailView = ((View) this.rootView).findViewById(2131362285);
        ((View) this.rootView).findViewById(2131362338);
    }
}
