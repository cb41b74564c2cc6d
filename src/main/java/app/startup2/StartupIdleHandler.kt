/*
 * Runs deferred startup work once the main message queue goes idle: two background threads, a
 * one-time assignment of d_2.x, and a coroutine on OutboxJobs.scope.
 */
package app.startup2

import android.content.Context
import android.os.MessageQueue
import aichat.ui.OutboxJobs
import app.processing3.BackgroundCleanupTask
import app.compressor.ProfileCleanupLambda
import app.progress.FileDurationFixCallback
import com.bumptech.glide.d_2
import com.valronia.video_compressor.common.CustomApplication
import kotlinx.coroutines.launch

class StartupIdleHandler(private val application: CustomApplication) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        // An exception in any step skips the later steps and is swallowed.
        try {
            Thread(ThumbnailAdapter(application, 1), "meta-paths").start()
            Thread(BackgroundCleanupTask(application)).start()
            val appContext: Context = application.getApplicationContext()
            // Set only while still null, so an existing instance is kept.
            if (d_2.x == null) {
                d_2.x = FileDurationFixCallback(appContext)
            }
            OutboxJobs.scope.launch(
                block = ProfileCleanupLambda(appContext, null, 1)
            )
        } catch (_: Exception) {
        }
        // Returning false removes this handler, so the work runs on the first idle only.
        return false
    }
}
