/*
 * isPremium defers to the set AdConstants2 reads; premiumLiveData starts at false and is a value
 * of its own.
 */
package com.valronia.video_compressor.constants

import androidx.lifecycle.MutableLiveData

/** Whether the user has premium, as the billing check saved it (AdConstants2); the live value is for observers. */
object PremiumState {
    val premiumLiveData = MutableLiveData(false)

    fun isPremium(): Boolean = AdConstants2.isPremium()
}
