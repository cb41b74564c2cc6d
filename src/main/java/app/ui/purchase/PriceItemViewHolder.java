/*
 * Binds one priced product row. bind sets the selection state on every view it touches, writes the
 * product name with its amount, the original price and the caller's text, sets colours and sp
 * sizes, then decides which discount views show. Rows with a positive discountPercent reveal the
 * struck-out original price, plus a savings line when PriceFormatter.hasSavings agrees. Rows
 * without a discount hide both.
 */
package app.ui.purchase;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronia.video_compressor.R;
import com.valronia.video_compressor.model.VideoItem;

import java.text.NumberFormat;

import pricing.PriceFormatter;

public final class PriceItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView originalPrice;
    public final TextView price;
    public final TextView savingsText;
    public final TextView subtitle;
    public final TextView title;
    public final View selectionBackground;
    public final View divider;

    /**
     * The view IDs pair crosswise with the names: divider holds item_background and
     * selectionBackground holds line, and bind toggles them by these field names.
     */
    public PriceItemViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.imgCheck);
        title = itemView.findViewById(R.id.text);
        subtitle = itemView.findViewById(R.id.subText);
        originalPrice = itemView.findViewById(R.id.txtOriginPrice);
        price = itemView.findViewById(R.id.txtPrice);
        savingsText = itemView.findViewById(R.id.save_text);
        divider = itemView.findViewById(R.id.item_background);
        selectionBackground = itemView.findViewById(R.id.line);
    }

    /**
     * The title and price parameters shadow the fields, so bare title and price mean the caller's
     * views while this.price is the holder's own price view. The title field is not touched here.
     */
    public void bind(TextView title, TextView price, Context context, VideoItem item, String text, int normal, int medium) {
        selectionBackground.setSelected(item.selected);
        title.setText(PriceFormatter.formatSubtitle(context, item));
        title.setSelected(item.selected);
        price.setSelected(item.selected);
        this.price.setSelected(item.selected);
        originalPrice.setSelected(item.selected);
        // Formatting in Locale.US keeps the decimal point a dot: a product named Pro whose
        // formatted amount is 4.5 shows "Pro 4.50".
        String priceText = String.format(
            java.util.Locale.US,
            "%s %.2f",
            item.product.name,
            PriceFormatter.formatAmount(item.product.priceAmount)
        );
        this.price.setText(priceText);
        originalPrice.setText(item.originalPriceText);
        icon.setImageResource(2131231336);
        title.setTextColor(context.getResources().getColor(2131100683));
        price.setTextColor(context.getResources().getColor(2131100683));
        this.price.setTextColor(context.getResources().getColor(2131100683));
        originalPrice.setTextColor(context.getResources().getColor(2131099806));
        // Sizes are in sp. With normal 12 and medium 16, both price views get 16, and the title
        // and original price get 12.
        price.setTextSize(TypedValue.COMPLEX_UNIT_SP, medium);
        this.price.setTextSize(TypedValue.COMPLEX_UNIT_SP, medium);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, normal);
        originalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, normal);
        price.setText(text);
        // originalPrice takes this.price's current paint flags plus strike-through, in place of
        // its own flags, so it draws crossed out.
        originalPrice.setPaintFlags(this.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Example: discountPercent 25 shows the title and the original price. If hasSavings is
        // also true, the divider view shows and the savings string is formatted with 25. A percent
        // of 0 or below takes the else branch.
        if (item.discountPercent > 0) {
            title.setVisibility(View.VISIBLE);
            originalPrice.setVisibility(View.VISIBLE);
            if (PriceFormatter.hasSavings(item)) {
                divider.setVisibility(View.VISIBLE);
                savingsText.setText(context.getString(
                    2131952442,
                    NumberFormat.getInstance(java.util.Locale.US).format(item.discountPercent)
                ));
            } else {
                divider.setVisibility(View.GONE);
            }
        } else {
            if (title.getText() == "") {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
            }
            // Without a discount, the original price and the divider view are always hidden,
            // whatever the selection state.
            originalPrice.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }
}
