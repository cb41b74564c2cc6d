/*
 * Shared dp sizes, colours and a spring spec for the chat head overlay, plus two composables.
 * ShadowPreview lays out the chat head icon and a clickable preview card in one row. IntroPreview
 * fills the available space and passes its callbacks and a session flag to IntroPreviewContent.
 */
package app.bubble

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

val DismissTargetSize = 60.dp
val DismissTargetBorderWidth = 4.dp
/**
 * Has the same 80 dp value as the near-target radius in BubbleTouchListener, which uses its own
 * literal instead of this constant.
 */
val SnapDistance = 80.dp
val DismissTargetActiveSize = 84.dp
val DismissAreaSize = 88.dp
val PreviewWidth = 208.dp
val BubbleSize = 72.dp
val PreviewSpacing = 10.dp
val PreviewIconSize = 18.dp
val ChatHeadMargin = 12.dp
val BadgeSize = 3.dp
val OutlineWidth = 2.dp
val PreviewContainerColor = Color.White
val PreviewContentColor = Color(0xFF202124)
/**
 * A damping ratio below 1 lets the spring bounce slightly before it settles; the high stiffness
 * keeps it quick.
 */
val PreviewSpring = spring<Float>(dampingRatio = 0.75f, stiffness = 1500f)

/**
 * Preview card placed next to the chat head icon. The icon is drawn on the left, or on the
 * right when [isRightSide] is `true`; [showShadow] animates the card's shadow in.
 */
@Composable
fun ShadowPreview(
    isRightSide: Boolean,
    showShadow: Boolean,
    onClick: () -> Unit,
) {
    // Elevation animates between 0 and 6 dp over 200 ms whenever showShadow changes.
    val elevation by animateDpAsState(
        targetValue = if (showShadow) 6.dp else 0.dp,
        animationSpec = tween(200),
        label = "preview-shadow",
    )
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Exactly one of the two branches draws the icon, before the card or after it, so the card
        // sits on the side away from the icon.
        if (!isRightSide) {
            BubbleOverlay.chatHeadIcon(false)
        }
        // The card is as tall as BubbleSize, so it lines up with a 72 dp head.
        Surface(
            onClick = onClick,
            modifier = Modifier.width(PreviewWidth).height(BubbleSize),
            shape = RoundedCornerShape(16.dp),
            color = PreviewContainerColor,
            contentColor = PreviewContentColor,
            shadowElevation = elevation,
            content = BubbleOverlay.previewContent,
        )
        if (isRightSide) {
            BubbleOverlay.chatHeadIcon(true)
        }
    }
}

/** Full-size container of the intro preview; the session state starts from [sessionActive]. */
@Composable
fun IntroPreview(
    shadowPreview: Boolean,
    onIntroPreviewShown: () -> Unit,
    sessionActive: () -> Boolean,
    onTap: () -> Unit,
    onDismissed: () -> Unit,
) {
    // Without keys, the producer runs once, so sessionActive is read on first composition and
    // again when the producer starts, but later changes are not seen.
    val isSessionActive by produceState(initialValue = sessionActive()) {
        value = sessionActive()
    }
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        IntroPreviewContent(shadowPreview, onIntroPreviewShown, onTap, onDismissed, isSessionActive)
    }
}
