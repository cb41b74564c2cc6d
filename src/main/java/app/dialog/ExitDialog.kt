/*
 * Lets a close control dismiss the dialog without knowing its concrete type.
 */
package app.dialog

/** An exit prompt that its close control dismisses (ClickHandler kind 1). */
interface ExitDialog {
    fun dismiss()
}
