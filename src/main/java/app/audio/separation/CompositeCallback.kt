package app.audio.separation

import app.noise.listener.DownloadingState

internal class CompositeCallback(
    private val first: ((Any?) -> Unit)?,
    private val second: (Any?) -> Unit,
    private val mode: Int
) : (Any?) -> Unit {
    /**
     * Only mode 1 allows a null first callback; every other mode uses first!!.
     */
    override fun invoke(o: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 expects a Float and passes it to first wrapped in DownloadingState, but
                // passes the raw Float to second.
                val f = o as Float
                first!!.invoke(DownloadingState(f))
                second.invoke(f)
            }

            1 -> {
                first?.invoke(o)
                second.invoke(o)
            }

            2 -> {
                // The frame type this mode was merged from is not part of the program.
                val h = o
                first!!.invoke(h)
                second.invoke(h)
            }

            3 -> {
                // The track type this mode was merged from is not part of the program.
                val d = o
                first!!.invoke(d)
                second.invoke(d)
            }

            else -> {
                first!!.invoke(o)
                second.invoke(o)
            }
        }
    }
}
