/*
 * Holds a picked media item's uri, optional path, name, duration and size.
 */
package app.chat.ui

data class PickedMedia(val uri: String, val path: String?, val name: String, val durationMs: Long, val sizeBytes: Long)
