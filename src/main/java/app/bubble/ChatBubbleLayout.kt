/*
 * Composes the floating chat head: a draggable bubble, a panel that opens beside it, and a dismiss
 * target shown while dragging. The bubble position lives in two Animatables shared with
 * rememberBubbleOffset, bubbleDragHandler and bubbleSnapAction, so the panel follows the bubble
 * without its own position state. The start side and vertical fraction come from preferences that
 * bubbleSnapAction writes. A tap toggles the panel's open state, and that state is forced closed
 * when enabled becomes false.
 */
package app.bubble

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * onOpen runs when a tap opens the panel and is also handed to ChatPanel. onClose runs on a drop
 * over the dismiss target, and onDismiss runs when enabled is false.
 */
@Composable
internal fun ChatBubbleLayout(
    enabled: Boolean,
    onDismiss: () -> Unit,
    onOpen: () -> Unit,
    onClose: () -> Unit,
    visible: MutableState<Boolean>,
) {
    // With fillMaxSize, constraints.maxWidth and maxHeight give the pixel area used as the screen
    // size below.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val bubbleSizePx = with(density) { BubbleSize.toPx() }
        val marginPx = with(density) { ChatHeadMargin.toPx() }
        val screenWidthPx = constraints.maxWidth.toFloat()
        val screenHeightPx = constraints.maxHeight.toFloat()
        val insets = WindowInsets.safeDrawing
        val insetsTopPx = insets.getTop(density).toFloat()
        // This is the topmost Y the bubble may take: 8dp below the top safe-drawing inset.
        val minY = with(density) { 8.dp.toPx() } + insetsTopPx
        // This is the lowest allowed Y, not a height. For example, height 2000, bottom inset 100,
        // bubble 168 and padding 40 give 1692. Raising it to at least minY keeps coerceIn valid on
        // short screens.
        val usableScreenHeight = (screenHeightPx - insets.getBottom(density) - bubbleSizePx - with(density) { ChatHeadPadding.toPx() })
            .coerceAtLeast(minY)

        val prefs: SharedPreferences = remember { context.getSharedPreferences("iva_chat_prefs", Context.MODE_PRIVATE) }
        val savedRight = remember { prefs.getBoolean("bubble_side_right", true) }

        // The initial X is computed only on first composition, so a width change does not move the
        // bubble until a drag ends.
        val offsetX = remember { Animatable(if (savedRight) screenWidthPx - bubbleSizePx - marginPx else marginPx) }
        // derivedStateOf lets readers recompose only when the side flips, not on every pixel of
        // movement.
        val isOnRight = remember(screenWidthPx, bubbleSizePx) {
            derivedStateOf { offsetX.value + bubbleSizePx / 2f > screenWidthPx / 2f }
        }
        val offsetY = remember {
            // The saved fraction is scaled to the current height and clamped. For example, the
            // default 0.28 on 2000px gives 560.
            Animatable((prefs.getFloat("bubble_y_fraction", 0.28f) * screenHeightPx).coerceIn(minY, usableScreenHeight))
        }

        val isDragging = remember { mutableStateOf(false) }
        val isOverDismissTarget = remember { mutableStateOf(false) }
        // Taps and the enabled effect set targetState, and AnimatedVisibility animates towards it.
        val panelState = remember { MutableTransitionState(false) }

        val keyboardController = LocalSoftwareKeyboardController.current

        // This also runs on first composition, so starting with enabled false calls onDismiss at
        // once.
        LaunchedEffect(enabled) {
            if (!enabled) {
                panelState.targetState = false
                keyboardController?.hide()
                onDismiss()
            }
        }

        // Centre of the drop target that dismisses the bubble
        val dismissTargetCenter = Offset(
            screenWidthPx / 2f,
            screenHeightPx - insets.getBottom(density) - with(density) { DismissTargetBottomMargin.toPx() },
        )
        // The top-left corner sits one radius up and left of dismissTargetCenter, the point that
        // bubbleDragHandler measures distance to, using the same radius.
        AnimatedVisibility(
            visible = isDragging.value,
            modifier = Modifier.offset {
                val radiusPx = with(density) { DismissRadius.toPx() }
                IntOffset(
                    (dismissTargetCenter.x - radiusPx).roundToInt(),
                    (dismissTargetCenter.y - radiusPx).roundToInt(),
                )
            },
            enter = fadeIn(animationSpec = tween(150)),
            exit = fadeOut(animationSpec = tween(120)),
        ) {
            DismissTarget(active = isOverDismissTarget.value)
        }

        // The same width, in pixels, goes to rememberBubbleOffset, so its clamping matches the
        // drawn box.
        val panelWidth = ChatPanelWidth + ChatPanelPadding
        val panelWidthPx = with(density) { panelWidth.toPx() }
        val panelHeightPx = with(density) { ChatPanelHeight.toPx() }
        val panelGapPx = with(density) { ChatPanelGap.toPx() }
        val panelOffset = rememberBubbleOffset(
            offsetX = offsetX,
            panelWidthPx = panelWidthPx,
            panelGapPx = panelGapPx,
            bubbleSizePx = bubbleSizePx,
            screenWidthPx = screenWidthPx,
            marginPx = marginPx,
            offsetY = offsetY,
            panelHeightPx = panelHeightPx,
            isOnRight = isOnRight,
        )

        // contentAlignment pushes the panel towards the bubble's side of the box.
        Box(
            modifier = Modifier
                .offset(panelOffset)
                .width(panelWidth)
                .height(ChatPanelHeight),
            contentAlignment = if (isOnRight.value) Alignment.CenterEnd else Alignment.CenterStart,
        ) {
            // Panel grows out of the side the bubble sits on
            val transformOrigin = TransformOrigin(if (isOnRight.value) 1f else 0f, 0.5f)
            AnimatedVisibility(
                visibleState = panelState,
                enter = fadeIn(animationSpec = tween(300)) +
                    scaleIn(animationSpec = tween(500), transformOrigin = transformOrigin),
                exit = fadeOut(animationSpec = tween(300)) +
                    scaleOut(animationSpec = tween(300), transformOrigin = transformOrigin),
            ) {
                // ChatPanel receives panelState and isOnRight.
                ChatPanel(panelState, onOpen, isOnRight)
            }
        }

        // The bubble is declared after the panel, so Box draws it on top.
        Box(
            modifier = Modifier
                .offset { IntOffset(offsetX.value.roundToInt(), offsetY.value.roundToInt()) }
                .size(BubbleSize)
                .systemGestureExclusion()
                .pointerInput(Unit) {
                    // A tap toggles the panel, and onOpen fires only when it opens.
                    detectTapGestures(onTap = {
                        panelState.targetState = !panelState.targetState
                        if (panelState.targetState) {
                            onOpen()
                        }
                    })
                }
                .pointerInput(screenWidthPx, screenHeightPx, minY, usableScreenHeight, dismissTargetCenter, bubbleSizePx, marginPx) {
                    // The pointerInput keys restart detection when sizes or targets change, so the
                    // callbacks built here capture current values. They are rebuilt only on such a
                    // restart.
                    detectDragGestures(
                        onDragStart = { isDragging.value = true },
                        onDragEnd = bubbleSnapAction(
                            onClose = onClose,
                            offsetX = offsetX,
                            bubbleSizePx = bubbleSizePx,
                            screenWidthPx = screenWidthPx,
                            marginPx = marginPx,
                            offsetY = offsetY,
                            minY = minY,
                            maxY = usableScreenHeight,
                            scope = scope,
                            prefs = prefs,
                            screenHeightPx = screenHeightPx,
                            isDragging = isDragging,
                            isOverDismissTarget = isOverDismissTarget,
                        ),
                        onDrag = bubbleDragHandler(
                            scope = scope,
                            offsetX = offsetX,
                            bubbleSizePx = bubbleSizePx,
                            offsetY = offsetY,
                            dismissTargetCenter = dismissTargetCenter,
                            density = density,
                            screenWidthPx = screenWidthPx,
                            screenHeightPx = screenHeightPx,
                            isOverDismissTarget = isOverDismissTarget,
                        ),
                    )
                },
        ) {
            // Reading visible.value and isDragging.value here recomposes the bubble content when
            // either one changes.
            ChatHeadWidget(visible.value, isDragging.value, Modifier.fillMaxSize())
        }
    }
}
