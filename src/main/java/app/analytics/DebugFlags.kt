/*
 * Process-wide mutable flags kept as plain fields for Java callers. Nothing here resets them, so
 * each value lasts until a caller changes it or the process ends.
 */
package app.analytics

/**
 * Flags of the current session that the purchase analytics read: whether the session came from a
 * push (and its deep-link key) and whether a purchase button was tapped.
 */
object DebugFlags {
    /** True while the session that a push opened has not led to a purchase yet. */
    @JvmField
    var pushActive = false
    @JvmField
    var pushKey: String? = null
    @JvmField
    var purchaseClicked = false
    /**
     * Nullable, so "not set" (null) stays distinct from false and callers must handle it.
     */
    @JvmField
    var SHOW_DEBUG_LOGS: Boolean? = null
    @JvmField
    var enabled: Boolean? = null
    /** Sessions started so far, counted at launch. */
    @JvmField
    var sessionCount = 0

    /** The product of the sale banner the last deep link showed. */
    var deepLinkProductItem: String? = null

    /** e.g. "session_3" for the third session. */
    @JvmStatic
    fun sessionCountLabel(): String = "session_$sessionCount"
}
