package removeads

/** The "remove ads" offer a native ad can carry; the product is the purchase that removes ads. */
data class RemoveAdModel(val productId: String)
