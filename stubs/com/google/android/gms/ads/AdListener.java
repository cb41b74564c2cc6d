/*
 * Stand-in for Google Mobile Ads (not served here): banner and native ad events. Every callback is
 * empty until overridden.
 */
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdListener, this stub has no failure, open or close callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
