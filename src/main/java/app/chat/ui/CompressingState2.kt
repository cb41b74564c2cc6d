/*
 * Carries an optional progress percent and running output size, and prints as Compressing(...).
 */
package app.chat.ui

/** The job is compressing. */
data class CompressingState2(val percent: Int?, val runningBytes: Long?) : ResultState {
    override fun toString(): String = "Compressing(percent=$percent, runningBytes=$runningBytes)"
}
