package app.sync

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.components.ChatIcon

/** The chat dialogs' marks. */
object ResultUtils {
    /** The icon [name] at [size] dp. */
    @Composable
    fun check(name: String, size: Int, color: Color) = ChatIcon(name, size.dp, color)
}
