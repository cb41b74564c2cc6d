package tracking

import cafe.adriel.voyager.navigator.Navigator

/** Holds the navigator of the home activity's Compose screens, so click handlers can push screens. */
object ActivityTracker {
    @JvmField
    var host: Navigator? = null
}
