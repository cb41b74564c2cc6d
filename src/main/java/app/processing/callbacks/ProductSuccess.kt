/*
 * Wraps a successful body; value and products are aliases that always return data.
 */
package app.processing.callbacks

/**
 * A successful call with its decoded body. Callers read it as data, value or products.
 */
data class ProductSuccess(val data: Any?) : ProductResult() {
    val value: Any? get() = data
    val products: Any? get() = data
}
