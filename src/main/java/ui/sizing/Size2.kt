/*
 * Pairs a width and a height, both typed as ActivityTracker. UNSPECIFIED is a shared instance
 * whose two sides are UndefinedDimension.UNDEFINED.
 */
package ui.sizing

import tracking.ActivityTracker

data class Size2(
    val width: ActivityTracker,
    val height: ActivityTracker,
) {
    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object{
        @JvmField
        val UNSPECIFIED = Size2(UndefinedDimension.UNDEFINED, UndefinedDimension.UNDEFINED)
    }
}
