package aichat.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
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
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.text.style.TextAlign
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
fun drawLogo() {
    Image(
        painter = painterResource(2131231232),
        contentDescription = null,
        modifier = Modifier.size(56.dp),
    )
}

@Composable
fun showDialog(
    title: String,
    message: String,
    positiveText: String,
    negativeText: String,
    onPositive: () -> Unit,
    onNegative: () -> Unit,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    val isDark = isSystemInDarkTheme()
    val cardColor = Color(if (isDark) 0xFF241E18 else 0xFFFFFFFF)
    val titleColor = Color(if (isDark) 0xFFF5EFE8 else 0xFF17130F)
    val messageColor = Color(if (isDark) 0xFFB7AB9C else 0xFF6B6157)
    val border = if (isDark) Color.White.copy(alpha = 0.18f) else Color(0xFFD8D0C6)
    val secondaryTextColor = Color(if (isDark) 0xFFA99C8B else 0xFF8A7F73)
    val containerAlpha = if (isDark) 0.68f else 0.42f

    val showContent = remember { mutableStateOf(false) }
    val pendingAction = remember { mutableStateOf<(() -> Unit)?>(null) }
    LaunchedEffect(Unit) { showContent.value = true }

    // Back goes through the same path as the buttons, so it also plays the exit animation before
    // onDismiss runs, and it is ignored once another action has been chosen.
    BackHandler { setPendingAction(pendingAction, showContent, onDismiss) }

    val scrimAlpha by animateFloatAsState(
        targetValue = if (showContent.value) 1f else 0f,
        animationSpec = tween(durationMillis = 250),
        label = "iva-dlg-scrim",
    )
    val contentAlpha = if (showContent.value) 1f else 0f
    val contentScale = animateFloatAsState(
        targetValue = contentAlpha,
        animationSpec = tween(
            durationMillis = 280,
            easing = CubicBezierEasing(0.2f, 0.8f, 0.2f, 1f),
        ),
        label = "iva-dlg-enter",
        finishedListener = { pendingAction.value?.invoke() },
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = scrimAlpha * containerAlpha))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { setPendingAction(pendingAction, showContent, onNegative) },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier
                    .widthIn(max = 560.dp)
                    .fillMaxWidth()
                    .graphicsLayer {
                        alpha = contentScale.value
                        // This maps animation progress 0..1 to a scale of 0.92..1.0. At 0 the card
                        // is 92% size, at 0.5 it is 96%, and at 1 it is full size.
                        scaleX = 0.92f + 0.08f * contentScale.value
                        scaleY = 0.92f + 0.08f * contentScale.value
                    }
                    .clip(RoundedCornerShape(28.dp))
                    .background(cardColor)
                    .then(
                        if (isDark) {
                            Modifier.border(1.dp, Color.White.copy(alpha = 0.06f), RoundedCornerShape(28.dp))
                        } else {
                            Modifier
                        },
                    )
                    // Swallows taps so they don't reach the scrim behind the card
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {}
                    .padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The caller's content, here the logo, is placed above the title.
                content()
                Spacer(Modifier.height(16.dp))
                Text(
                    text = title,
                    color = titleColor,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = (-0.2).sp,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = message,
                    color = messageColor,
                    fontSize = 14.5.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 21.sp,
                )
                Spacer(Modifier.height(24.dp))
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    showHeartbeatIndicator(positiveText) {
                        setPendingAction(pendingAction, showContent, onPositive)
                    }
                    showActionText(negativeText, secondaryTextColor, border) {
                        setPendingAction(pendingAction, showContent, onNegative)
                    }
                }
            }
        }
    }
}

// Keeps only the first chosen action and hides the dialog.
fun setPendingAction(
    pendingAction: MutableState<(() -> Unit)?>,
    visible: MutableState<Boolean>,
    action: (() -> Unit)?,
) {
    if (pendingAction.value != null) return
    pendingAction.value = action
    visible.value = false
}

@Composable
fun showTryNowDialog(
    onTryNow: () -> Unit,
    onNotNow: () -> Unit,
    onDismissByBack: () -> Unit,
) {
    val title = stringResource(2131952053)
    val message = stringResource(2131952051)
    val positive = stringResource(2131952054)
    val negative = stringResource(2131952052)
    // Back press maps to onDismissByBack, so callers can tell it apart from "not now".
    showDialog(
        title = title,
        message = message,
        positiveText = positive,
        negativeText = negative,
        onPositive = onTryNow,
        onNegative = onNotNow,
        onDismiss = onDismissByBack,
        content = { drawLogo() },
    )
}

@Composable
fun showEnableDialog(
    onEnable: () -> Unit,
    onNotNow: () -> Unit,
) {
    val title = stringResource(2131952107)
    val message = stringResource(2131952104)
    val positive = stringResource(2131952105)
    val negative = stringResource(2131952106)
    // Back press and "not now" both call onNotNow here.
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
        showIndicatorRow(surface, borderColor)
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
    val state = remember(appContext) { IvaChatState.also { it.initialize(appContext) } }
    val featureEnabled = state.isEnabled.collectAsState()
    val showPromptDialog = remember { mutableStateOf(false) }
    val isResumed = LocalLifecycleOwner.current.lifecycle.currentStateFlow
        .collectAsState().value
        .isAtLeast(Lifecycle.State.RESUMED)

    // The effect is keyed on resume state and canPrompt, so it re-checks every time the screen
    // returns to RESUMED. It only ever sets the flag to true; the dialog callbacks are what clear
    // it.
    LaunchedEffect(isResumed, canPrompt) {
        // featureEnabled is read when the effect runs, so a later change to it does not re-run
        // this check by itself.
        if (canPrompt && isResumed && !featureEnabled.value) {
            showPromptDialog.value = true
        }
    }

    if (showPromptDialog.value) {
        showFeaturePromptDialog(
            { applyServerConfig(showPromptDialog) },
            { showPromptDialog.value = false },
            { showPromptDialog.value = false },
        )
    }
}

fun applyServerConfig(resetState: MutableState<Boolean>) {
    // The dialog flag is cleared before the activity is recreated, so the prompt is not still
    // showing while recreation is under way.
    resetState.value = false
    IvaChatState.refresh()
    val activity = CustomApplication.getCurrentActivity()
    // Recreation is posted to the decor view rather than called directly, so it runs after the
    // current click handling and composition finish. If there is no current activity, nothing is
    // recreated.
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
    // Converts 58dp to whole pixels for the popup's vertical offset below its anchor.
    val popupOffsetY = with(LocalDensity.current) { 58.dp.roundToPx() }

    Box(modifier = modifier) {
        // This dispatches on the enum's ordinal. Ordinals 0 and 3 share the rectangular layout, so
        // reordering Variant's entries changes which layout each variant gets.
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

        // The promo card is hidden whenever the API has failed. Otherwise it shows when the
        // feature is enabled, or regardless of that when showHeartbeat is false.
        if (!apiFailed && (featureEnabled || !showHeartbeat)) {
            Popup(
                alignment = Alignment.TopCenter,
                offset = IntOffset(0, popupOffsetY),
                properties = PopupProperties(focusable = false),
            ) {
                showPromoCard(
                    modifier = Modifier,
                    onPrimary = { IvaChatState.dismissPromo() },
                    onSecondary = { IvaChatState.openChat(context) },
                )
            }
        }
    }
}

@Composable
fun showHeartbeatIndicator(
    text: String,
    onClick: () -> Unit,
) {
    val infiniteTransition = rememberInfiniteTransition(label = "iva-dlg-heartbeat")
    // Equal start and end values are fine here, because the keyframes do the actual motion.
    val heartbeatScale = infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // This gives two beats in the first 600ms, up to 1.06 and then to 1.04, followed
                // by a rest at 1.0 until 1400ms before repeating.
                durationMillis = 1400
                1f at 0
                1.06f at 150
                1f at 300
                1.04f at 450
                1f at 600
            },
        ),
        label = "iva-dlg-heartbeat-scale",
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(Color(0xFFF5883E))
            .clickable(onClick = onClick)
            .padding(vertical = 13.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            modifier = Modifier.graphicsLayer {
                scaleX = heartbeatScale.value
                scaleY = heartbeatScale.value
            },
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
fun showActionText(text: String, textColor: Color, borderColor: Color, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .border(1.dp, borderColor, RoundedCornerShape(24.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 13.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

// Draws a cross-shaped close mark of the given size.
@Composable
fun showSpacer(iconSize: Dp, color: Color) {
    Canvas(modifier = Modifier.size(iconSize)) {
        // Stroke width is an eighth of the smaller side. At 15dp that is about 1.9dp.
        val strokeWidth = size.minDimension / 8f
        // Round caps extend past the corners by half the stroke width.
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
        val tail = Path().apply {
            // This is a triangle with its apex at the top centre and its base along the bottom
            // edge, pointing up toward the anchor.
            moveTo(0f, size.height)
            lineTo(size.width / 2f, 0f)
            lineTo(size.width, size.height)
            close()
        }
        drawPath(tail, fillColor)
        // The outline is drawn after the fill so the border stays visible on top of it.
        drawPath(tail, borderColor, style = Stroke(width = 1.dp.toPx()))
    }
}

