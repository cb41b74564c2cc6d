package app.promo

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * Yes / no question whose texts come in the arguments (title, message, positive, negative). The
 * answer goes back to the host as a fragment result under [REQUEST_KEY].
 */
class ConfirmDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("positive")) { _, _ -> answer(true) }
            .setNegativeButton(args.getString("negative")) { _, _ -> answer(false) }
            .create()
    }

    private fun answer(confirmed: Boolean) {
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(KEY_CONFIRMED to confirmed))
    }

    companion object {
        const val REQUEST_KEY = "confirm_dialog"
        const val KEY_CONFIRMED = "confirmed"

        @JvmStatic
        fun create(title: String, message: String, positive: String, negative: String?): ConfirmDialog =
            ConfirmDialog().apply {
                arguments = bundleOf("title" to title, "message" to message, "positive" to positive, "negative" to negative)
            }
    }
}
