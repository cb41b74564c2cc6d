/*
 * Sets a window's system bar appearance and colour through two independent calls.
 */
package systembars

import android.app.Activity
import androidx.core.view.WindowCompat

/** System bar look of a screen. */
object FloatMath {
    /** Style 0 draws dark icons on light bars, any other style light icons on dark bars. */
    fun setBarStyle(activity: Activity, style: Int) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        // Only style 0 gives light bars with dark icons; style 1 and style -1 both give light
        // icons on dark bars.
        controller.isAppearanceLightStatusBars = style == 0
        controller.isAppearanceLightNavigationBars = style == 0
    }

    @Suppress("DEPRECATION")
    fun setBarColor(activity: Activity, color: Int) {
        // Both bars get the same colour. These window setters are deprecated, hence the
        // suppression.
        activity.window.statusBarColor = color
        activity.window.navigationBarColor = color
    }
}
