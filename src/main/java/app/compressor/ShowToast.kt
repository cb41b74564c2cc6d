/*
 * UI event that carries a message to show as a toast.
 */
package app.compressor

data class ShowToast(val message: String) : UiEvent()
