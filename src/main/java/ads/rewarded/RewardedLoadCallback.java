package ads.rewarded;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Rewarded-ad load callback that keeps a reference to its owning manager.
 */
public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final RewardedAdManager parent;

    public RewardedLoadCallback(RewardedAdManager rewardedAdManager) {
        this.parent = rewardedAdManager;
    }
}
