package app.preview

import androidx.compose.runtime.Composable

data class SplashScreen(
    override val key: String = "SplashScreen",
) : z4.a_2 {
    @Composable
    override fun o() {
        // Rendering is handed to an audio preview screen built with this screen's key.
        AudioPreviewScreen(key).content()
    }
}
