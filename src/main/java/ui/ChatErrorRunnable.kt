/*
 * Runnable that shows a short toast with the delete-failed text; Toast needs a looper thread, so
 * it is posted to the activity's main thread.
 */
package ui

import android.widget.Toast
import com.valronia.video_compressor.R
import com.valronia.video_compressor.screens.aiChat.AiChatActivity

/** On the chat screen's thread: tells the user that deleting the original video failed. */
class ChatErrorRunnable(private val activity: AiChatActivity, @JvmField val kind: Int) : Runnable {
    override fun run() {
        Toast.makeText(activity, R.string.delete_original_failed, Toast.LENGTH_SHORT).show()
    }
}
