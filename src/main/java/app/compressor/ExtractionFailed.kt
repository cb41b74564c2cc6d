/*
 * UI event that carries the message text of a failed extraction.
 */
package app.compressor

data class ExtractionFailed(val message: String) : UiEvent()
