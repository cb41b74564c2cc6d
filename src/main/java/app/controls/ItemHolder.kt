/*
 * Gives a tapped row's menu and its position in the adapter.
 */
package app.controls

/** A settings-menu row at a position in its list (ClickHandler kind 13). */
interface ItemHolder {
    val host: PlayerSettingsHost
    val bindingAdapterPosition: Int
}
