package ui.sizing

import android.content.Context
import kotlin.math.max
import ui.request.Dimensions

data class ScreenSizeFactory(
    val context: Context
) : DimensionedSizeSource {

    override fun createSize(dimensions: Dimensions): Any {
        val metrics = context.resources.displayMetrics
        // Using the larger side makes the size independent of orientation, for example 1080 by
        // 2400 gives 2400.
        val largestDimension = max(metrics.widthPixels, metrics.heightPixels)
        return largestDimension.let { largest ->
            val source = PixelDimension(largest)
            // Width and height share one source, so the result is always square.
            Size2(source, source)
        }
    }
}
