/*
 * Suspend helpers for Compose scrolling and pointer input. animateScroll and flingScroll drive a
 * ScrollableState inside a default-priority scroll and return the distance actually consumed.
 * launchInContext repeatedly runs a pointer block and then waits until every pointer of the
 * current event is released.
 */
package app.auth

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.ui.input.pointer.PointerEventPass
import app.compression.CompressionSettings
import app.input.ComposeScope
import app.input.ComposeScopeImpl
import app.input.PointerInputScope
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

val defaultInstance = CompressionSettings(4)

public suspend fun animateScroll(scrollable: ScrollableState, value: Float, animationSpec: AnimationSpec<Float>): Float {
    var consumed = 0f
    scrollable.scroll(MutatePriority.Default) {
        // Each frame scrolls by the gap between the animated value and the total consumed so far,
        // so any unconsumed part is retried on the next frame. For example, with value 100 and
        // frames at 30, 70 and 100, the scrollBy calls are 30, 40 and 30.
        animate(0f, value, animationSpec = animationSpec) { currentValue, _ ->
            consumed += scrollBy(currentValue - consumed)
        }
    }
    // This total can be smaller than value if the scroll reaches a bound.
    return consumed
}

// Waits until no pointer of the current event is pressed any more.
public suspend fun dispatchPointerEvent(scope: PointerInputScope, pass: PointerEventPass) {
    var event = scope.currentEvent
    // Returns at once if no pointer is pressed in the current event.
    while (event.changes.any { change -> change.pressed }) {
        event = scope.awaitEvent(pass)
    }
}

public suspend fun launchInContext(composeScope: ComposeScope, block: suspend PointerInputScope.() -> Unit) {
    // Captured before entering runInContext so that the loop checks whether the caller's coroutine
    // is still active.
    val context = coroutineContext
    (composeScope as ComposeScopeImpl).runInContext {
        while (context.isActive) {
            block()
            // Waiting here for all pointers to lift means each gesture triggers block only once.
            dispatchPointerEvent(this, PointerEventPass.Main)
        }
    }
}

public suspend fun flingScroll(scrollable: ScrollableState, value: Float): Float {
    var consumed = 0f
    scrollable.scroll(MutatePriority.Default) {
        // A single scrollBy call, so any part the state cannot consume is dropped.
        consumed = scrollBy(value)
    }
    return consumed
}
