/*
 * Stand-in for Google Mobile Ads (not served here): a native ad whose texts say it is an ad. It has
 * no store, advertiser, rating or icon.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {
    /**
     * The texts are fixed in this stub. The SDK returns the loaded ad's own assets.
     */
    public String getHeadline() {
        return "Ad (stand-in native ad)";
    }

    public String getBody() {
        return "A placeholder shown where a native ad goes.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getStore() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public void destroy() {
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
