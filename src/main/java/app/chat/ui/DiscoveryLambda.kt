/*
 * Runs one of four tasks, chosen by a kind tag: drawing a star, forwarding a slider value, setting
 * slider semantics, or percent-encoding one byte. The inverted flag's meaning differs by kind.
 */
package app.chat.ui

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.stateDescription
import kotlin.math.PI
import kotlin.math.roundToInt

/**
 * inverted means fill instead of stroke for kind 0, suppresses the handler for kind 1, skips
 * disabled() for kind 2, and turns a space into '+' for kind 3.
 */
internal class DiscoveryLambda(
    private val inverted: Boolean,
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Unit {
    // percent-encodes one byte into the builder
    constructor(builder: StringBuilder, spaceToPlus: Boolean) : this(spaceToPlus, builder, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val style = target as ChatColors
                val scope = value as DrawScope
                // This is a radius, half the smaller side. A 48×48 area gives an outer radius of
                // 24 and an inner radius of 10.08.
                val minDim = scope.size.minDimension / 2f
                val innerR = minDim * 0.42f

                // five-pointed star: points alternate between the outer and inner radius
                val path = Path()
                for (i in 0..9) {
                    val r = if (i % 2 == 0) minDim else innerR
                    // Starting at -90° puts point 0 at the top, and 36° steps place ten vertices
                    // around the full circle. With radius 24, point 0 lands at (24, 0).
                    val angle = (-90.0 + i * 36.0) * (PI / 180)
                    // Adding the radius centers the star in a square of side 2r at the top-left of
                    // the area.
                    val px = (Math.cos(angle) * r).toFloat() + minDim
                    val py = (Math.sin(angle) * r).toFloat() + minDim
                    if (i == 0) path.moveTo(px, py) else path.lineTo(px, py)
                }
                path.close()

                if (inverted) {
                    scope.drawPath(path, style.highlight)
                } else {
                    scope.drawPath(
                        path, style.base, style = Stroke(width = scope.size.minDimension * 0.08f)
                    )
                }

            }
            1 -> {
                val handler = target as (Int) -> Unit
                val progress = value as Float
                if (!inverted) {
                    // toInt truncates, so 3.9 becomes 3.
                    handler(progress.toInt())
                }
            }
            2 -> {
                val sliderState = target as d0.p1_2
                val semantics = value as SemanticsPropertyReceiver
                // The node is marked disabled only when inverted is false.
                if (!inverted) semantics.disabled()
                // This rounds to two decimals: 0.4567 becomes 45.67, which rounds to 46 and gives
                // "0.46".
                semantics.stateDescription = ((sliderState.c() * 100).roundToInt() / 100f).toString()
                semantics.setProgress(null, d0.i1_2(sliderState, 1))
            }
            else -> {
                val ch = value as Byte
                val target = target as StringBuilder
                if (ie.a_2.a_3.contains(ch) || ie.a_2.d.contains(ch)) {
                    target.append(ch.toInt().toChar())
                } else if (inverted && ch.toInt() == 32) {
                    target.append('+')
                } else {
                    target.append(ie.a_2.g(ch))
                }
            }
        }
    }



}
