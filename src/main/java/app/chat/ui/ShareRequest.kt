/*
 * Marker holding a nullable path and content URI, printed as Share(...).
 */
package app.chat.ui

data class ShareRequest(
	val path: String?,
	val contentUri: String?,
) : Marker {
	override fun toString(): String = "Share(path=$path, contentUri=$contentUri)"
}
