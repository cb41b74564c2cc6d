/*
 * Marks a card only when action is a DeleteOriginalAction, using its output path to find it. The
 * toast shows in every case, even for another action or null.
 */
package runnables

import android.widget.Toast
import app.chat.ui.DeleteOriginalAction
import com.valronia.video_compressor.R
import com.valronia.video_compressor.screens.aiChat.AiChatActivity

/** On the chat screen's thread: the original video of [action] was deleted; its card and a toast say so. */
class ChatSuccessRunnable(@JvmField val kind: Int, private val activity: AiChatActivity, @JvmField val action: Any?) : Runnable {
    override fun run() {
        (action as? DeleteOriginalAction)?.let { activity.viewModel.markOriginalDeleted(it.outputPath) }
        Toast.makeText(activity, R.string.original_deleted_label, Toast.LENGTH_SHORT).show()
    }
}
