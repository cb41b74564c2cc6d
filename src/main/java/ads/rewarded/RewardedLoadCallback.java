package ads.rewarded;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Rewarded-ad load callback that hands the loaded ad to its owning manager.
 */
public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final RewardedAdManager parent;

    public RewardedLoadCallback(RewardedAdManager rewardedAdManager) {
        this.parent = rewardedAdManager;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        parent.onAdLoaded(rewardedAd);
    }
}
