/*
 * Deferred ad-load retry for an AdController: kind 0 drops the held interstitial and calls
 * retryLoad, while any other kind counts one more rewarded attempt and then calls loadRewardedAd.
 */
package app.ads;

import android.content.Context;

public final class AdLoadTask2 implements Runnable {
    public final String adUnitId;
    public final AdController owner;
    public final Context context;
    public final int kind;

    public AdLoadTask2(AdController owner, Context context, String adUnitId, int kind) {
        this.owner = owner;
        this.context = context;
        this.adUnitId = adUnitId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            owner.interstitialAd = null;
            owner.retryLoad(context, adUnitId);
        } else {
            // Incremented before the reload, so the count already includes this attempt.
            owner.rewardedAttempts++;
            owner.loadRewardedAd(context, adUnitId);
        }
    }
}
