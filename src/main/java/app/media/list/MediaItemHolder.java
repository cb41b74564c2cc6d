package app.media.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps MediaItemViewHolder so RecyclerView can manage the row; the inner holder's rootView must
 * already be inflated.
 */
public final class MediaItemHolder extends RecyclerView.ViewHolder {

    public final MediaItemViewHolder holder;

    public MediaItemHolder(MediaItemViewHolder holder) {
        super((View) holder.rootView);
        this.holder = holder;
    }
}
