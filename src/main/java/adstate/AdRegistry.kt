/*
 * Process-wide slots for the screen host, the ad activities, the callback executor and the ad on
 * screen. All of them start null and can be reassigned at any time.
 */
package adstate

import android.app.Activity
import banner.ProcessingModelHolder
import executors.CallbackExecutor
import navigation.ScreenHost

/** Where the ads are shown: the screen host, the activity that receives ad callbacks, the ad on screen. */
object AdRegistry {
    var screenHost: ScreenHost? = null
    var adHost: Activity? = null
    var callbackHost: Activity? = null
    var callbackExecutor: CallbackExecutor? = null
    var activeAd: ProcessingModelHolder? = null

    /**
     * Null when no screen host is set.
     */
    fun currentActivity(): Activity? = screenHost?.activity
}
