/*
 * Builds the suspend gesture handler for one pointer sequence. It awaits and consumes a press,
 * then reports it as a long press, a tap or, when a second press arrives within the double-tap
 * timeout, a double tap. For each press, a reset task is launched undispatched. Every later
 * press-start or release task is passed to `launchAwaitingReset` together with that reset job, and
 * the second press's reset task also receives the first press's release job. The integer given to
 * `PressReleaseTask` differs for each way a press can end.
 */
package app.auth

import androidx.compose.ui.input.pointer.PointerEventPass
import app.geometry.Offset
import app.pointer.PointerInputChange
import app.pointer.PointerInputScope
import app.tasks.ResetAfterJobTask
import app.util6.Callback
import app.util6.SuspendFunction2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Handles one press: reports long presses, taps and, when a second press follows
 * within the double-tap timeout, double taps.
 */
public fun purchaseFlowCoroutine(
    scope: CoroutineScope,
    onPress: SuspendFunction2,
    onLongPress: Callback?,
    onDoubleTap: Callback?,
    onTap: Callback?,
    pressScope: PressScope,
): suspend PointerInputScope.() -> Unit = gesture@{
    // The first down is consumed so other detectors see it as handled.
    val down = awaitFirstDown()
    down.consume()
    // `UNDISPATCHED` starts the reset task right away, up to its first suspension, before any
    // press or release work is launched against its job.
    val resetJob = scope.launch(start = CoroutineStart.UNDISPATCHED, block = PressResetTask(pressScope, null, 1))
    // `onPress` is compared by identity with the `noPressHandler` sentinel and is launched only
    // when it is a real handler.
    if (onPress !== noPressHandler) {
        scope.launchAwaitingReset(resetJob, timedActionCoroutine(onPress, pressScope, down, 0))
    }
    // When there is no long-press handler, the code waits only for release or cancellation.
    val up: PointerInputChange? = if (onLongPress != null) {
        when (val result = waitForLongPress(PointerEventPass.Main)) {
            LongPressSuccess -> {
                onLongPress.invoke(Offset(down.position))
                consumeUntilUp()
                scope.launchAwaitingReset(resetJob, PressReleaseTask(pressScope, null, 2))
                // A recognized long press ends the gesture, so no tap or double tap follows it.
                return@gesture
            }
            is LongPressReleased -> result.change
            is LongPressCanceled -> null
            else -> throw NoWhenBranchMatchedException()
        }
    } else {
        waitForUpOrCancellation(PointerEventPass.Main)
    }
    // A null `up` means the press was cancelled, which launches release task 3. A real release is
    // consumed and launches release task 4.
    val cancelJob = if (up == null) {
        scope.launchAwaitingReset(resetJob, PressReleaseTask(pressScope, null, 3))
    } else {
        up.consume()
        scope.launchAwaitingReset(resetJob, PressReleaseTask(pressScope, null, 4))
    }
    if (up == null) {
        return@gesture
    }
    // Without a double-tap handler, the tap is reported at once instead of waiting out the
    // timeout.
    if (onDoubleTap == null) {
        onTap?.invoke(Offset(up.position))
        return@gesture
    }
    // Returns null if no second down arrives within `doubleTapTimeoutMillis`. In that case the
    // first press counts as a single tap.
    val secondDown = withTimeoutOrNull(
        viewConfiguration.doubleTapTimeoutMillis,
        AwaitSecondDownTask(up, null),
    ) as PointerInputChange?
    if (secondDown == null) {
        onTap?.invoke(Offset(up.position))
        return@gesture
    }
    // The second press's reset task is given `cancelJob`, which ties it to the first press's
    // release task.
    val secondResetJob = scope.launch(
        start = CoroutineStart.UNDISPATCHED,
        block = ResetAfterJobTask(cancelJob, pressScope, null, 3),
    )
    if (onPress !== noPressHandler) {
        scope.launchAwaitingReset(secondResetJob, timedActionCoroutine(onPress, pressScope, secondDown, 1))
    }
    val secondUp: PointerInputChange? = if (onLongPress != null) {
        when (val result = waitForLongPress(PointerEventPass.Main)) {
            LongPressSuccess -> {
                onLongPress.invoke(Offset(secondDown.position))
                consumeUntilUp()
                scope.launchAwaitingReset(secondResetJob, PressReleaseTask(pressScope, null, 7))
                return@gesture
            }
            is LongPressReleased -> result.change
            is LongPressCanceled -> null
            else -> throw NoWhenBranchMatchedException()
        }
    } else {
        waitForUpOrCancellation(PointerEventPass.Main)
    }
    // A completed second press reports the double tap at the second release position.
    if (secondUp != null) {
        secondUp.consume()
        scope.launchAwaitingReset(secondResetJob, PressReleaseTask(pressScope, null, 5))
        onDoubleTap.invoke(Offset(secondUp.position))
        return@gesture
    }
    // If the second press is cancelled, the gesture falls back to a single tap at the first
    // release position.
    scope.launchAwaitingReset(secondResetJob, PressReleaseTask(pressScope, null, 6))
    onTap?.invoke(Offset(up.position))
}
