/*
 * A run state carrying optional compression progress and a running byte count.
 */
package app.chat.ui

internal data class CompressingState(val progress: Int?, val runningBytes: Long?) : RunStopState {
    override fun toString(): String = "Compressing(progress=$progress, runningBytes=$runningBytes)"
}
