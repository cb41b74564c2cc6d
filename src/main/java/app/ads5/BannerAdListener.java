/*
 * Extends the Mobile Ads AdListener and captures, at construction, a view group, an AdHolder, two
 * weak references and an ad unit id in public final fields that are never reassigned afterwards.
 */
package app.ads5;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

import java.lang.ref.WeakReference;

public final class BannerAdListener extends AdListener {
    public final ViewGroup container;
    public final AdHolder owner;
    /**
     * Weak references let their referents be garbage-collected while this listener is still held,
     * so a reader must expect get() to return null.
     */
    public final WeakReference targetRef;
    public final WeakReference adRef;
    public final String adUnitId;

    public BannerAdListener(ViewGroup container, AdHolder owner, WeakReference targetRef, WeakReference adRef, String adUnitId) {
        this.container = container;
        this.owner = owner;
        this.targetRef = targetRef;
        this.adRef = adRef;
        this.adUnitId = adUnitId;
    }
}
