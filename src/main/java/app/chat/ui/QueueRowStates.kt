package app.chat.ui

/** A queue dock row whose file waits for its turn. */
object NoRunSource : RunStopState

/** A queue dock row whose run was cancelled or whose batch ended before it ran. */
object RunMessageCleared : RunStopState

/** A queue dock row whose run failed with [message]. */
data class RunErrorState(val message: String) : RunStopState
