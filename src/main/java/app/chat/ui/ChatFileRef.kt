package app.chat.ui

import androidx.compose.ui.graphics.ImageBitmap

/**
 * File attached to a chat message, with the metadata shown for it.
 */
internal data class ChatFileRef(
  val fileName: String,
  val meta: String,
  val sizeBytes: Long?,
  val durationMs: Long?,
  val resolutionLabel: String?,
  val frameRate: Double?,
  val isVideo: Boolean,
  val thumbnail: ImageBitmap?,
  val sourcePath: String?,
  val sourceUri: String?,
)
