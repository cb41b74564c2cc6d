/*
 * Reports one file's job state; progress, sizes, saved percent and error default to null.
 */
package app.actions

data class JobFileStatus(
    val fileName: String?,
    val state: String,
    val progressPercent: Int? = null,
    val currentSizeBytes: Long? = null,
    val outputBytes: Long? = null,
    val originalBytes: Long? = null,
    val savedPercent: Double? = null,
    val error: String? = null,
)
