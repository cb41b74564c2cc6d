/*
 * Groups items under a key, with a file count kept apart from the list itself.
 */
package app.chat.ui

data class QueueGroup(val key: String, val fileCount: Int, val items: List<Any>)
