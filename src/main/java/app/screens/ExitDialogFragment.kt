/*
 * Builds the dialog by hand in PremiumDialogTheme with the dialog_exit_app layout. Tapping
 * tv_rate_later runs ClickHandler kind 0, which dismisses this fragment.
 */
package app.screens

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import base.BaseDialogFragment as DialogBase
import com.valronia.video_compressor.R

/** The premium-info dialog that a premium user's purchase link opens (DenoiseTask.handleDeepLink). */
class ExitDialogFragment : DialogBase() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base dialog is created but not used; the one built below is returned.
        super.onCreateDialog(savedInstanceState)
        return Dialog(requireContext(), R.style.PremiumDialogTheme).apply {
            setContentView(R.layout.dialog_exit_app)
            // If the layout lacks tv_rate_later, the dialog has no dismiss button.
            findViewById<TextView>(R.id.tv_rate_later)?.setOnClickListener(ClickHandler(this@ExitDialogFragment, 0))
        }
    }
}
