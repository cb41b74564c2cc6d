/*
 * Draws a horizontal progress indicator inside a BoxWithConstraints: a full-width track, a fill
 * whose width is progressPercentage of the available width, and a circular thumb centred on the
 * fill's right end. Content is an extension on BoxWithConstraintsScope because the fill width is
 * computed from constraints.maxWidth. status sets the height in dp of both track and fill, and
 * trackThickness is the thumb's radius in dp. The three boxes are drawn in order inside the box
 * scope, so the thumb sits over the fill and the fill over the track.
 */
package app.compressor.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.theme.ThemeController

/**
 * Draws a progress track, its filled part and a round thumb at the end of the fill.
 */
class ProgressBar2(
    private val progressPercentage: Float,
    private val status: Float,
    private val trackThickness: Float
) {

    /**
     * Corner radius status / 2 on both track and fill gives them fully rounded ends: with status
     * 6, each end is a 3dp semicircle.
     */
    @Composable
    fun BoxWithConstraintsScope.Content() {
        // Constraints are in pixels. With maxWidth 1000px and progressPercentage 40, the fill is
        // 40 / 100 × 1000 = 400px, then converted to dp with the current density; the percentage
        // is not clamped, so 120 gives 1200px.
        val maxWidthPx = constraints.maxWidth.toFloat()

        // Compute progress width (in pixels) based on percentage
        val progressWidthPx = progressPercentage / 100f * maxWidthPx

        // Background track
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(status.dp)
                .background(
                    color = ThemeController.getColorScheme().progressTrack,
                    shape = RoundedCornerShape((status / 2).dp)
                )
        )

        // Progress bar
        Box(
            modifier = Modifier
                .width(with(LocalDensity.current) { progressWidthPx.toDp() })
                .height(status.dp)
                .background(
                    color = ThemeController.getColorScheme().accent,
                    shape = RoundedCornerShape((status / 2).dp)
                )
        )

        // Thumb (slider handle), centred on the end of the fill
        val progressWidth = with(LocalDensity.current) { progressWidthPx.toDp() }
        // Subtracting the radius from the fill's end centres the 2 × trackThickness circle there:
        // with a 100dp fill and trackThickness 8, the thumb spans 92dp to 108dp. At 0% it starts
        // at −8dp and overhangs the left edge by half its width.
        Box(
            modifier = Modifier
                .offset(x = progressWidth - trackThickness.dp)
                .size((trackThickness * 2).dp)
                .shadow(3.dp, CircleShape, spotColor = ThemeController.getColorScheme().thumbShadow)
                .background(
                    color = ThemeController.getColorScheme().thumb,
                    shape = CircleShape
                )
        )
    }

}
