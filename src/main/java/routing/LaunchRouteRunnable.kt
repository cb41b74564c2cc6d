/*
 * Starts one activity from the given one when run. Every route other than 0 opens the batch
 * screen, and the intent always carries FROM_NOTIFICATION_KEY set to true.
 */
package routing

import android.app.Activity
import android.content.Intent
import com.valronia.video_compressor.screens.batchProcessingScreen.BatchScreenActivity
import com.valronia.video_compressor.screens.processingScreen.ProcessingScreenActivity

/**
 * Opens the screen of the job that is running when the app is started from the launcher: route 0
 * the single-file processing screen, route 1 the batch screen.
 */
class LaunchRouteRunnable(private val activity: Activity, private val route: Int) : Runnable {
    override fun run() {
        val screen = if (route == 0) ProcessingScreenActivity::class.java else BatchScreenActivity::class.java
        activity.startActivity(Intent(activity, screen).putExtra("FROM_NOTIFICATION_KEY", true))
    }
}
