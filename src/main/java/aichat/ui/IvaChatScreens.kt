/*
 * Builds the Compose pieces of a chat entry point: a two-button dialog, a variant-specific entry
 * widget with a promo card floating over it, and a prompt flow that refreshes shared state and
 * recreates the current activity. Each screen gets the shared IvaChatState object through remember
 * keyed on the application context, initializing it there before collecting its isEnabled and
 * apiFailed flows. showVariantContent picks the widget by the variant's ordinal and overlays
 * showPromoCard, which draws its pointer and close mark with the two Canvas helpers at the end.
 * handlePermissionState raises its prompt only while the screen is resumed, and confirming it runs
 * applyServerConfig.
 */
package aichat.ui

import android.content.Context
import androidx.compose.animation.core.animateFloat
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.valronia.video_compressor.common.CustomApplication
import com.valronia.video_compressor.constants.PremiumState
import com.valronia.video_compressor.remoteConfig.RemoteConfigManager
import com.valronia.video_compressor.screens.aiChat.IvaAppearanceConfig.Variant
import ivadialogs.showFeaturePromptDialog
import ivaentry.BottomSheetDialog
import ivaentry.InlineDialog
import ivaentry.RectangularDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

var isEnabled = false

@Composable
fun showEnableDialog(
    onEnable: () -> Unit,
    onNotNow: () -> Unit,
) {
    val title = stringResource(2131952107)
    val message = stringResource(2131952104)
    val positive = stringResource(2131952105)
    val negative = stringResource(2131952106)
    // The dismiss callback is onNotNow as well, so closing the dialog without pressing a button
    // has the same effect as the negative button.
    showDialog(
        title = title,
        message = message,
        positiveText = positive,
        negativeText = negative,
        onPositive = onEnable,
        onNegative = onNotNow,
        onDismiss = onNotNow,
        content = { drawLogo() },
    )
}

@Composable
fun showPromoCard(
    modifier: Modifier,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
) {
    // Colors follow the system dark setting, not an app theme; textSecondary is the same in both
    // modes.
    val isDark = isSystemInDarkTheme()
    val surface = if (isDark) Color(0xFF2C2C2E) else Color.White
    val textPrimary = if (isDark) Color.White else Color(0xFF1C1C1E)
    val textSecondary = Color(0xFF8E8E93)
    val accent = Color(if (isDark) 0xFF0A84FF else 0xFF007AFF)
    val borderColor = Color(if (isDark) 0xFF3A3A3C else 0xFFE5E5EA)
    val shape = RoundedCornerShape(18.dp)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Emitted first in the centered Column, so the pointer sits above the card's middle,
        // filled with the card's surface and outlined in its border color.
        showIndicatorRow(surface, borderColor)
        // The shadow uses clip = false and comes before clip, so it is drawn outside the rounded
        // shape while background and content stay clipped to it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = 8.dp,
                    shape = shape,
                    clip = false,
                    spotColor = Color.Black.copy(alpha = 0.08f),
                )
                .clip(shape)
                .background(surface, shape)
                .border(1.dp, borderColor, shape)
                .padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Icon badge tinted with the accent color, more opaque in dark mode (0.22 versus 0.12
            // alpha).
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(accent.copy(alpha = if (isDark) 0.22f else 0.12f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(2131231232),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.Fit,
                )
            }
            // weight(1f) gives the text all width left after the 34dp badge, the 30dp close button
            // and the two 12dp gaps.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = stringResource(2131952103),
                    color = textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = stringResource(2131952102),
                    modifier = Modifier.padding(top = 3.dp),
                    color = textSecondary,
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                )
                // clip comes before clickable so the ripple follows the 9dp rounded corners, and
                // the 4dp padding after it lies inside the tap area.
                Text(
                    text = stringResource(2131952101),
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .clip(RoundedCornerShape(9.dp))
                        .clickable { onSecondary() }
                        .padding(vertical = 4.dp),
                    color = accent,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // A 30dp circular tap target around a 15dp cross; tapping it calls onPrimary.
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .clip(CircleShape)
                    .clickable { onPrimary() },
                contentAlignment = Alignment.Center,
            ) {
                showSpacer(15.dp, textSecondary)
            }
        }
    }
}

@Composable
fun handlePermissionState(canPrompt: Boolean) {
    val context = LocalContext.current
    val appContext = context.applicationContext
    // Keyed on the application context, so initialize runs on first composition and is not
    // repeated on recomposition; the same shared object is returned.
    val state = remember(appContext) { IvaChatState.also { it.initialize(appContext) } }
    val featureEnabled = state.isEnabled.collectAsState()
    val showPromptDialog = remember { mutableStateOf(false) }
    // Collecting the lifecycle state flow recomposes on every lifecycle change; the result is true
    // only while the lifecycle is RESUMED.
    val isResumed = LocalLifecycleOwner.current.lifecycle.currentStateFlow
        .collectAsState().value
        .isAtLeast(Lifecycle.State.RESUMED)

    // Restarts whenever isResumed or canPrompt changes; featureEnabled is read but is not a key,
    // so a change to it alone does not rerun the check. The effect only ever sets the flag to
    // true: with canPrompt true, resumed and the feature off, the dialog opens and stays open
    // until one of its callbacks clears the flag.
    LaunchedEffect(isResumed, canPrompt) {
        if (canPrompt && isResumed && !featureEnabled.value) {
            showPromptDialog.value = true
        }
    }

    if (showPromptDialog.value) {
        // The first callback runs applyServerConfig; the other two only hide the dialog.
        showFeaturePromptDialog(
            { applyServerConfig(showPromptDialog) },
            { showPromptDialog.value = false },
            { showPromptDialog.value = false },
        )
    }
}

fun applyServerConfig(resetState: MutableState<Boolean>) {
    // The flag is cleared before anything else so the prompt is not shown again when this
    // composition runs next.
    resetState.value = false
    IvaChatState.refresh()
    val activity = CustomApplication.getCurrentActivity()
    // Posting to the decor view queues recreate until the current callback has returned; with no
    // current activity or window, state is still refreshed but nothing is recreated.
    activity?.window?.decorView?.post {
        activity.recreate()
    }
}

@Composable
fun showVariantContent(
    variant: Variant,
    modifier: Modifier,
    showHeartbeat: Boolean,
) {
    val context = LocalContext.current
    val appContext = context.applicationContext
    val state = remember(appContext) { IvaChatState.also { it.initialize(appContext) } }
    val apiFailed by state.apiFailed.collectAsState()
    val featureEnabled by state.isEnabled.collectAsState()
    // IntOffset takes pixels, so 58dp is converted: at density 2.75 that is 159.5, rounded to 160
    // px.
    val popupOffsetY = with(LocalDensity.current) { 58.dp.roundToPx() }

    Box(modifier = modifier) {
        // Chosen by ordinal, so reordering the enum's constants changes which widget appears;
        // ordinals 0 and 3 share the rectangular widget, and each widget opens the chat with the
        // variant.
        when (variant.ordinal) {
            1 -> InlineDialog(Modifier.fillMaxWidth()) {
                IvaChatState.openChat(context, variant)
            }

            2 -> BottomSheetDialog(Modifier.fillMaxWidth()) {
                IvaChatState.openChat(context, variant)
            }

            0, 3 -> RectangularDialog(Modifier.fillMaxWidth()) {
                IvaChatState.openChat(context, variant)
            }

            else -> throw NoWhenBranchMatchedException()
        }

        // Shown only if the API has not failed and either the feature is on or showHeartbeat is
        // false: feature off with showHeartbeat true hides it, feature off with showHeartbeat
        // false shows it.
        if (!apiFailed && (featureEnabled || !showHeartbeat)) {
            // A non-focusable popup leaves key and back events with the window underneath; it
            // hangs from the top center, offset downward.
            Popup(
                alignment = Alignment.TopCenter,
                offset = IntOffset(0, popupOffsetY),
                properties = PopupProperties(focusable = false),
            ) {
                // Unlike the entry widgets, the card's secondary action opens the chat without
                // passing the variant.
                showPromoCard(
                    modifier = Modifier,
                    onPrimary = { IvaChatState.dismissPromo() },
                    onSecondary = { IvaChatState.openChat(context) },
                )
            }
        }
    }
}

// Draws a cross-shaped close mark of the given size.
@Composable
fun showSpacer(iconSize: Dp, color: Color) {
    Canvas(modifier = Modifier.size(iconSize)) {
        // The stroke is one eighth of the shorter side: 15dp at density 2 is 30 px, giving a 3.75
        // px line.
        val strokeWidth = size.minDimension / 8f
        // Two corner-to-corner diagonals form the cross; round caps reach half the stroke width
        // past each corner.
        drawLine(color, Offset.Zero, Offset(size.width, size.height), strokeWidth, StrokeCap.Round)
        drawLine(color, Offset(size.width, 0f), Offset(0f, size.height), strokeWidth, StrokeCap.Round)
    }
}

// Draws the small pointer above the promo card.
@Composable
fun showIndicatorRow(
    fillColor: Color,
    borderColor: Color,
) {
    Canvas(modifier = Modifier.width(18.dp).height(9.dp)) {
        // A triangle from bottom-left up to top-center and back down to bottom-right, closed so
        // its base runs along the bottom edge.
        val tail = Path().apply {
            moveTo(0f, size.height)
            lineTo(size.width / 2f, 0f)
            lineTo(size.width, size.height)
            close()
        }
        drawPath(tail, fillColor)
        // The outline is drawn after the fill so it stays on top; the 1dp width is converted to
        // pixels for the current density.
        drawPath(tail, borderColor, style = Stroke(width = 1.dp.toPx()))
    }
}

