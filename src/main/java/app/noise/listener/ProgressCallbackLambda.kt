/*
 * Forwards processing events from a session to its listener as a one-argument function, with kind
 * choosing the event: error text, a finished state, Float progress, or Double progress narrowed to
 * Float. A null listener drops the event.
 */
package app.noise.listener

class ProgressCallbackLambda(
    @JvmField val session: ProcessingSession,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val error = value as String
                (session.listener as ProcessingListener?)?.onError(error)
                return Unit
            }
            1 -> {
                val state = value as ProcessingState
                // Other processing states are ignored; only a FinishedState passes its two values
                // to onFinished.
                if (state is FinishedState) {
                    (session.listener as ProcessingListener?)?.onFinished(state.first, state.second)
                }
                return Unit
            }
            2 -> {
                val progress = value as Float
                (session.listener as ProcessingListener?)?.onProgress(progress)
                return Unit
            }
            else -> {
                val progress = value as Double
                (session.listener as ProcessingListener?)?.onProcessingProgress(progress.toFloat())
                return Unit
            }
        }
    }
}
