/*
 * Groups media files from the chat package under one batch identifier.
 */
package app.actions

import app.chat.MediaFileInfo as ChatJobFile

data class ChatBatch(
    val batchId: String,
    val files: ArrayList<ChatJobFile>,
)
