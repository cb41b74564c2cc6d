/*
 * Stand-in for Google Mobile Ads (not served here): what the stand-in interstitial, rewarded and
 * app-open ads show. A dialog over the activity that says it is an ad, with a Close button.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

public final class FullScreenPlaceholder {
    private FullScreenPlaceholder() {
    }

    /** Shows the placeholder; the callback hears it shown and, after Close, dismissed. */
    public static Dialog show(Activity activity, String kind, FullScreenContentCallback callback) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.DKGRAY);
        layout.addView(AdView.placeholder(activity, "Ad (stand-in " + kind + ")", 200));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
        dialog.show();
        if (callback != null) callback.onAdShowedFullScreenContent();
        return dialog;
    }
}
