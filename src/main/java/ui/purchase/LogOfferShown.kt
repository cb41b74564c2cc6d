/*
 * Event carrying the SKU of an offer the screen has shown.
 */
package ui.purchase

data class LogOfferShown(val sku: String) : UiEvent()
