package com.valronia.video_compressor.constants

import androidx.lifecycle.MutableLiveData

/**
 * Whether the user has premium. The billing code sets it from the purchases it finds; it starts
 * unpaid.
 */
object PremiumState {
    val premiumLiveData = MutableLiveData(false)

    fun isPremium(): Boolean = premiumLiveData.value == true

    fun isPremiumUser(): Boolean = isPremium()
}

/** The other name the code reads the premium state under. */
typealias PremiumStatus = PremiumState
