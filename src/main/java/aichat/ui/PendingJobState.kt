/*
 * Holds a job's phase, nullable output and original byte counts, and nullable error text; toString
 * labels it Pending.
 */
package aichat.ui

import com.valronia.video_compressor.iva.domain.chat.JobPhase

data class PendingJobState(
    val phase: JobPhase,
    val outputBytes: Long?,
    val originalBytes: Long?,
    val error: String?,
) {
    override fun toString(): String {
        return "Pending(phase=$phase, outputBytes=$outputBytes, originalBytes=$originalBytes, error=$error)"
    }
}
