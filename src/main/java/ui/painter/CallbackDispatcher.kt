/*
 * Routes Drawable callbacks to one of three targets chosen by kind. Kind 0 updates a
 * DrawablePainter's Compose state, and kind 1 forwards to a wrapping Drawable. Any other value
 * hands invalidation to outside code. Scheduling goes through the target drawable for kind 1 and
 * otherwise through a Handler looked up on each call.
 */
package ui.painter

import android.graphics.drawable.Drawable
import android.os.Handler
import androidx.compose.ui.geometry.Size

class CallbackDispatcher(private val target: Any, private val kind: Int) : Drawable.Callback {
    /**
     * Resolved on every access rather than stored, so each schedule or unschedule reads the
     * current handler.
     */
    private val handler: Handler get() = when (kind) {
        0 -> CompressionSettings.mainHandler.value
        else -> d5.h_2.b.value
    }

    override fun invalidateDrawable(who: Drawable) {
        when (kind) {
            0 -> {
                with(target as DrawablePainter) {
                    // Changing this counter alters state that onDraw reads, so Compose redraws the
                    // painter.
                    invalidateCount.value = invalidateCount.value + 1
                    drawableIntrinsicSize.value = drawable.run {
                        // Size is recomputed because it may change between frames. A negative
                        // width or height gives Size.Unspecified.
                        if (intrinsicWidth >= 0 && intrinsicHeight >= 0) Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat()) else Size.Unspecified
                    }
                }
            }
            1 -> {
                target as Drawable
                target.invalidateSelf()
            }
            else -> {
                Q0.f_2.l(target as d5.r)
            }
        }
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        if (kind == 1) {
            (target as Drawable).scheduleSelf(what, `when`)
        } else {
            // The time argument is on the uptime clock, the same clock Handler.postAtTime expects.
            handler.postAtTime(what, `when`)
        }
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        if (kind == 1) {
            (target as Drawable).unscheduleSelf(what)
        } else {
            handler.removeCallbacks(what)
        }
    }
}
