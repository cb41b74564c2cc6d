package app.processing.callbacks

/**
 * Outcome of a noise-reducer server call: [ProductSuccess] with the decoded body, or an error.
 */
abstract class ProductResult
