/*
 * Stand-in for Google Mobile Ads (not served here): hears that a rewarded ad loaded.
 */
package com.google.android.gms.ads.rewarded;

/**
 * Unlike the SDK, this stub has no onAdFailedToLoad callback.
 */
public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd rewardedAd) {
    }
}
