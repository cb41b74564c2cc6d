package app.ads;

import android.content.Context;

import app.ads2.AdHelper;

import com.google.android.gms.ads.FullScreenContentCallback;

import java.lang.ref.WeakReference;

/**
 * Holds the controller both directly and through a WeakReference, along with the ad unit id.
 */
public final class FullScreenCallback extends FullScreenContentCallback {
    public final String adUnitId;
    public final AdController owner;
    public final WeakReference ownerRef;

    public FullScreenCallback(AdController adController, String str, WeakReference weakReference) {
        this.ownerRef = weakReference;
        this.owner = adController;
        this.adUnitId = str;
    }

    /** A full-screen ad is up: the bubble stays hidden, and the time is the start of the next ad's interval. */
    @Override
    public void onAdShowedFullScreenContent() {
        AdHelper.isAdShowing.set(true);
        AdHelper.lastAdTimeMillis = System.currentTimeMillis();
    }

    /** The ad closed: the next one is loaded for the controller's next show. */
    @Override
    public void onAdDismissedFullScreenContent() {
        AdHelper.isAdShowing.set(false);
        Context context = (Context) ownerRef.get();
        if (context != null) {
            owner.loadAd(context);
        }
    }
}
