/*
 * Voyager screen whose Content passes its fixed key and 6 to PlayerHandle to render. Equality and
 * hash use only that constant key, so all instances are equal.
 */
package ui.settings

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen as AdResult
import app.ui3.PlayerHandle

class SettingsScreenKey : AdResult {
    override val key: String = "SettingScreen"

    @Composable
    override fun Content() {
        PlayerHandle(this.key, 6).renderRoot()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingsScreenKey) return false
        return key == other.key
    }

    override fun hashCode(): Int = key.hashCode()

    override fun toString(): String = "SettingScreen(key=$key)"
}
