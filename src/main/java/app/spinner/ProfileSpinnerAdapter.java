/*
 * Spinner adapter with two behaviors, chosen by constructor and fixed in kind. Kind 0 draws Item
 * rows through SpinnerItemViewHolder for both the closed and drop-down views, and keeps
 * ArrayAdapter's ids. Kind 1 keeps ArrayAdapter's standard views but reports each position as its
 * item id and declares the ids stable.
 */
package app.spinner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valronia.video_compressor.screens.videoCompressorScreen.spinnerListItem.Item;

public final class ProfileSpinnerAdapter extends ArrayAdapter {
    public final int kind;

    public ProfileSpinnerAdapter(Context context, int i) {
        super(context, i);
        this.kind = 0;
    }

    @Override // android.widget.ArrayAdapter
    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        switch (this.kind) {
            case 0:
                return getView(i, view, viewGroup);
            default:
                return super.getDropDownView(i, view, viewGroup);
        }
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final long getItemId(int i) {
        switch (this.kind) {
            case 0:
                return super.getItemId(i);
            default:
                return i;
        }
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.kind) {
            case 0:
                // A row is inflated only when no recycled view is given, and its holder is stored
                // as the tag so later calls skip the lookups. A recycled view must carry a
                // SpinnerItemViewHolder tag, or the cast below throws.
                if (view == null) {
                    SpinnerItemViewHolder spinnerItemViewHolder = new SpinnerItemViewHolder(LayoutInflater.from(getContext()), viewGroup);
                    View view2 = (View) spinnerItemViewHolder.rootView;
                    view2.setTag(spinnerItemViewHolder);
                    view = view2;
                }
                // Items in this adapter must be Item instances, or this cast throws.
                Item item = (Item) getItem(i);
                SpinnerItemViewHolder spinnerItemViewHolder2 = (SpinnerItemViewHolder) view.getTag();
                TextView textView2 = spinnerItemViewHolder2.badgeView;
                spinnerItemViewHolder2.labelView.setText(item.label);
                spinnerItemViewHolder2.detailView.setText(item.secondaryText);
                // The badge is VISIBLE when the item has a pro icon and GONE otherwise, so a
                // recycled row never keeps a stale badge state.
                if (item.getProIcon() != null) {
                    textView2.setVisibility(0);
                } else {
                    textView2.setVisibility(8);
                }
                // Clears focus from whichever view holds it in the host Activity. If the context
                // is not an Activity or anything else throws, the error is swallowed and the row
                // is still returned.
                try {
                    View currentFocus = ((Activity) view.getContext()).getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                } catch (Exception unused) {
                }
                return view;
            default:
                return super.getView(i, view, viewGroup);
        }
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter
    public final boolean hasStableIds() {
        switch (this.kind) {
            case 0:
                return super.hasStableIds();
            default:
                return true;
        }
    }

    /**
     * This four-argument constructor selects kind 1.
     */
    public ProfileSpinnerAdapter(Context context, int i, int i2, Object[] itemArr) {
        super(context, i, i2, itemArr);
        this.kind = 1;
    }
}
