package runnables

import android.widget.Toast
import com.valronia.video_compressor.R
import com.valronia.video_compressor.screens.aiChat.AiChatActivity

/** On the chat screen's thread: tells the user that the original video of [action] was deleted. */
class ChatSuccessRunnable(@JvmField val kind: Int, private val activity: AiChatActivity, @JvmField val action: Any?) : Runnable {
    override fun run() {
        Toast.makeText(activity, R.string.original_deleted_label, Toast.LENGTH_SHORT).show()
    }
}
