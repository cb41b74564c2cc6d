/*
 * Builds the AlertDialog from the fragment arguments each time the dialog is created.
 */
package app.screens

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import base.BaseDialogFragment

/** An information dialog: the ARG_CONTENT text and one ARG_POSITIVE_BUTTON_CAPTION button that closes it. */
class NetworkDialog : BaseDialogFragment() {
    /**
     * requireArguments throws if no arguments were set; a missing key yields a null message or a
     * null caption.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString("ARG_CONTENT"))
            .setPositiveButton(requireArguments().getString("ARG_POSITIVE_BUTTON_CAPTION"), null)
            .create()
}
