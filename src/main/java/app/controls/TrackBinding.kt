/*
 * Gives the in and out markers' animators and a way to reset timers.
 */
package app.controls

import android.animation.Animator

/** The trim track's in and out point markers; a tap on one plays its animation (ClickHandler kind 15). */
interface TrackBinding {
    val inAnimator: Animator
    val outAnimator: Animator
    fun resetTimers()
}
