/*
 * Stand-in for Google Mobile Ads (not served here): an interstitial ad. load answers at once (on the
 * main thread) with an ad; show opens the SDK's ad screen (the stand-in AdActivity), which says it is an ad.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdActivity;

public final class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // The stub always delivers an ad and never calls onAdFailedToLoad, unlike the SDK, which
        // fetches an ad and can fail.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        AdActivity.start(activity, "interstitial ad", fullScreenContentCallback);
    }
}
