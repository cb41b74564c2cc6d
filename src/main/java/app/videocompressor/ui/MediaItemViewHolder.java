/*
 * A RecyclerView view holder with four public view fields that start out null. The constructor
 * only passes the item view to the superclass, so whoever creates a holder must assign the fields.
 */
package app.videocompressor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

public final class MediaItemViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView thumbnail;
    public Group badgeGroup;
    public View selectionOverlay;

    public MediaItemViewHolder(View itemView) {
        super(itemView);
    }
}
