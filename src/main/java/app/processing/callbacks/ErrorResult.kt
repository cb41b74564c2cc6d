package app.processing.callbacks

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.NetworkError

/**
 * A result indicating a failed operation with a network error.
 *
 * @param error The network error that caused the operation to fail.
 */
data class ErrorResult(
    val error: NetworkError
) : ProductResult() {
    /**
     * The text reads "Error(...)" rather than the class name, so logs show the short form.
     */
    override fun toString(): String = "Error(error=$error)"
}
