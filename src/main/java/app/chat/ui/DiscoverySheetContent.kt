/*
 * Composes a bottom sheet's column of content: a header, a weighted summary area with a bottom
 * fade gradient, an optional about row, and a footer bubble. Every piece of state is a holder read
 * during composition, so a change to any holder recomposes this content. fadeVisible drives both
 * the animated gradient and the about row.
 */
package app.chat.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

/**
 * The class keeps state holders rather than values, so the reads in invoke track changes.
 */
internal class DiscoverySheetContent(
    private val sheetStyle: ChatColors,
    private val onDismiss: () -> Unit,
    private val onAction: () -> Unit,
    private val shape: z0.e_2,
    private val onClose: () -> Unit,
    private val items: MutableState<List<Any>>,
    private val loading: MutableState<Boolean>,
    private val scrollState: MutableIntState,
    private val showHeader: MutableState<Boolean>,
    private val fadeVisible: MutableState<Boolean>,
    private val showFooter: MutableState<Boolean>,
) {

    @Composable
    operator fun ColumnScope.invoke() {
        // The column takes at most 90% of the height available to it.
        Column(
            modifier = Modifier.fillMaxHeight(0.9f),
        ) {
            ChatMessageViews.renderSheetHeader(sheetStyle)

            // weight(1f) gives the summary area whatever height the header, about row and footer
            // leave.
            Box(modifier = Modifier.weight(1f)) {
                ChatMessageViews.renderSummaryRow(
                    sheetStyle,
                    shape,
                    items.value,
                    loading.value,
                    scrollState.intValue,
                    showHeader.value,
                    onClose,
                    Modifier.fillMaxSize(),
                )

                // Animates between 0 and 1 over 320 ms whenever fadeVisible flips.
                val fadeAlpha = animateFloatAsState(
                    if (fadeVisible.value) 1f else 0f,
                    tween(320),
                    label = "discovery-about-fade",
                )

                // Once the fade-out reaches 0, the gradient box leaves composition. During the
                // fade it stays, with alpha following the animation.
                if (fadeAlpha.value > 0F) {
                    // A 40 dp gradient from transparent to the sheet background, pinned to the
                    // bottom, softens the summary content at that edge.
                    Box(
                        Modifier.align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .height(40.dp)
                            .graphicsLayer { alpha = fadeAlpha.value }
                            .background(Brush.verticalGradient(listOf(Color.Transparent, sheetStyle.background))),
                    )
                }
            }

            // Unlike the gradient, the about row appears and disappears at once, with no
            // animation.
            if (fadeVisible.value) {
                ChatMessageViews.renderProgressRow(
                    progress = 0f,
                    height = 44f,
                ) {
                    ChatMessageViews.renderAboutContent(sheetStyle)
                }
            }

            // The footer bubble is last, so it sits below the weighted area.
            ChatMessageViews.renderSidedBubble(
                sheetStyle,
                showFooter.value,
                onDismiss,
                onAction,
            )
        }
    }

}
