/*
 * Draws a horizontal bar in three stacked layers: a full-width rounded track in the theme's track
 * colour, a filled segment of the given colour whose width is widthPercent of the container, and a
 * round shadowed thumb placed at the end of that segment. The fill width is computed once from the
 * container size and reused for both the fill and the thumb offset.
 */
package app.functions

import R0.n0_2
import kotlin.math.min

class SliderBarContent(
    val widthPercent: Float,
    val height: Float,
    val thickness: Float,
    val color: Long
) : (F.v_2, g0.n_2, Int) -> Unit {

    override fun invoke(scope: F.v_2, composer: g0.n_2, changed: Int) {
        var flags = changed
        if ((flags and 6) == 0) {
            flags = flags or if ((composer as g0.r).g(scope)) 4 else 2
        }
        val composerImpl = composer as g0.r
        // When this check fails, none of the layers are drawn in this pass.
        if (composerImpl.O(flags and 1, (flags and 0x13) != 18)) {
            val containerWidth = m1.a_2.h(scope.b).toFloat()
            // Example: 40 percent of a container 300 wide gives 120, which is converted with the
            // local density before sizing the fill and the thumb.
            val selectedWidth = (widthPercent / 100.0f) * containerWidth

            val modifier = s0.o_2.e
            val fillMaxWidth = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
            val trackModifier = androidx.compose.foundation.layout.c_2.f(fillMaxWidth, height)
            val trackColor = app.theme.AppTheme.colors().sliderTrack
            // Half the height rounds the ends of the track and the fill fully.
            val cornerRadius = height / 2

            F.q_2.a(
                androidx.compose.foundation.a_2.b(trackModifier, trackColor, N.e_2.b(cornerRadius)),
                composerImpl,
                0
            )

            val localDensity = n0_2.h
            val widthModifier = androidx.compose.foundation.layout.c_2.f(
                androidx.compose.foundation.layout.c_2.o(
                    modifier,
                    (composerImpl.k(localDensity) as m1.c_2).e0(selectedWidth)
                ),
                height
            )
            val selected = N.e_2.b(cornerRadius)
            F.q_2.a(
                androidx.compose.foundation.a_2.b(widthModifier, color, selected),
                composerImpl,
                0
            )

            // The thumb is centered on the end of the filled part of the bar
            val widthDp = (composerImpl.k(localDensity) as m1.c_2).e0(selectedWidth)
            // The thumb is twice thickness in size and shifted left by thickness, so its centre
            // sits on the fill's end.
            val thumbModifier = androidx.compose.foundation.layout.c_2.l(
                androidx.compose.foundation.layout.a_2.i(modifier, widthDp - thickness, 0f, 2),
                thickness * 2
            )

            // The shadow elevation is three times the smaller of the two screen units.
            val thumbElevation = min(Wb.ScreenUnits.widthUnit, Wb.ScreenUnits.heightUnit).toFloat() * 3
            val circle = N.e_2.a
            val sliderModifier = z.t_2.b(
                thumbModifier, thumbElevation,
                circle, 0L, app.theme.AppTheme.colors().sliderThumbShadow, 12
            )

            F.q_2.a(
                androidx.compose.foundation.a_2.b(sliderModifier, app.theme.AppTheme.colors().sliderThumb, circle),
                composerImpl,
                0
            )
        } else {
            composerImpl.R()
        }
    }

}
