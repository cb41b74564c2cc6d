/*
 * RecyclerView row holder for batch check items. Its four view fields start null and are filled by
 * the adapter that inflates the row.
 */
package app.ui.compress;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CheckBatchViewHolder extends RecyclerView.ViewHolder {
    public TextView badge;
    public LinearLayout container;
    public ImageView icon;
    public TextView title;

    public CheckBatchViewHolder(View view) {
        super(view);
    }
}
