/*
 * Pairs a file id with its picked media and media info.
 */
package aichat.ui

import app.chat.MediaFileInfo
import app.chat.ui.PickedMedia

data class BatchItem(
    val fileId: String,
    val file: PickedMedia,
    val media: MediaFileInfo,
)
