/*
 * Stand-in for Google Mobile Ads (not served here): a banner view. loadAd shows a plain grey
 * placeholder that says it is an ad (no network), then tells the listener it loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The stub shows a grey placeholder at once and always reports onAdLoaded and then
     * onAdImpression, never a failure. The SDK requests a real ad over the network and can fail.
     */
    public void loadAd(AdRequest request) {
        if (destroyed) return;
        removeAllViews();
        addView(placeholder(getContext(), "Ad (stand-in banner)", adSize == null ? 50 : adSize.getHeight()));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && adListener != null) {
                adListener.onAdLoaded();
                adListener.onAdImpression();
            }
        });
    }

    /** A plain view that says it is an ad, heightDp high and as wide as its parent. */
    static TextView placeholder(Context context, String text, int heightDp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (heightDp * density)));
        return view;
    }

    /**
     * pause and resume do nothing in this stub, unlike the SDK's banner, which pauses and resumes
     * its ad.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
