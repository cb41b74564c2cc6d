/*
 * Provides a full-screen scrim that calls back on tap, and a measure function that gives its
 * single child a minimum height read from a provider and clamped to the incoming constraints.
 */
package app.chat.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight

/**
 * Full-size scrim that calls [onDismiss] when tapped.
 */
@Composable
internal fun AnimatedVisibilityScope.AnimatedChatContent(onDismiss: () -> Unit) {
  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(ChatPalette.scrim)
      .pointerInput(Unit) {
        // Keyed on Unit, so the gesture coroutine starts once and keeps running across
        // recompositions.
        detectTapGestures(onTap = { onDismiss() })
      },
  )
}

/**
 * Layout that measures its child with at least the height given by [minHeight].
 */
internal class MinHeightLayout(
  private val minHeight: () -> Dp,
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
  override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
    // The provider is read inside the measure pass, so a fresh value is taken each time the layout
    // is measured.
    val height = minHeight()
    // constrainHeight clamps into the incoming min and max height, and Dp.Unspecified falls back
    // to 0, which is raised to the incoming minimum. For example, 48.dp at density 2 is 96px, and
    // with a maxHeight of 80 it becomes 80.
    val minHeightPx = constraints.constrainHeight(
      if (height != Dp.Unspecified) with(scope) { height.roundToPx() } else 0,
    )
    val placeable = measurable.measure(constraints.copy(minHeight = minHeightPx))
    // Reports the child's own measured size, so the layout is exactly as large as its placeable.
    return scope.layout(placeable.width, placeable.height) {
      placeable.placeRelative(0, 0)
    }
  }
}
