/*
 * Event asking for a purchase of the product shown.
 */
package ui.purchase

import billing.ProductInfo

data class StartPurchase(val productItem: ProductInfo) : UiEvent()
