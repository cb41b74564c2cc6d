/*
 * Exposes the rewarded-ad manager of an implementing activity to shared code.
 */
package app.base

import ads.rewarded.RewardedAdManager

/**
 * An activity that sells premium and can show a rewarded ad that unlocks a feature once.
 */
interface PurchaseHost {
    val rewardedAdLoader: RewardedAdManager
}
