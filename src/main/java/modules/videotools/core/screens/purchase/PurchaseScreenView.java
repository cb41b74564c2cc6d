/*
 * Inflates the paywall layout and finds its parts. The presenter drives it through showFeature,
 * showProducts and showStatus, and every click goes to each registered listener. Product rows are
 * built in code each time the products are shown.
 */
package modules.videotools.core.screens.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valronia.video_compressor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Views of the paywall: background image, a rotating line of premium features, one row per
 * product, a status line, continue and close buttons. Clicks go to the listeners.
 */
public class PurchaseScreenView {
    public interface Listener {
        void onCloseClicked();

        void onProductClicked(String productId);

        void onContinueClicked();
    }

    /**
     * Each click handler loops over a copy, so a listener may add or remove listeners during the
     * call.
     */
    public final List<Listener> listeners = new ArrayList<>();
    public final View rootView;
    public final ImageView background;
    private final TextView feature;
    private final LinearLayout products;
    private final TextView status;
    private final TextView title;
    private final Context context;

    public PurchaseScreenView(Context context, ViewGroup parent) {
        this(context, parent, R.layout.layout_purchase_screen);
    }

    /**
     * A subclass may pass another layout; it needs the same ids, except purchase_feature, which
     * may be missing.
     */
    protected PurchaseScreenView(Context context, ViewGroup parent, int layout) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(layout, parent, false);
        background = rootView.findViewById(R.id.purchase_background);
        feature = rootView.findViewById(R.id.purchase_feature);
        products = rootView.findViewById(R.id.purchase_products);
        status = rootView.findViewById(R.id.purchase_status);
        title = rootView.findViewById(R.id.purchase_title);
        rootView.findViewById(R.id.purchase_close).setOnClickListener(v -> {
            for (Listener l : new ArrayList<>(listeners)) l.onCloseClicked();
        });
        rootView.findViewById(R.id.purchase_continue).setOnClickListener(v -> {
            for (Listener l : new ArrayList<>(listeners)) l.onContinueClicked();
        });
    }

    /** Shows the feature line of the given index (it wraps round); a view without one ignores it. */
    public void showFeature(int index) {
        if (feature == null) return;
        String[] features = context.getResources().getStringArray(R.array.purchase_features);
        // floorMod keeps the result in range even for negative input: with 3 lines, index 7 gives
        // 1 and -1 gives 2.
        feature.setText(features[Math.floorMod(index, features.length)]);
    }

    /** One row per product id: its label and price (or that the price isn't known), the selected one checked. */
    public void showProducts(List<String> productIds, List<String> prices, String selectedId) {
        // Old rows are removed first, so each call shows exactly the ids passed.
        products.removeAllViews();
        String[] labels = context.getResources().getStringArray(R.array.purchase_product_labels);
        for (int i = 0; i < productIds.size(); i++) {
            String id = productIds.get(i);
            RadioButton row = new RadioButton(context);
            // Rows take the title's current text color for both their text and their radio button.
            row.setTextColor(title.getCurrentTextColor());
            row.setButtonTintList(android.content.res.ColorStateList.valueOf(title.getCurrentTextColor()));
            // prices must have at least as many entries as productIds, matched by index.
            String price = prices.get(i) != null ? prices.get(i) : context.getString(R.string.purchase_price_unknown);
            // Labels repeat when there are fewer labels than products: with two labels, four rows
            // use labels 0, 1, 0, 1.
            row.setText(context.getString(R.string.purchase_product_row, labels[i % labels.length], price));
            row.setChecked(id.equals(selectedId));
            // Each row's listener captures its own id, so a tap reports that row's product.
            row.setOnClickListener(v -> {
                for (Listener l : new ArrayList<>(listeners)) l.onProductClicked(id);
            });
            products.addView(row);
        }
    }

    public void showStatus(String text) {
        status.setText(text);
        // null hides the status line entirely instead of showing empty text.
        status.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
