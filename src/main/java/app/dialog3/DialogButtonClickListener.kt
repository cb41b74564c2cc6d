/*
 * Forwards a tap on one of a message dialog's two buttons to the dialog's listener, passing the
 * button's index.
 */
package app.dialog3

import android.view.View

/** One listener class serves both buttons of a [MessageDialogFragment]; index 0 is positive, 1 negative. */
class DialogButtonClickListener(val dialog: MessageDialogFragment, val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // The dialog closes first, then its host hears which button was pressed.
        dialog.dismiss()
        // The listener is optional. With none set, a tap only dismisses the dialog.
        dialog.listener?.onMessageDialogButtonClicked(index)
    }
}
