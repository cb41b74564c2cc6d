package app.navigation

import android.app.Activity
import com.valronia.video_compressor.common.CustomApplication
import navigation.ScreenHost
import tracking.ActivityTracker

/** Reaches the activity that hosts the Compose screens and moves between those screens. */
object ScreenNavigator {
    /** Set by the home activity in onCreate and again in onResume. */
    @JvmField
    var host: ScreenHost? = null

    /** The activity hosting the Compose screens. */
    @JvmStatic
    fun getCurrentActivity(): Activity? = host?.activity

    /** The activity that was resumed last, whichever screen it is. */
    @JvmStatic
    fun getActiveActivity(): Activity? = CustomApplication.currentActivity()

    /** Back to the first screen of the stack (home). */
    @JvmStatic
    fun navigateHome() {
        ActivityTracker.host?.popUntilRoot()
    }
}
