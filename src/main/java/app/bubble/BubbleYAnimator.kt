/*
 * Animation update listener that copies an animator's Int value into an overlay container's window
 * y position on each frame and pushes the new layout.
 */
package app.bubble

import android.animation.ValueAnimator
import android.content.Context
import android.view.WindowManager
import android.widget.FrameLayout

/** Moves an overlay container vertically while the animator runs. */
class BubbleYAnimator(
    val layoutParams: WindowManager.LayoutParams,
    animator: ValueAnimator,
    val context: Context?,
    val containerView: FrameLayout,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The animator must produce Int values; a float animator would make this cast throw.
        val value = animator.animatedValue as Int
        layoutParams.y = value
        try {
            ChatHeadManager.getWindowManager(context!!).updateViewLayout(containerView, layoutParams)
        } catch (_: Throwable) { }
    }
}
