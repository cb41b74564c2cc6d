package app.aitools.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ads.result.AdResult

data class AiToolsScreenKey(
    override val key: String = "AiToolsScreen"
) : AdResult {

    @Composable
    override fun renderContent() {

        // remember keeps one AiToolsContent across recompositions, so its view models are not
        // rebuilt each time.
        val screen = remember {
            AiToolsContent(key)
        }

        screen.renderContent()
    }

    override fun toString(): String = "AiToolsScreen(key=$key)"
}
