/*
 * Two fixed palettes and a mutable current palette, which starts as the light one.
 */
package adtheme

import androidx.compose.ui.graphics.Color

/** Colours the ad views are drawn with, one palette per theme. */
object AdColors {
    data class Palette(val background: Color, val content: Color, val button: Color, val buttonText: Color)

    val light = Palette(Color(0xFFFFFFFF), Color(0xFF1B1B1F), Color(0xFF3D5AFE), Color(0xFFFFFFFF))
    val dark = Palette(Color(0xFF1B1B1F), Color(0xFFE4E1E6), Color(0xFF8C9EFF), Color(0xFF000000))

    /**
     * AdConfig.appConfig reads this at call time, so switching it affects only configs built
     * afterwards.
     */
    var current: Palette = light
}
