/*
 * Defines a screen with a fixed key that renders content built from an optional selected media
 * model. Equality and hashing use the key and the model.
 */
package jalleria.ui.initialize

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cafe.adriel.voyager.core.screen.Screen as AdResult
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.SelectedMediaModel

class InitializeScreen(
    private val selectedMediaModel: SelectedMediaModel?
) : AdResult {
    override val key = "InitializeScreen"

    @Composable
    override fun Content() {
        // remember is keyed on this screen, so the content is rebuilt only when the composed
        // screen compares unequal, that is, when its selected model differs.
        remember(this) { InitializeContent(key, selectedMediaModel) }.ShowScreen()
    }

    override fun toString(): String {
        return "InitializeScreen(key=$key, selectedMediaModel=$selectedMediaModel)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitializeScreen) return false

        if (key != other.key) return false
        if (selectedMediaModel != other.selectedMediaModel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + (selectedMediaModel?.hashCode() ?: 0)
        return result
    }
}
