/*
 * Resolves any request to a square Size2 whose two sides share one source built from the display's
 * longest pixel edge. The request itself is not read.
 */
package ui.sizing

import android.content.Context
import kotlin.math.max
import imaging.RequestContext

data class ScreenSizeFactory(
    val context: Context
) : Provider2 {

    override fun resolve(request: RequestContext): Any {
        val metrics = context.resources.displayMetrics
        // For a 1080 by 2400 display this gives 2400.
        val largestDimension = max(metrics.widthPixels, metrics.heightPixels)
        return largestDimension.let { largest ->
            val source = DimensionedSizeSource(largest)
            Size2(source, source)
        }
    }
}
