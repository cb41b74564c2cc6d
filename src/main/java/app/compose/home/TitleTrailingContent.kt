/*
 * Wraps a ComposeContent so its aiMagicBadge can fill the composable slot after a tile title.
 */
package app.compose.home

import androidx.compose.runtime.Composable
import app.compose.lambdas.ComposeContent

/** What follows the title of a home tile: the AI badge. */
class TitleTrailingContent(@JvmField val content: ComposeContent) {
    @Composable
    fun Content() {
        content.aiMagicBadge()
    }
}
