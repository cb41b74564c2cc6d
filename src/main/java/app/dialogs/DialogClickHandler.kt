/*
 * Dismisses the given dialog on any click of the view it is set on.
 */
package app.dialogs

import android.app.Dialog
import android.view.View

/** A tap on the prompt's backdrop closes it. */
class DialogClickHandler(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
