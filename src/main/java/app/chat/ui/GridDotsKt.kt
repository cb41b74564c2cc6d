/*
 * Draws the animated "working" status row: a 3x3 dot grid where one dot at a time is lit, next to
 * a label with a light shimmer sweeping across it. GridDotsIndicator advances a step counter
 * through dotPattern every 300 ms, and each dot fades its alpha toward 1 or 0.3 depending on
 * whether its grid index is the active one. StatusLabel loops a 0-to-1 progress value and paints a
 * moving gradient band over the drawn text. StatusRow puts both side by side and swaps known
 * English progress labels for string resources.
 */
package app.chat.ui

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Composable
fun GridDotsIndicator(colors: ChatColors) {
    val step = remember { mutableIntStateOf(0) }
    // Keyed on Unit, so the loop starts once when the indicator enters composition and stops when
    // it leaves, because isActive turns false on cancellation.
    LaunchedEffect(Unit) {
        while (isActive) {
            delay(300)
            // Wraps at the pattern length. With 16 entries, step 15 becomes 16 % 16 = 0, so the
            // cycle repeats every 4800 ms.
            step.intValue = (step.intValue + 1) % dotPattern.size
        }
    }
    // Index of the dot in the 3x3 grid that is currently lit
    val active = dotPattern[step.intValue]
    Column(verticalArrangement = Arrangement.spacedBy(dotSpacing.dp)) {
        repeat(3) { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(dotSpacing.dp)) {
                repeat(3) { col ->
                    val idx = row * 3 + col
                    val alpha by animateFloatAsState(
                        targetValue = if (idx == active) 1f else 0.3f,
                        animationSpec = tween(180),
                        label = "grid-dot-$idx"
                    )
                    // Each dot is dotPadding (3 dp) across, with dotSpacing (2 dp) between dots,
                    // so the grid is 3*3 + 2*2 = 13 dp square.
                    Box(
                        modifier = Modifier
                            .size(dotPadding.dp)
                            .graphicsLayer { this.alpha = alpha }
                            .background(colors.accentColor, CircleShape)
                    )
                }
            }
        }
    }
}

@Composable
fun StatusLabel(text: String, colors: ChatColors) {
    // Progress of the sweep. Each loop animates it from 0 to 1 over 1200 ms, then restarts it at
    // 0.
    val shimmer = remember { mutableFloatStateOf(0f) }
    LaunchedEffect(Unit) {
        while (isActive) {
            animate(0f, 1f, animationSpec = tween(1200)) { value, _ -> shimmer.floatValue = value }
        }
    }
    val color = colors.accentColor
    // Lighter tint swept across the text
    val highlight = lerp(color, Color.White, 0.85f)
    Text(
        text = text,
        modifier = Modifier
            .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
            .drawWithContent {
                // The text must be drawn first, so that SrcAtop has glyph pixels to tint.
                drawContent()
                // The band spans a third of the width on each side of the center. For example,
                // width 300 at progress 0.5 puts the center at 150 and the band from 50 to 250.
                val center = size.width * shimmer.floatValue
                drawRect(
                    brush = Brush.horizontalGradient(
                        colors = listOf(Color.Transparent, highlight, Color.Transparent),
                        startX = center - size.width / 3f,
                        endX = center + size.width / 3f
                    ),
                    blendMode = BlendMode.SrcAtop
                )
            },
        color = color,
        style = TextStyles.titleStyle.copy(fontSize = 15.sp)
    )
}

@Composable
fun ConditionalLoadingText(show: Boolean, colors: ChatColors) {
    // When show is false, nothing is composed at all.
    if (show) {
        ProgressSource(
            text = stringResource(2131952073),
            colors = colors
        )
    }
}

@Composable
fun StatusRow(colors: ChatColors, label: String? = null) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, top = 4.dp, end = 14.dp, bottom = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        GridDotsIndicator(colors)
        // A null label uses the default resource, and each listed English label maps to its
        // localized resource. Any other label is shown exactly as passed.
        val displayText = when (label) {
            null -> stringResource(2131952163)
            "Working\u2026" -> stringResource(2131952158)
            "Starting compression\u2026" -> stringResource(2131952157)
            "Highlighting\u2026" -> stringResource(2131952153)
            "Preparing plan\u2026" -> stringResource(2131952156)
            "Checking options\u2026" -> stringResource(2131952152)
            "Looking into that\u2026" -> stringResource(2131952154)
            "Opening that\u2026" -> stringResource(2131952155)
            "Checking\u2026" -> stringResource(2131952151)
            "Cancelling\u2026" -> stringResource(2131952150)
            else -> label
        }
        StatusLabel(displayText, colors)
    }
}

/**
 * Gap between dots in dp, applied to both rows and columns.
 */
const val dotSpacing = 2f

/**
 * Used as the dot diameter in dp.
 */
const val dotPadding = 3f

/**
 * Each entry is a grid index from 0 to 8, visited in order, one entry per 300 ms step.
 */
val dotPattern = intArrayOf(0, 1, 2, 5, 4, 3, 6, 7, 8, 5, 2, 1, 4, 7, 6, 3)
