/*
 * Handles taps on a batch item's inner controls and picks the behaviour from the action code given
 * at construction. Code 0 builds a popup menu from the holder's action list and shows it. Code 1
 * dispatches the noise reducer event, and every other code dispatches the delete-original event.
 * Each enabled popup row hands its click to EventClickListener mode 0, which dismisses the popup
 * and then dispatches the row's event through the same holder.
 */
package app.batch.list;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valronia.video_compressor.R;
import com.valronia.video_compressor.screens.common.Event;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/** Click listener for ViewHolder inner actions (menu open, noise reducer, delete original). */
public final class ActionClickListener implements View.OnClickListener {
    public final BatchItemViewHolder holder;
    public final int action;
    public ActionClickListener(BatchItemViewHolder holder, int action) { this.action = action; this.holder = holder; }
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // Popup menu listing the item's actions
                if (holder.batchItem != null) {
                    // Resources, colours and the inflater all come from the item's root view
                    // context, so the holder's rootView must be set before any tap.
                    LayoutInflater inf = LayoutInflater.from(((View) holder.rootView).getContext());
                    View popupV = inf.inflate(R.layout.stats_popup_layout, null, false);
                    LinearLayout popupBody = popupV.findViewById(R.id.statsBody);
                    // -2 is WRAP_CONTENT for both sizes, and true makes the popup focusable. The
                    // width is replaced below once the labels have been measured.
                    PopupWindow pw = new PopupWindow(popupV, -2, -2, true);
                    float elevDp = ((View) holder.rootView).getContext().getResources().getDimension(R.dimen._4sdp);
                    pw.setElevation(elevDp);
                    pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    ArrayList actions = holder.buildActions();
                    float maxTextWidth = 0;

                    for (int i = 0; i < actions.size(); i++) {
                        BatchAction done = (BatchAction) actions.get(i);
                        View row = inf.inflate(R.layout.stats_popup_item, popupBody, false);
                        TextView label = row.findViewById(R.id.labelText);
                        ImageView icon = row.findViewById(R.id.iconImage);

                        int resId = done.labelRes;
                        boolean enabled = done.enabled;
                        label.setText(resId);
                        // Each label is measured with its own paint, so the popup fits the widest
                        // label text rather than the row layout.
                        float textW = label.getPaint().measureText(label.getText().toString());
                        maxTextWidth = Math.max(maxTextWidth, textW);

                        icon.setImageResource(done.iconRes);

                        // Accented actions use black and the others use white. Disabled rows
                        // replace both the text and icon tint with dark gray.
                        int textColor = ContextCompat.getColor(((View) holder.rootView).getContext(), done.accented ? R.color.black : R.color.white);
                        label.setTextColor(enabled ? textColor : ContextCompat.getColor(((View) holder.rootView).getContext(), R.color.dark_gray));
                        icon.setColorFilter(enabled ? textColor : ContextCompat.getColor(((View) holder.rootView).getContext(), R.color.dark_gray), PorterDuff.Mode.SRC_IN);

                        // Every row except the last shows its divider, so a one-action menu shows
                        // none.
                        row.findViewById(R.id.popup_divider).setVisibility(i == actions.size() - 1 ? View.GONE : View.VISIBLE);
                        View cr = row.findViewById(R.id.click_row);
                        // Disabled rows get no listener and a disabled click area, so tapping them
                        // leaves the popup open.
                        if (enabled) {
                            cr.setOnClickListener(new EventClickListener(holder, pw, done.event, 0));
                        } else {
                            cr.setEnabled(false);
                        }
                        popupBody.addView(row);
                    }

                    Resources res = ((View) holder.rootView).getContext().getResources();
                    int padding = res.getDimensionPixelSize(R.dimen.stats_popup_padding) * 2;
                    int iconW = res.getDimensionPixelSize(R.dimen.stats_popup_icon_container_size);
                    int iconGap = res.getDimensionPixelSize(R.dimen.stats_popup_icon_to_text_gap);
                    // The width is padding on both sides, plus the icon slot, the gap and the
                    // rounded-up widest label. For example, padding 12 gives 24, and with an icon
                    // of 40, a gap of 8 and a label of 100.3 px the width is 24+40+8+101 = 173 px.
                    int finalW = padding + iconW + iconGap + (int) Math.ceil(maxTextWidth);
                    int minW = res.getDimensionPixelSize(R.dimen.stats_popup_min_width);
                    int maxW = res.getDimensionPixelSize(R.dimen.stats_popup_max_width);
                    // The width is clamped into [min, max]. If min is larger than max, min wins
                    // because it is applied last.
                    pw.setWidth(Math.max(minW, Math.min(finalW, maxW)));

                    int[] rbPos = new int[2];
                    holder.removeButton.getLocationInWindow(rbPos);
                    int rightMargin = ((View) holder.rootView).getContext().getResources().getDimensionPixelSize(R.dimen.stats_popup_right_margin);
                    // END|TOP makes the x offset count in from the window's right edge. The y
                    // offset puts the popup's top at the remove button's bottom, in window
                    // coordinates.
                    pw.showAtLocation(holder.removeButton.getRootView(), Gravity.END | Gravity.TOP,
                            rightMargin, rbPos[1] + holder.removeButton.getHeight());
                }
            } break;
            case 1: holder.dispatchEvent(Event.ON_CLICK_OPEN_NOISE_REDUCER_V3); break;
            // Any action code other than 0 or 1 ends up here.
            default: holder.dispatchEvent(Event.DELETE_ORIGINAL_FILE); break;
        }
    }
}
