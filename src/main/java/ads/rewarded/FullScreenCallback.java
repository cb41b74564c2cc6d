package ads.rewarded;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen content callback that tells its owning manager when the ad closes.
 */
public final class FullScreenCallback extends FullScreenContentCallback {
    public final RewardedAdManager parent;

    public FullScreenCallback(RewardedAdManager rewardedAdManager) {
        this.parent = rewardedAdManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        parent.onAdDismissed();
    }
}
