package app.ads;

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
}
