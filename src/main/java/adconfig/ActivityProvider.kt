/*
 * Wraps an activity in a weak reference and exposes it through the AdHost interface that the ad
 * models take.
 */
package adconfig

import android.app.Activity
import host.AdHost
import java.lang.ref.WeakReference

/** Hands the ads the activity they were set up in, without keeping it alive. */
class ActivityProvider(activity: Activity?, @JvmField val kind: Int) : AdHost {
    private val activityRef = WeakReference(activity)

    /**
     * Returns null once the activity has been collected, or if none was given.
     */
    override fun getActivity(): Activity? = activityRef.get()
}
