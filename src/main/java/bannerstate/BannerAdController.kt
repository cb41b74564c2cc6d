/*
 * Holds a per-banner refresh flag and a companion-wide pause flag shared by all instances;
 * stopRefresh clears only this instance's flag.
 */
package bannerstate

/** Refreshes one banner ad; [paused] stops every banner refresh while the host is paused. */
class BannerAdController {
    var bannerAd: Any? = null
    var listener: Any? = null
    var refreshing: Boolean = false

    fun stopRefresh() {
        refreshing = false
    }

    companion object {
        @JvmField
        var paused: Boolean = false
    }
}
