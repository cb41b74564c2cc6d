package app.processing.callbacks

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.NetworkError

/**
 * A result indicating a failed operation with a network error and an optional data payload.
 *
 * @param error The network error that caused the operation to fail.
 * @param data An optional data payload associated with the error.
 */
data class ErrorWithDataResult(
    val error: NetworkError,
    val data: Any?
) : ProductResult() {
    /**
     * The label is "ErrorWithMessage" even though the class is ErrorWithDataResult; match on that
     * text, not the class name.
     */
    override fun toString(): String = "ErrorWithMessage(error=$error, data=$data)"
}
