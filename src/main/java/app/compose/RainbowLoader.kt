/*
 * Draws a tappable rounded row whose hint text steps through shuffled phrases from a string array,
 * with an animated rainbow ring shown for a few seconds after each lifecycle resume. RainbowButton
 * holds the timing: a lifecycle observer bumps a counter, an effect keyed on that counter shows
 * the ring for five seconds, and an animated alpha fades it in and out. RainbowRing runs an
 * endless 0..1 phase and passes it to a canvas drawer. createCirclePath builds an inset
 * rounded-rectangle outline. createSweepBrush turns such an outline into a sweep gradient whose
 * colour at each point comes from rainbowColors, shifted by a rotation value.
 */
package app.compose

import android.graphics.PathMeasure
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.R
import kotlinx.coroutines.delay
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.pow
import scale.ScreenScale

/**
 * Used as the corner radius of the button shape, so the row's ends are rounded by 28dp.
 */
val iconSize = 28.dp
const val RING_SCALE = 1.2f

/**
 * Stroke width and alpha pairs: from wide and faint (18dp) to narrow and stronger (1.25dp).
 */
val gradientStops = (0 until 24).map { index ->
    val t = index / (24 - 1f)

    // Non-linear: slow at the start, faster toward the end
    val pow = t.pow(2.1f)
    // Alpha runs from 0.004 at index 0 to 0.13 at index 23. At index 12, t is about 0.522 and
    // t^2.1 about 0.255, which gives an alpha of about 0.036.
    val smoothT = 0.126f * pow + 0.004f

    // Width falls linearly with t. Index 0 gives 18dp, index 12 about 9.26dp and index 23 gives
    // 1.25dp.
    Dp(-16.75f * t + 18f) to smoothT
}

// RGB stops of the sweep gradient, interpolated in order and wrapped around
val rainbowColors = listOf(
    Triple(1f, 0.49f, 0.42f),
    Triple(1f, 0.42f, 0.65f),
    Triple(0.91f, 0.36f, 0.86f),
    Triple(0.62f, 0.4f, 0.98f),
    Triple(0.4f, 0.52f, 1f),
    Triple(0.4f, 0.78f, 1f),
)

/**
 * Clickable row with a rotating hint text and a rainbow ring that fades in
 * around it each time the lifecycle counter changes.
 */
@Composable
fun RainbowButton(
    modifier: Modifier,
    onTap: () -> Unit,
) {
    // The background and accent colours switch on the system dark theme. The grey secondary colour
    // is the same in both themes.
    val isDark = isSystemInDarkTheme()
    val backgroundColor = Color(if (isDark) 0xFF2C2C2E else 0xFFFFFFFF)
    val secondaryColor = Color(0xFF8E8E93)
    val accentColor = Color(if (isDark) 0xFF0A84FF else 0xFF007AFF)
    val shape = RoundedCornerShape(iconSize)

    val rainbowPhrases = stringArrayResource(
        id = R.array.rainbow_phrases
    ).toList()
    val label = stringResource(R.string.rainbow_button_label)

    val displayedText = remember { mutableStateOf("") }
    // The remember key is a List, which compares by content, so recompositions that rebuild an
    // equal list keep the same shuffle. A changed phrase set reshuffles and restarts the effect
    // below.
    val shuffledPhrases = remember(rainbowPhrases) { rainbowPhrases.toMutableList().apply { shuffle() } }

    // Each phrase shows for 800ms, and the effect then ends with the last phrase left in place.
    // Until the first phrase is set, and always for an empty array, the text reads just "_".
    LaunchedEffect(shuffledPhrases) {
        shuffledPhrases.forEach { phrase ->
            displayedText.value = phrase
            delay(800)
        }
    }

    // Counter bumped by lifecycle events; each new value replays the ring
    val currentPhase = remember { mutableStateOf(0) }
    val lifecycleOwner = LocalLifecycleOwner.current

    // Re-registers whenever the lifecycle owner changes. onDispose removes the observer, so no
    // stale owner keeps updating currentPhase.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Only ON_RESUME changes the counter. Other lifecycle events are ignored.
                currentPhase.value = currentPhase.value + 1
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    val phase = currentPhase.value
    val showRing = remember { mutableStateOf(false) }

    // Runs once for the initial phase 0 and again for each new phase. A new phase cancels the
    // running effect, so a resume within five seconds restarts the full five-second window.
    LaunchedEffect(phase) {
        showRing.value = true
        delay(5000)
        showRing.value = false
    }

    // Fades the ring in quickly and out more slowly
    val iconAlpha = animateFloatAsState(
        targetValue = if (showRing.value) 1f else 0f,
        animationSpec = tween(
            durationMillis = if (showRing.value) 250 else 400,
            easing = if (showRing.value) FastOutSlowInEasing else LinearEasing,
        ),
        label = "iva-rainbow-alpha",
    )

    // Box draws its children in order, so the first ring sits beneath the Row and the second is
    // drawn on top of it.
    Box(
        modifier = modifier,
    ) {
        // Ring behind the button face
        if (iconAlpha.value > 0f) {
            // Both rings are composed only while alpha is above zero. After the 400ms fade-out
            // they leave composition, and their infinite animation stops with them.
            RainbowRing(
                visible = true,
                alpha = iconAlpha.value,
                modifier = Modifier.matchParentSize(),
            )
        }

        // Button face: icon, hint text and action circle
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(elevation = 2.dp, shape = shape, spotColor = Color.Black.copy(alpha = 0.06f))
                .clip(shape)
                .background(backgroundColor, shape)
                .border(1.dp, secondaryColor.copy(alpha = 0.4f), shape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClickLabel = label,
                    onClick = { onTap() },
                )
                .padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Scales with the smaller of the two ScreenScale factors. With factors 1.1 and 0.9,
            // the box is 25.2dp and the image inside is 21.6dp.
            Box(
                modifier = Modifier.size((min(ScreenScale.widthScale, ScreenScale.heightScale).toFloat() * 28).dp),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_brush),
                    contentDescription = null,
                    modifier = Modifier.size((min(ScreenScale.widthScale, ScreenScale.heightScale).toFloat() * 24).dp),
                    contentScale = ContentScale.Fit,
                )
            }
            // The trailing underscore is always appended, so the field never renders empty.
            Text(
                text = displayedText.value + "_",
                modifier = Modifier.weight(1f),
                color = secondaryColor,
                fontSize = 15.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(accentColor, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_video),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color.White,
                )
            }
        }

        // Ring drawn over the button face
        if (iconAlpha.value > 0f) {
            // Same alpha and bounds as the ring beneath the Row, but with visible set to false.
            RainbowRing(
                visible = false,
                alpha = iconAlpha.value,
                modifier = Modifier.matchParentSize(),
            )
        }
    }
}

/**
 * Rainbow ring drawn on a Canvas with an animated sweep gradient.
 *
 * @param visible Drawing flag handed to the ring drawer
 * @param alpha Opacity of the ring
 * @param modifier Modifier to apply to the ring container
 */
@Composable
fun RainbowRing(
    visible: Boolean,
    alpha: Float,
    modifier: Modifier,
) {
    val rotation = rememberInfiniteTransition(label = "iva-rainbow")
    // Climbs linearly from 0 to 1 every 1750ms, then restarts from 0.
    val scale = rotation.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1750,
                easing = LinearEasing,
            ),
        ),
        label = "iva-rainbow-phase",
    )

    // The State object is passed rather than its current value. The key therefore stays stable
    // from frame to frame, and a new drawer is built only when alpha (or the State instance)
    // changes. visible is not part of the key.
    val onDraw = remember(scale, alpha) { CanvasRingDrawer(visible, alpha, scale) }
    Canvas(
        modifier = modifier,
        onDraw = onDraw,
    )
}

/**
 * Create a rounded-rectangle path inset by [center] from every edge of the canvas.
 */
fun createCirclePath(drawScope: DrawScope, center: Float, radius: Float): Path {
    // A negative radius becomes square corners rather than reaching RoundRect.
    val r = if (radius < 0f) 0f else radius
    val path = Path()
    // For a 200x56 canvas with center 4, the rectangle spans x 4..196 and y 4..52.
    path.addRoundRect(
        RoundRect(
            left = center,
            top = center,
            right = drawScope.size.width - center,
            bottom = drawScope.size.height - center,
            cornerRadius = CornerRadius(r, r),
        ),
    )
    return path
}

/**
 * Create a sweep gradient brush whose colors follow the path, shifted by [rotation].
 */
fun createSweepBrush(
    path: Path,
    center: Float,
    radius: Float,
    rotation: Float,
): Brush? {
    val measure = PathMeasure()
    // The true flag measures the path as closed, so the length includes the segment back to the
    // start.
    measure.setPath(path.asAndroidPath(), true)

    val length = measure.length
    // A zero-length path, such as one whose insets meet, yields no brush at all.
    if (length <= 0f) return null

    val steps = 36
    val colors = ArrayList<Pair<Float, Color>>(steps)
    val pos = FloatArray(2)
    val tan = FloatArray(2)

    // Samples sit at the middles of 36 equal slices, so i=0 lies at pathT 1/72, about 0.0139, of
    // the outline.
    repeat(steps) { i ->
        val pathT = (i + 0.5f) / steps

        val distance = pathT * length
        // When getPosTan cannot resolve a point, the sample is skipped and contributes no stop.
        val coordinates = if (measure.getPosTan(distance, pos, tan)) {
            Offset(pos[0], pos[1])
        } else {
            Offset.Unspecified
        }
        if (coordinates != Offset.Unspecified) {
            // Angle of the point around the center, normalized to 0..1
            val angle = atan2((coordinates.y - radius).toDouble(), (coordinates.x - center).toDouble())
            // atan2 returns -π..π, and this maps it into 0..1. For example, an angle of -π/2 gives
            // -0.25 + 1 = 0.75.
            val stopPosition = ((angle / (2 * PI) + 1) % 1.0).toFloat()
            // Colour follows distance along the path, shifted by rotation, rather than the angle.
            // With rotation 0.3 and pathT 0.0139, colorPos is 0.3139.
            val colorPos = ((pathT + rotation) % 1f).toDouble()

            val numColors = rainbowColors.size
            // With six colours, 0.3139 scales to 1.883, giving index 1, nextIndex 2 and frac
            // 0.883. Index 5 pairs with index 0, so the rainbow wraps.
            val scaledPos = (colorPos - floor(colorPos)) * numColors
            val index = scaledPos.toInt() % numColors
            val nextIndex = (index + 1) % numColors
            val frac = (scaledPos - scaledPos.toInt()).toFloat()

            val color1 = rainbowColors[index]
            val color2 = rainbowColors[nextIndex]

            // Linear interpolation of the red, green and blue channels
            val h1 = color1.first
            // With frac 0.883, red goes from 1 toward 0.91 and ends at about 0.921.
            val h2 = color2.first
            val interpolatedH = h1 + (h2 - h1) * frac
            val s1 = color1.second
            val s2 = color2.second
            val interpolatedS = s1 + (s2 - s1) * frac
            val v1 = color1.third
            val v2 = color2.third
            val interpolatedV = v1 + (v2 - v1) * frac
            // The three interpolated values are used directly as red, green and blue, at full
            // opacity.
            val interpolatedColor = Color(interpolatedH, interpolatedS, interpolatedV, 1.0f)

            colors.add(stopPosition to interpolatedColor)
        }
    }

    if (colors.isNotEmpty()) {
        if (colors.size > 1) {
            // Sweep gradient stops must be in angle order, while samples were collected in path
            // order.
            colors.sortWith(compareBy { it.first })
        }

        // Build gradient stops starting at 0, ending at 1
        // First stop at 0 copies the first interpolated color
        // Last stop at 1 copies the last interpolated color
        val gradientStops = ArrayList<Pair<Float, Color>>(colors.size + 2)
        // Padding both ends lets the gradient cover the full 0..1 sweep with the nearest sampled
        // colours.
        gradientStops.add(0f to colors.first().second)
        gradientStops.addAll(colors)
        gradientStops.add(1f to colors.last().second)

        // Clamp stops to 0..1 and keep them strictly increasing
        val strictlyIncreasingStops = gradientStops.fold(mutableListOf<Pair<Float, Color>>()) { acc, current ->
            val (stop, color) = current
            val clampedStop = stop.coerceIn(0f, 1f)
            // -1 as the starting value lets the first stop, at 0, pass through unchanged.
            val lastValue = acc.lastOrNull()?.first ?: -1f
            // Ensure strictly increasing, but don't exceed 1.0
            val finalStop = if (clampedStop <= lastValue) {
                (lastValue + 0.0001f).coerceAtMost(1f)
            } else {
                clampedStop
            }
            acc.add(finalStop to color)
            acc
        }

        val stops = strictlyIncreasingStops.toTypedArray()

        return Brush.sweepGradient(
            *stops,
            center = Offset(center, radius),
        )
    }

    // Reached only when every sample was skipped.
    return null
}
