/*
 * A Voyager screen whose content builds a mode-0 StartAssistantTask from the local context and
 * launches it.
 */
package aichat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.screen.Screen

// Screen that finishes the hosting activity as soon as it is composed.
class ChatOverlayScreenKey : Screen {
    /**
     * The throw fires only if simpleName is null.
     */
    override val key: String
        get() = ChatOverlayScreenKey::class.simpleName
            ?: throw IllegalStateException("Default ScreenKey not found, please provide your own key")

    @Composable
    override fun Content() {
        val activity = LocalContext.current
        val startAssistantTask = remember(activity) {
            StartAssistantTask(
                context = activity,
                mode = 0
            )
        }
        // Keyed on Unit, so the task runs once each time the screen enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit, startAssistantTask)
    }
}
