/*
 * Holds the user's entitlement set in LiveData, starting as just FREE, and answers membership
 * checks against it. refreshPurchases launches ReviewAndAuthCoroutine on a new IO scope per call,
 * so the caller gets no result and cannot cancel it.
 */
package app.config2

import androidx.lifecycle.MutableLiveData
import app.processing.ReviewAndAuthCoroutine
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.UserType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object BalanceHolder {
    val userTypeState = MutableLiveData(setOf(UserType.FREE))

    fun hasLifetimeMinute(): Boolean {
        // A null LiveData value makes every check here return false.
        val types = userTypeState.value as Set<*>?
        return types?.contains(UserType.LIFE_TIME_MINUTE) == true
    }

    fun hasLifetime(): Boolean {
        val types = userTypeState.value as Set<*>?
        return types?.contains(UserType.LIFE_TIME) == true
    }

    /**
     * Lifetime access counts as an active subscription, but LIFE_TIME_MINUTE alone does not.
     */
    fun hasActiveSubscription(): Boolean {
        val types = userTypeState.value as Set<*>?
        return types?.contains(UserType.SUBSCRIBED) == true || hasLifetime()
    }

    fun refreshPurchases() {
        CoroutineScope(Dispatchers.IO).launch(
            block = { ReviewAndAuthCoroutine(2, null, 5).invoke(this) }
        )
    }
}
