/*
 * Picks one of three gesture detectors by kind and wires it to callbacks that act on the overlay
 * activity.
 */
package aichat.ui

import aichat.gesture.OverlayDragHandler
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.valronia.video_compressor.screens.aiChat.AiChatOverlayActivity

// Pointer input for the chat overlay: kind 0 handles dragging, the other kinds handle taps.
class ChatPointerHandler(
    val activity: AiChatOverlayActivity,
    val kind: Int,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        when (kind) {
            // With density 2.5 the threshold works out to 135 px.
            0 -> {
                // 54 dp expressed in pixels
                val threshold = density * 54
                // One state object is shared by the end, cancel and drag callbacks, so all three
                // work on the same drag.
                val dragState = kotlin.jvm.internal.y_2()
                // End and cancel both use DragEndCallback, with codes 0 and 1.
                detectDragGestures(
                    onDragEnd = DragEndCallback(dragState, 0),
                    onDragCancel = DragEndCallback(dragState, 1),
                    onDrag = OverlayDragHandler(dragState, threshold, activity),
                )
            }
            1 -> {
                detectTapGestures(onTap = OverlayTapHandler(activity, 0))
            }
            else -> {
                // Any kind other than 0 or 1, negatives included, gets tap code 1.
                detectTapGestures(onTap = OverlayTapHandler(activity, 1))
            }
        }
    }
}
