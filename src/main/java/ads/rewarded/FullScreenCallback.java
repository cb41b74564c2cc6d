package ads.rewarded;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen content callback that keeps a reference to its owning manager.
 */
public final class FullScreenCallback extends FullScreenContentCallback {
    public final RewardedAdManager parent;

    public FullScreenCallback(RewardedAdManager rewardedAdManager) {
        this.parent = rewardedAdManager;
    }
}
