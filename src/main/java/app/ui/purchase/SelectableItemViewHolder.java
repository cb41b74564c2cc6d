/*
 * Binds a selectable priced row the same way PriceItemViewHolder does, but with its own icon and
 * colour resources. tv and tv2 are caller-owned views that receive the subtitle and the caller's
 * text. The holder's price and originalPrice views get the product line and the struck-out
 * original price. The discount check decides which of these views, and the divider view, stay
 * visible.
 */
package app.ui.purchase;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronia.video_compressor.model.VideoItem;

import java.text.NumberFormat;
import java.util.Locale;

import pricing.PriceFormatter;

public final class SelectableItemViewHolder extends RecyclerView.ViewHolder {
    public View divider;
    public ImageView icon;
    public TextView originalPrice, price, savingsText;
    public View selectionBackground;
    public TextView subtitle;
    public TextView title;


    /**
     * The constructor assigns no fields. divider, icon, price, originalPrice, savingsText and
     * selectionBackground must be set before bind, or it throws NullPointerException.
     */
    public SelectableItemViewHolder(View view) { super(view); }

    /**
     * i is the sp size for tv and the original price, and i2 for tv2 and the price view. With i 12
     * and i2 16, both prices render at 16 sp.
     */
    public void bind(TextView tv, TextView tv2, Context context, VideoItem videoItem, String str, int i, int i2) {
        View view = divider;
        selectionBackground.setSelected(videoItem.selected);
        tv.setText(PriceFormatter.formatSubtitle(context, videoItem));
        tv.setSelected(videoItem.selected);
        tv2.setSelected(videoItem.selected);
        TextView textView = price;
        textView.setSelected(videoItem.selected);
        TextView textView2 = originalPrice;
        textView2.setSelected(videoItem.selected);
        // Locale.US keeps the dot as decimal separator: a product named Basic with formatted
        // amount 2 reads "Basic 2.00".
        textView.setText(String.format(Locale.US, "%s %.2f", videoItem.product.name, PriceFormatter.formatAmount(videoItem.product.priceAmount)));
        textView2.setText(videoItem.originalPriceText);
        icon.setImageResource(2131231364);
        tv.setTextColor(context.getResources().getColor(2131100677));
        tv2.setTextColor(context.getResources().getColor(2131100677));
        textView.setTextColor(context.getResources().getColor(2131100677));
        textView2.setTextColor(context.getResources().getColor(2131099806));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) i2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) i2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) i);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) i);
        tv2.setText(str);
        // The original price view takes the price view's paint flags with bit 16 added, replacing
        // its own flags.
        textView2.setPaintFlags(textView.getPaintFlags() | 16);
        if (videoItem.discountPercent > 0) {
            tv.setVisibility(View.VISIBLE);
            textView2.setVisibility(View.VISIBLE);
            if (PriceFormatter.hasSavings(videoItem)) {
                view.setVisibility(View.VISIBLE);
                // The early returns keep the no-discount steps below from hiding the views just
                // shown.
                savingsText.setText(context.getString(2131952442, NumberFormat.getInstance(Locale.US).format((long) videoItem.discountPercent)));
                return;
            }
            view.setVisibility(View.GONE);
            return;
        }
        if (tv.getText() == "") {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }
        textView2.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }
}
