/*
 * Keeps the message's title, body and data until the image arrives, then passes all four to the
 * service's postNotification on the calling thread.
 */
package modules.videotools.core.notifications

import android.graphics.Bitmap
import com.valronia.video_compressor.services.NotificationService

/** Posts the push notification once its image is downloaded (null when the download failed). */
class NotificationCallback(
    private val service: NotificationService,
    private val title: String?,
    private val messageBody: String?,
    private val data: Map<String, String>
) {
    fun onImage(image: Bitmap?) {
        service.postNotification(title, messageBody, image, data)
    }
}
