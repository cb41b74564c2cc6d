/*
 * One shared mutable holder; getInstance always returns the same object, so a source set anywhere
 * is read everywhere.
 */
package app.homescreen

/** Where the paywall opened from, for its analytics. */
class PaywallSession private constructor() {
    @JvmField
    var source: String? = null

    companion object {
        private val INSTANCE = PaywallSession()

        @JvmStatic
        fun getInstance(): PaywallSession = INSTANCE
    }
}
