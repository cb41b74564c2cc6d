/*
 * Exposes a control's current state and a way to set it.
 */
package app.controls

/** A two-state control that a tap flips (ClickHandler kind 11). */
interface ToggleHost {
    val toggled: Boolean
    fun updateToggled(toggled: Boolean)
}
