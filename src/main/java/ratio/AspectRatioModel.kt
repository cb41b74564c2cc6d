/*
 * A serializable, mutable ratio pair. The setters change it in place, so copyOf returns an
 * independent model made by the data-class copy.
 */
package ratio

import kotlinx.serialization.Serializable

/** Width:height ratio of the canvas; 0:0 stands for the original ratio of the video. */
@Serializable
data class AspectRatioModel(private var ratioWidth: Float = 0f, private var ratioHeight: Float = 0f) {
    fun setRatioWidth(width: Float) { ratioWidth = width }
    fun setRatioHeight(height: Float) { ratioHeight = height }

    companion object {
        fun copyOf(model: AspectRatioModel): AspectRatioModel = model.copy()
    }
}
