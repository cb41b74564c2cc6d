/*
 * Accessibility action that dismisses the chat head without a drag. It marks the bubble dismissed,
 * hides the head, calls syncChatHeadService and ends the assistant session, in that order.
 */
package app.bubble

import android.content.Context
import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import app.chat.ui.AssistantSession

/**
 * The chat head's accessibility action: dismisses the head as dragging it onto the dismiss target
 * does.
 */
class HeadDismissCommand(private val context: Context) : AccessibilityViewCommand {
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        BubbleOverlay.bubbleDismissed = true
        ChatHeadManager.hideHead(context)
        ChatHeadManager.syncChatHeadService(context)
        AssistantSession.onChatEndedByUser()
        // Reports the action as handled; the arguments are never read.
        return true
    }
}
