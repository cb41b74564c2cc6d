/*
 * Describes what a settings-menu click handler needs: the player, the popup and its anchor view,
 * the option and track adapters, the row descriptions, the resources, and a way to open a submenu.
 */
package app.controls

import android.content.res.Resources
import android.view.View
import android.widget.PopupWindow
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView

/**
 * A player's settings menu: a popup window of rows (options, audio and text tracks) with the
 * description under each row (ClickHandler kinds 12 to 14).
 */
interface PlayerSettingsHost {
    /**
     * The player is nullable, so code using it must handle a menu that has no player.
     */
    val player: Player?
    val settingsAdapter: SettingsRows
    val resources: Resources
    val settingsWindow: PopupWindow
    val anchorView: View
    val optionsAdapter: RecyclerView.Adapter<*>
    val trackAdapter: RecyclerView.Adapter<*>
    fun showSubmenu(adapter: RecyclerView.Adapter<*>, anchor: View)

    /** The menu's rows; descriptions[i] is the text under row i. */
    interface SettingsRows {
        // Indexed by row position, so a row's position picks its description.
        val descriptions: Array<String?>
    }
}
