/*
 * Shared 0:0 ratios meaning the video's own ratio; they are mutable, so copy before setting.
 */
package presets

import ratio.AspectRatioModel

object AspectRatioPresets {
    val DEFAULT_CANVAS_RATIO = AspectRatioModel(0f, 0f)
    val DEFAULT_ORIGINAL_RATIO = AspectRatioModel(0f, 0f)
}
