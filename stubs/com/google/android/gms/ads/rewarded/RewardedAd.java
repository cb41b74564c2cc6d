/*
 * Stand-in for Google Mobile Ads (not served here): a rewarded ad. load answers at once (on the main
 * thread) with an ad; show puts up the placeholder and grants the reward item (1 "reward") when it is
 * shown.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.FullScreenPlaceholder;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd(adUnitId)));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * The reward is granted as soon as the ad is shown. The SDK grants it only once the user has
     * earned it by watching the ad.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenPlaceholder.show(activity, "rewarded ad", fullScreenContentCallback);
        listener.onUserEarnedReward(new RewardItem(1, "reward"));
    }
}
