package app.bubble

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Moves the chat head to [targetY] on its side: y = 0 docks it at the top while the chat overlay
 * is open, the resting y brings it back.
 */
class DockRunnable(private val targetY: Int) : Runnable {
    override fun run() {
        val manager = ChatHeadManager
        if (manager.dockRunnable === this) manager.dockRunnable = null
        val view = manager.headView ?: return
        val params = manager.headParams ?: return
        manager.headAnimator?.cancel()
        manager.headAnimator = ValueAnimator.ofInt(params.y, targetY).apply {
            duration = 220L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener(BubbleYAnimator(params, this, view.context, view))
            start()
        }
    }
}
