/*
 * Implemented by the dialog's owner. DialogButtonClickListener calls it after dismissing.
 */
package app.dialog3

/** Host of a [MessageDialogFragment]: told which button closed the dialog (0 positive, 1 negative). */
interface MessageDialogListener {
    fun onMessageDialogButtonClicked(which: Int)
}
