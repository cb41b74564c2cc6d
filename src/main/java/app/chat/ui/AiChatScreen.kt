/*
 * A Voyager screen that renders a SheetContent under its own key and hands it a callback that
 * calls dismiss on the host read from LocalAdHost. Equality and hashing use only a fixed key
 * string, so all instances compare equal.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen as AppScreen

/**
 * Экран чата с ассистентом.
 */
class AiChatScreen : AppScreen {

    private val screenKey: String = "AiChatScreen"

    override val key: String get() = screenKey

    @Composable
    override fun Content() {
        val host = LocalAdHost.current
        SheetContent(key, 24).Render { host.dismiss() }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AiChatScreen) return false
        return screenKey == other.screenKey
    }

    override fun hashCode(): Int {
        return screenKey.hashCode()
    }

    override fun toString(): String {
        return "AiChatScreen(key=$screenKey)"
    }
}
