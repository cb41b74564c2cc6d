package alerts

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** A dialog with a title, a message and one or two buttons; each button closes it. */
class DialogFactory : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("positive"), null)
        args.getString("negative")?.let { builder.setNegativeButton(it, null) }
        return builder.create()
    }

    companion object {
        @JvmStatic
        fun create(title: String, message: String, positive: String, negative: String?): DialogFactory {
            val dialog = DialogFactory()
            dialog.arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putString("positive", positive)
                putString("negative", negative)
            }
            return dialog
        }
    }
}
