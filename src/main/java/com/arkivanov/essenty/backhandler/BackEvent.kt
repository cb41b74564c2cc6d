package com.arkivanov.essenty.backhandler

/**
 * Snapshot of a back gesture: touch position, progress and the screen edge where the swipe began.
 */
class BackEvent(
    val touchX: Float,
    val touchY: Float,
    val progress: Float,
    val swipeEdge: SwipeEdge,
) {
    /**
     * Indicates on which edge of the screen the swipe gesture started.
     */
    enum class SwipeEdge {

        /**
         * The corresponding platform doesn't provide information about the edge.
         */
        UNKNOWN,

        /**
         * The edge is the left edge of the screen.
         */
        LEFT,

        /**
         * The edge is the right edge of the screen.
         */
        RIGHT,
    }
}
