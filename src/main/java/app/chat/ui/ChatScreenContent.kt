/*
 * Draws the chat card inside a BoxWithConstraints scope as an inset, rounded column no taller than
 * the scope's maxHeight and filled with the state's container colour. The content sits in a
 * weighted child that may shrink below its natural height, so topOverlay, emitted after it without
 * a weight, keeps its space. In non-compact mode, content that does not fit is clipped, and in
 * compact mode it scrolls.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds

/**
 * Rounded card laid out inside a BoxWithConstraints: capped at the available height,
 * holding [content] either clipped or in a scrollable column, followed by [topOverlay].
 */
internal class ChatScreenContent(
  private val chatState: ChatUiState,
  private val interactionSource: MutableInteractionSource,
  private val isCompact: Boolean,
  private val innerPadding: PaddingValues,
  private val contentAlignment: Alignment.Horizontal,
  private val content: @Composable ColumnScope.() -> Unit,
  private val topOverlay: (@Composable () -> Unit)?,
) {

  /**
   * Takes the BoxWithConstraints scope as a parameter because the card's height cap comes from
   * scope.maxHeight.
   */
  @Composable
  operator fun invoke(scope: BoxWithConstraintsScope) {
    // The no-op clickable with no indication consumes taps on the card without any visual
    // feedback.
    Column(
      modifier = Modifier
        .padding(horizontal = ChatDimensions.sidePadding)
        .fillMaxWidth()
        .heightIn(max = scope.maxHeight)
        .clip(RoundedCornerShape(24))
        .background(chatState.containerColor)
        .clickable(interactionSource = interactionSource, indication = null, onClick = {}),
    ) {
      if (!isCompact) {
        // A weight with fill = false lets this slot take at most the height left after the
        // unweighted overlay is measured, without stretching when the content is short.
        // clipToBounds hides whatever does not fit.
        Box(modifier = Modifier.fillMaxWidth().weight(1f, fill = false).clipToBounds()) {
          Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(innerPadding),
            horizontalAlignment = contentAlignment,
          ) {
            content()
          }
        }
      } else {
        // Compact mode uses the same weighted slot but scrolls instead of clipping. Because the
        // padding follows verticalScroll, it lies inside the scrolled area and moves with the
        // content.
        Column(
          modifier = Modifier
            .fillMaxWidth()
            .weight(1f, fill = false)
            .verticalScroll(rememberScrollState())
            .padding(innerPadding),
          horizontalAlignment = contentAlignment,
        ) {
          content()
        }
      }
      // Emitted after the content slot in the same column, so the overlay is placed below it.
      topOverlay?.invoke()
    }
  }
}
