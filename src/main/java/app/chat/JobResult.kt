/*
 * Holds a job's output size and saved percentage, either of which may be null.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable
data class JobResult(
    val outputBytes: Long?,
    val savedPercent: Double?,
) {
}
