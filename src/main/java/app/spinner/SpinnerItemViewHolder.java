/*
 * Inflates one spinner row layout and keeps its three text views for reuse by the adapter.
 */
package app.spinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dialog.DialogEvent;

public final class SpinnerItemViewHolder extends DialogEvent {
    public final TextView labelView;
    public final TextView detailView;
    public final TextView badgeView;

    public SpinnerItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated with the parent for layout parameters but not attached, so the adapter can
        // return it. rootView comes from DialogEvent and needs a View cast.
        this.rootView = layoutInflater.inflate(2131558550, viewGroup, false);
        // Each text view is found by id within the row, and a missing id yields null.
        this.labelView = (TextView) ((View) this.rootView).findViewById(2131362895);
        this.detailView = (TextView) ((View) this.rootView).findViewById(2131362891);
        this.badgeView = (TextView) ((View) this.rootView).findViewById(2131362896);
    }
}
