/*
 * Adapts an Android Drawable to a Compose Painter and ties its callback, visibility and animation
 * to the composition lifecycle. Invalidations arrive through a kind-0 CallbackDispatcher, which
 * bumps invalidateCount and refreshes drawableIntrinsicSize. onDraw reads the counter, so each
 * invalidation schedules a redraw. onRemembered installs the callback and starts any Animatable,
 * and onForgotten undoes this in reverse order.
 */
package ui.painter

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.withSave
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

class DrawablePainter(
    val drawable: Drawable,
) : Painter(), RememberObserver {

    /**
     * Only changes to this value matter, because they act as the redraw trigger.
     */
    val invalidateCount: MutableState<Int> = mutableStateOf(0)

    init {
        // Update the drawable's bounds to match the intrinsic size
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    /**
     * Backed by state so that readers observe size updates pushed by the callback.
     */
    override val intrinsicSize: Size get() = drawableIntrinsicSize.value

    val drawableIntrinsicSize: MutableState<Size> = mutableStateOf(drawable.run {
        if (intrinsicWidth >= 0 && intrinsicHeight >= 0) Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat()) else Size.Unspecified
    })

    /**
     * Kept in a field and reused across remembers, because a Drawable holds its callback weakly.
     */
    val callbackHolder: Lazy<Drawable.Callback> = lazy { CallbackDispatcher(this, 0) }

    override fun applyAlpha(alpha: Float): Boolean {
        // Maps 0..1 onto 0..255. For example, 0.5 gives 127.5, which rounds to 128, and
        // out-of-range input is clamped.
        drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        // Passes on the drawable's own answer about whether the change is visible.
        return drawable.setLayoutDirection(
            when (layoutDirection) {
                LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
                LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
            },
        )
    }

    override fun DrawScope.onDraw() {
        drawIntoCanvas { canvas ->
            // Always read this state so that we get re-drawn when it changes
            invalidateCount.value

            val width = size.width.roundToInt()
            val height = size.height.roundToInt()
            // Each frame resets the bounds to the draw size, overriding those set in init. For
            // example, 99.6 by 40.2 becomes 100 by 40.
            drawable.setBounds(0, 0, width, height)
            canvas.withSave {
                drawable.draw(canvas.nativeCanvas)
            }
        }
    }

    override fun onRemembered() {
        drawable.callback = callbackHolder.value
        drawable.setVisible(
            /* visible = */ true,
            /* restart = */ true,
        )
        (drawable as? Animatable)?.start()
    }

    override fun onForgotten() {
        // Stop animation(s) first
        (drawable as? Animatable)?.stop()
        drawable.setVisible(
            /* visible = */ false,
            /* restart = */ false,
        )
        // Once detached, further invalidations no longer reach this painter.
        drawable.callback = null
    }

    /**
     * An abandoned remember gets the same teardown as a forgotten one.
     */
    override fun onAbandoned() = onForgotten()
}
