/*
 * Each execute starts a new thread that fetches the URL and decodes it. Any failure, such as a bad
 * URL or data that can't be decoded, gives null. The callback runs on that worker thread, not on
 * the main thread.
 */
package modules.videotools.core.notifications

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.URL

/** Downloads a notification image off the main thread and hands it to the callback. */
class ImageDownloadTask(private val callback: NotificationCallback) {
    fun execute(url: String) {
        Thread {
            val image: Bitmap? = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            callback.onImage(image)
        }.start()
    }
}
