/*
 * Hosts screen composition. ProvideActivityScope finds the enclosing Activity and remembers a
 * ScreenCompositionHandler built from it. ShowScreens and ShowScreen nest a list of RunRecord
 * screens so that each screen's bottom bar slot renders the next one. The top bar passes unchanged
 * to every level, and the caller's bottom bar appears only inside the last screen.
 */
package screen

import android.app.Activity
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import g0.F_2
import g0.G_2

internal object ScreenHost {
    val sharedState = G_2()

    @Composable
    fun ProvideActivityScope(host: B4.h_2, callback: (G_2) -> F_2) {
        val context = LocalContext.current
        // Walks the baseContext chain of ContextWrapper instances until an Activity turns up,
        // giving null if the chain ends first. The lookup is redone only when context changes.
        val statusInfo = remember(context) {
            ChatStatusInfo(
                activity = generateSequence(context) { if (it is ContextWrapper && it !is Activity) it.baseContext else null }.find { it is Activity } as? Activity
            )
        }

        // A new handler is built whenever statusInfo or host changes.
        remember(statusInfo, host) {
            ScreenCompositionHandler(statusInfo, callback)
        }
    }

    @Composable
    fun ShowScreens(
        screenLifecycleContentProviders: List<RunRecord>,
        topBar: @Composable () -> Unit,
        bottomBar: @Composable () -> Unit
    ) {
        if (screenLifecycleContentProviders.isEmpty()) {
            bottomBar()
            return
        }
        // The mutable copy is consumed from the front. The first entry becomes the outermost
        // screen, and next() hands out the rest in order, returning null once the copy is empty.
        val pending = screenLifecycleContentProviders.toMutableList()
        val screen = pending.removeAt(0)

        ShowScreen(screen, topBar, bottomBar) { pending.removeFirstOrNull() }
    }

    @Composable
    fun ShowScreen(
        current: RunRecord,
        topBar: @Composable () -> Unit,
        bottomBar: @Composable () -> Unit,
        next: () -> RunRecord?
    ) {
        // next() is pulled only when a key changes, so recomposing with the same arguments keeps
        // the same child instead of consuming another entry.
        val screenToRender = remember(current, topBar, bottomBar, next) {
            next()
        }

        if (screenToRender != null) {
            val nested: @Composable () -> Unit = { ShowScreen(screenToRender, topBar, bottomBar, next) }
            val contentTopBar: @Composable () -> Unit = { topBar() }
            val contentBottomBar: @Composable () -> Unit = { nested() }
            current.Content(contentTopBar, contentBottomBar)
        } else {
            // The last screen wraps the caller's own bottom bar.
            val contentTopBar: @Composable () -> Unit = { topBar() }
            val contentBottomBar: @Composable () -> Unit = { bottomBar() }
            current.Content(contentTopBar, contentBottomBar)
        }
    }
}
