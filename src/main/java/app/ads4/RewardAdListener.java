/*
 * Extends the ad callbacks with one more, fired when a reward is earned.
 */
package app.ads4;

import android.content.Context;

public interface RewardAdListener extends AppOpenListener {
    void onRewardEarned(Context context);
}
