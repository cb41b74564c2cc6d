/*
 * Stand-in for Google Mobile Ads (not served here): events of a full-screen (interstitial, rewarded,
 * app-open) ad. Every callback is empty until overridden.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /**
     * Unlike the SDK, this stub has no callbacks for a failed show, an impression or a click.
     */
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
