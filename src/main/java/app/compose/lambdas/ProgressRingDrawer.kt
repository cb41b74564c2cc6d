/*
 * Draws a circular progress ring as a callable DrawScope lambda. It first draws a full background
 * circle, then draws a foreground arc whose sweep is the progress percentage. The colours come
 * from ThemeManager's current colour tokens and the stroke width from Dimens, both read on every
 * draw call.
 */
package app.compose.lambdas

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.theme.Dimens
import app.theme2.ThemeManager

class ProgressRingDrawer(@JvmField val progress: Float, @JvmField val kind: Int) : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        // Branch 0, branch 1 and every other value issue the same two draw calls, so kind does not
        // change what is drawn.
        when (kind) {
            0 -> {
                val scope = p1
                // Dimens gives the width in dp. It is turned into pixels with the scope's own
                // density inside each Stroke.
                val strokeWidth = Dimens.strokeWidth
                // This is the track: a full 360-degree circle in neutralSenary. With no size or
                // offset given, drawArc fills the whole draw area.
                scope.drawArc(
                    color = ThemeManager.getColorTokens().neutralSenary,
                    startAngle = 0f,
                    sweepAngle = 360f,
                    useCenter = false,
                    style = Stroke(
                        width = with(scope) { strokeWidth.toPx() },
                        cap = StrokeCap.Round
                    )
                )
                // Progress is read as a percentage. Starting at -90 degrees puts the arc's start
                // at the top, and it sweeps clockwise. For example, progress 25 gives 25/100*360 =
                // 90 degrees, ending at the right-hand side. The round caps extend each end by
                // half the stroke width.
                scope.drawArc(
                    color = ThemeManager.getColorTokens().brandJalleriaTertiary,
                    startAngle = -90f,
                    sweepAngle = progress / 100f * 360f,
                    useCenter = false,
                    style = Stroke(
                        width = with(scope) { strokeWidth.toPx() },
                        cap = StrokeCap.Round
                    )
                )
                return
            }

            1 -> {
                val scope = p1
                val strokeWidth = Dimens.strokeWidth
                scope.drawArc(
                    color = ThemeManager.getColorTokens().neutralSenary,
                    startAngle = 0f,
                    sweepAngle = 360f,
                    useCenter = false,
                    style = Stroke(
                        width = with(scope) { strokeWidth.toPx() },
                        cap = StrokeCap.Round
                    )
                )
                scope.drawArc(
                    color = ThemeManager.getColorTokens().brandJalleriaTertiary,
                    startAngle = -90f,
                    sweepAngle = progress / 100f * 360f,
                    useCenter = false,
                    style = Stroke(
                        width = with(scope) { strokeWidth.toPx() },
                        cap = StrokeCap.Round
                    )
                )
                return
            }

            else -> {
                val scope = p1
                val strokeWidth = Dimens.strokeWidth
                scope.drawArc(
                    color = ThemeManager.getColorTokens().neutralSenary,
                    startAngle = 0f,
                    sweepAngle = 360f,
                    useCenter = false,
                    style = Stroke(
                        width = with(scope) { strokeWidth.toPx() },
                        cap = StrokeCap.Round
                    )
                )
                scope.drawArc(
                    color = ThemeManager.getColorTokens().brandJalleriaTertiary,
                    startAngle = -90f,
                    sweepAngle = progress / 100f * 360f,
                    useCenter = false,
                    style = Stroke(
                        width = with(scope) { strokeWidth.toPx() },
                        cap = StrokeCap.Round
                    )
                )
                return
            }
        }
    }
}
