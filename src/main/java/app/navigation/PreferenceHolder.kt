/*
 * Holds the subscription set as LiveData, so observers update when it changes. It starts as FREE
 * alone until a new value is set.
 */
package app.navigation

import androidx.lifecycle.MutableLiveData
import com.valronia.video_compressor.noise_reducer_v3.data.enums.SubscriptionType

/**
 * The user's subscription kinds as the purchase check last found them; FREE alone for a free user.
 */
object PreferenceHolder {
    @JvmField
    val subscriptionTypes = MutableLiveData<Set<SubscriptionType>>(setOf(SubscriptionType.FREE))
}
