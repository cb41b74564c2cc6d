package resolver

import android.app.Activity

/** Acts on a deep link once the home screen is showing. */
class LaunchTargetResolver(@JvmField val activity: Activity) {
    fun resolve(link: String) {
    }
}
