/*
 * Exposes the settings menu that a menu item's tap acts on.
 */
package app.controls

/** A settings-menu item whose tap works on its menu (ClickHandler kinds 12 and 14). */
interface ClickHost {
    val host: PlayerSettingsHost
}
