/*
 * Holds the chat's daily compression quota, id generators and onboarding dialog. The quota lives
 * in one private SharedPreferences file as a day string and a count. isDailyLimitReached compares
 * these against a remote limit, and incrementDailyCount writes them, so both must agree on the
 * file, the keys and the date format. The dialog shows a scrim and a card that animate in. Every
 * exit path (buttons, scrim tap or back) goes through setPendingAction, which records the first
 * choice and hides the card; the card animation's listener then runs that choice once the exit
 * finishes.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valronia.video_compressor.constants.PremiumState
import com.valronia.video_compressor.remoteConfig.RemoteConfig as RemoteConfigManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

// ---------- helpers ----------

fun isDailyLimitReached(context: Context): Boolean {
    // Uses the same file and keys as incrementDailyCount; renaming either side would silently
    // reset the count to 0.
    val prefs = context.getSharedPreferences("iva_chat_usage", Context.MODE_PRIVATE)
    // Null on first use, which never equals today, so the count starts at 0.
    val storedDay = prefs.getString("aiChat.lastCompressionDay", null)
    // Dates are local-calendar days formatted with Locale.US, so the stored key always uses ASCII
    // digits, for example "2024-03-07"-style strings, whatever the device locale.
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    // A count stored for an earlier day counts as 0, so the limit resets at local midnight without
    // any prefs being written.
    val todayCount = if (storedDay == today) prefs.getInt("aiChat.compressionCountToday", 0) else 0
    // Read on every check, so a new remote limit takes effect at the next call.
    val config = RemoteConfigManager.getInstance()
    // The limit depends on premium state. The values 10 and 1 are passed with the premium and free
    // config keys respectively.
    val maxAllowed = if (PremiumState.isPremium()) {
        config.getLong(10L, "aichat_premiumdailycompressionlimit")
    } else {
        // Example: a free user whose limit is 1 and who compressed once today gets 1 >= 1, so the
        // next request is blocked until the stored date no longer matches today.
        config.getLong(1L, "aichat_freedailycompressionlimit")
    }
    // The limit is reached when today's count equals or exceeds the maximum. A maximum of 0 or
    // less therefore blocks every use.
    return todayCount >= maxAllowed
}

fun newJobId(): String {
    // The first 8 characters of a UUID string are hex digits, so this produces ids like
    // "job_1A2B3C4D". That gives 32 bits of randomness, so collisions are possible but unlikely.
    val rawUuid = UUID.randomUUID().toString().take(8)
    return "job_${rawUuid.uppercase(Locale.US)}"
}

fun newFileId(): String {
    // This takes the first 6 hex characters (24 bits) and produces ids like "f0-1A2B3C".
    val rawUuid = UUID.randomUUID().toString().take(6)
    // Uses the same uppercasing as newJobId. With only 24 bits, duplicates among many files are
    // likelier than among job ids.
    return "f0-${rawUuid.uppercase(Locale.US)}"
}

fun incrementDailyCount(context: Context) {
    // Must match the prefs file in isDailyLimitReached, which reads what this writes.
    val prefs = context.getSharedPreferences("iva_chat_usage", Context.MODE_PRIVATE)
    // Uses the same pattern and Locale.US as the reader, so the equality check compares identical
    // strings.
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    // On the same day, the stored count is incremented by one.
    if (prefs.getString("aiChat.lastCompressionDay", null) == today) {
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // check made right after sees the new count.
        prefs.edit().putInt("aiChat.compressionCountToday", prefs.getInt("aiChat.compressionCountToday", 0) + 1).apply()
        return
    }
    // On a new day, or when no day has been stored yet, the day is overwritten and the count
    // restarts at 1 rather than being incremented.
    prefs.edit()
        .putString("aiChat.lastCompressionDay", today)
        .putInt("aiChat.compressionCountToday", 1)
        .apply()
}


// ---------- onboarding dialog (moved from IvaChatScreens.kt) ----------

@Composable
fun drawLogo() {
    // contentDescription is null, so accessibility services treat the logo as decorative and skip
    // it.
    Image(
        painter = painterResource(2131231232),
        contentDescription = null,
        modifier = Modifier.size(56.dp),
    )
}

/**
 * A full-screen modal made of a scrim and an animated card. A callback runs only after the card
 * has animated out, and at most one callback runs per dialog.
 */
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
    // The colours follow the system dark setting, not any app-level theme state.
    val isDark = isSystemInDarkTheme()
    val cardColor = Color(if (isDark) 0xFF241E18 else 0xFFFFFFFF)
    val titleColor = Color(if (isDark) 0xFFF5EFE8 else 0xFF17130F)
    val messageColor = Color(if (isDark) 0xFFB7AB9C else 0xFF6B6157)
    val border = if (isDark) Color.White.copy(alpha = 0.18f) else Color(0xFFD8D0C6)
    val secondaryTextColor = Color(if (isDark) 0xFFA99C8B else 0xFF8A7F73)
    // Caps the scrim's black alpha at 0.68 in dark mode and 0.42 in light mode, reached when
    // scrimAlpha is 1.
    val containerAlpha = if (isDark) 0.68f else 0.42f

    // Starts false and becomes true after the first composition, so the enter animations run from
    // 0 instead of appearing at full value.
    val showContent = remember { mutableStateOf(false) }
    // Holds the chosen callback until the exit animation finishes; null means nothing has been
    // chosen yet.
    val pendingAction = remember { mutableStateOf<(() -> Unit)?>(null) }
    // Keyed on Unit, so it runs once each time the dialog enters composition.
    LaunchedEffect(Unit) { showContent.value = true }

    // Back goes through the same path as the buttons, so it also plays the exit animation before
    // onDismiss runs, and it is ignored once another action has been chosen.
    BackHandler { setPendingAction(pendingAction, showContent, onDismiss) }

    // The scrim fades in over 250ms. Halfway through in dark mode, its alpha is 0.5 * 0.68 = 0.34.
    val scrimAlpha by animateFloatAsState(
        targetValue = if (showContent.value) 1f else 0f,
        animationSpec = tween(durationMillis = 250),
        label = "iva-dlg-scrim",
    )
    // The target for the card animation: 1 while the card is shown, 0 once a choice hides it.
    val contentAlpha = if (showContent.value) 1f else 0f
    // Drives both the card's alpha and its scale. The finished listener is what runs the chosen
    // action, once the card reaches 0. When the enter animation ends, pendingAction is still null,
    // so that finish does nothing.
    val contentScale = animateFloatAsState(
        targetValue = contentAlpha,
        animationSpec = tween(
            durationMillis = 280,
            easing = CubicBezierEasing(0.2f, 0.8f, 0.2f, 1f),
        ),
        label = "iva-dlg-enter",
        finishedListener = { pendingAction.value?.invoke() },
    )

    // A tap on the scrim counts as the negative choice, not as a dismiss. It shows no ripple
    // because indication is null.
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
            // The card width is capped at 560dp, so on wide screens it stays centered instead of
            // stretching.
            Column(
                modifier = Modifier
                    .widthIn(max = 560.dp)
                    .fillMaxWidth()
                    .graphicsLayer {
                        // Alpha uses the same 0..1 progress as the scale, so the card fades and
                        // grows together.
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
                // The button column sits 24dp below the message, with 8dp between the two buttons.
                Spacer(Modifier.height(24.dp))
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    showHeartbeatIndicator(positiveText) {
                        setPendingAction(pendingAction, showContent, onPositive)
                    }
                    // The secondary action is an outlined button that uses the muted text colour
                    // and the theme's border.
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
    // A second tap, back press or scrim tap during the exit animation is ignored, so only the
    // first choice's callback runs.
    if (pendingAction.value != null) return
    // Stored before hiding, so the value is in place when the exit animation finishes. A null
    // action hides the dialog but leaves this null, so a later choice can still set one.
    pendingAction.value = action
    // Setting this to false retargets the card animation to 0, and that animation ends with the
    // listener running the action.
    visible.value = false
}

/**
 * The onboarding prompt, built on showDialog with the logo as its header content. Its three
 * callbacks map to try now, not now and back.
 */
@Composable
fun showTryNowDialog(
    onTryNow: () -> Unit,
    onNotNow: () -> Unit,
    onDismissByBack: () -> Unit,
) {
    // The texts come from string resources, so they follow the device language.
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
fun showHeartbeatIndicator(
    text: String,
    onClick: () -> Unit,
) {
    // The transition keeps running for as long as the button stays in composition.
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
    // A filled pill with the same fixed colour in both themes. clip comes before background and
    // clickable, so both follow the rounded shape.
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
                // Only the label is scaled, through its graphics layer, so the button's size and
                // the layout around it stay fixed while it pulses.
                scaleX = heartbeatScale.value
                scaleY = heartbeatScale.value
            },
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * An outlined pill with the same shape, padding and font size as the primary button, so the two
 * line up.
 */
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
