/*
 * Holds process-wide preview state as static fields reachable from Java. currentActivity only
 * delegates to ScreenNavigator.
 */
package app.activityresult

import android.app.Activity
import app.dialog.SuspendableRunner
import app.navigation.ScreenNavigator
import app.player.AudioPlayer

/** The current activity and the denoise preview's audio player. */
object ActivityTracker {
    @JvmField
    var previewOpened = false

    @JvmField
    var audioPlayer: AudioPlayer? = null

    @JvmField
    var audioRunner: SuspendableRunner? = null

    @JvmStatic
    fun currentActivity(): Activity? = ScreenNavigator.getCurrentActivity()
}
