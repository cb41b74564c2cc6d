/*
 * Marker holding a nullable path and content URI, printed as Play(...).
 */
package app.chat.ui

data class PlayRequest(
	val path: String?,
	val contentUri: String?,
) : Marker {
	override fun toString(): String = "Play(path=$path, contentUri=$contentUri)"
}
