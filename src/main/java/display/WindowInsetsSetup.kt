package display

import android.app.Activity
import androidx.core.view.WindowCompat

/** The content is laid out inside the system bars. */
object WindowInsetsSetup {
    fun apply(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, true)
    }
}
