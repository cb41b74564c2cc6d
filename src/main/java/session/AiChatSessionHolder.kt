package session

import app.chat.ui.ChatViewModel

/** The chat session that is open, if any (its pending media pick sends the job monitor back to the chat). */
object AiChatSessionHolder {
    @JvmStatic
    var active: ChatViewModel? = null
}
