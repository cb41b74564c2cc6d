/*
 * Animation update listener that moves the chat head window toward its snapped position on each
 * frame of a 0..1 float animator. Horizontal and vertical progress use separate interpolators, so
 * the head can swing past its edge and settle back while its vertical move eases in and out.
 */
package app.bubble

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import kotlin.math.roundToInt

/** Moves the chat head window from its start position to the snapped edge position. */
class BubbleSnapAnimator(
    val layoutParams: WindowManager.LayoutParams,
    val startX: Int,
    val endX: Int,
    val overshootInterpolator: OvershootInterpolator,
    val startY: Int,
    val endY: Int,
    val easeInterpolator: AccelerateDecelerateInterpolator,
    animator: ValueAnimator,
    val context: Context,
    val view: View,
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Runs on every animator frame, and the animated value is expected to be a Float from 0 to 1.
     */
    override fun onAnimationUpdate(anim: ValueAnimator) {
        val t = anim.animatedValue as Float
        // The overshoot curve can go above 1 before it ends at 1, so x can briefly pass endX
        // before it settles there.
        val curX = (startX + (endX - startX) * overshootInterpolator.getInterpolation(t)).roundToInt()
        layoutParams.x = curX
        // Example: startY 300, endY 500, t 0.5 gives ease 0.5, so y is 400.
        val curY = (startY + (endY - startY) * easeInterpolator.getInterpolation(t)).roundToInt()
        layoutParams.y = curY
        // Any Throwable from updateViewLayout is swallowed, so a failed frame does not stop the
        // animation.
        try {
            ChatHeadManager.getWindowManager(context).updateViewLayout(view, layoutParams)
        } catch (_: Throwable) { }
    }
}
