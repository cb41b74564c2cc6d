/*
 * A singleton LiveData of the top screen key, which starts unset; activeScreen returns that same
 * object for any owner.
 */
package tracking

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The key of the Compose screen shown on top in the home activity. */
class ActiveScreenTracker private constructor() {
    val screenKey = MutableLiveData<String?>()

    fun activeScreen(owner: LifecycleOwner): LiveData<String?> = screenKey

    companion object {
        @JvmField
        val instance = ActiveScreenTracker()
    }
}
