/*
 * A Voyager screen whose Content builds one AiToolsContent from the screen key and draws it.
 */
package app.aitools.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cafe.adriel.voyager.core.screen.Screen as AdResult

data class AiToolsScreenKey(
    override val key: String = "AiToolsScreen"
) : AdResult {

    @Composable
    override fun Content() {

        // With no keys, remember keeps this instance, and so its view models, across
        // recompositions.
        val screen = remember {
            AiToolsContent(key)
        }

        screen.renderContent()
    }

    override fun toString(): String = "AiToolsScreen(key=$key)"
}
