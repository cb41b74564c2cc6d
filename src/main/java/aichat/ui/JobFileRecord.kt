/*
 * Mutable per-file job record; state starts as "queued" until it is updated.
 */
package aichat.ui

data class JobFileRecord(
    val fileId: String,
    val fileName: String?,
    var state: String = "queued",
    var outputBytes: Long? = null,
    var originalBytes: Long? = null,
    var error: String? = null,
)
