/*
 * UI event that asks for the purchase dialog for the given purchase target.
 */
package app.compressor

data class ShowPurchaseDialog(val purchaseFor: String) : UiEvent()
