/*
 * Stand-in for Google Mobile Ads (not served here): hears that an interstitial ad loaded.
 */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
