/*
 * Rewarded-ad load callback that holds the controller, the ad unit id and a weak reference; it
 * overrides none of RewardedAdLoadCallback's methods, so load results reach only the base class.
 */
package app.ads;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;

public final class AdLoadTracker extends RewardedAdLoadCallback {
    public final String adUnitId;
    public final AdController owner;
    public final WeakReference ownerRef;

    public AdLoadTracker(AdController adController, String str, WeakReference weakReference) {
        this.owner = adController;
        this.ownerRef = weakReference;
        this.adUnitId = str;
    }
}
