package app.videocompressor.ui

import android.view.View
import android.widget.TextView

/** The legacy compressor screen's views that the launch router updates: the "current/total" progress text. */
class CompressorScreenView(@JvmField val progressTextView: TextView) {
    /** The screen's compression callbacks; a tap on a video clears their handlers' queues. */
    @JvmField
    val callbacks: MutableSet<Any> = mutableSetOf()

    /** The input screen's hint, hidden once the user has acted. */
    @JvmField
    var hintView: View? = null

    /** The estimated output size ("12.34 MB"). */
    @JvmField
    var sizeLabel: TextView? = null
}
