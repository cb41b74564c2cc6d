/*
 * A Voyager screen, keyed "SplashScreen" by default, that shows AudioPreviewScreen's content for
 * that key.
 */
package app.preview

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen

data class SplashScreen(
    override val key: String = "SplashScreen",
) : Screen {
    @Composable
    override fun Content() {
        AudioPreviewScreen(key).content()
    }
}
