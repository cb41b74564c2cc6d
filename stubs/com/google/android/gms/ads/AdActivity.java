/*
 * Stand-in for Google Mobile Ads (not served here): the SDK's own screen for an interstitial or
 * app-open ad, as the SDK declares it in the app's manifest. It says it is an ad and has a Close
 * button; the ad's callback hears it shown and, when it closes, dismissed.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

public final class AdActivity extends Activity {
    /** The callback of the ad being started; one full-screen ad shows at a time. */
    private static FullScreenContentCallback pending;
    private FullScreenContentCallback callback;

    /** Starts the ad's screen once the caller's current step has run, as the SDK does. */
    public static void start(Context context, String kind, FullScreenContentCallback callback) {
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            pending = callback;
            app.startActivity(new Intent(app, AdActivity.class).putExtra("kind", kind)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pending;
        pending = null;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.DKGRAY);
        layout.addView(AdView.placeholder(this, "Ad (stand-in " + getIntent().getStringExtra("kind") + ")", 200));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        layout.addView(close);
        setContentView(layout);
        if (callback != null) callback.onAdShowedFullScreenContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
