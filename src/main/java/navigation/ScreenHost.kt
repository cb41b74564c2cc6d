package navigation

import android.app.Activity

/** The activity that hosts the Compose screens, as handed to the navigator and the ad registry. */
class ScreenHost(@JvmField val activity: Activity)
