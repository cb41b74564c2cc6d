/*
 * View holder carrying an icon and a title view. The constructor sets neither, so both stay null
 * until assigned.
 */
package app.ui.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageTextViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;

    public TextView title;
    public ImageTextViewHolder(View view) { super(view); }
}
