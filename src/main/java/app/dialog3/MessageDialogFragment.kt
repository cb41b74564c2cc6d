/*
 * Shows a message dialog whose title, message and button texts are stored in its arguments by
 * create. A host context that implements MessageDialogListener becomes the listener on attach.
 * onCreateDialog inflates the layout and keeps its four text views. It fills in each text that is
 * present and wires the positive and negative buttons to DialogButtonClickListener with indexes 0
 * and 1.
 */
package app.dialog3

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.valronia.video_compressor.R

class MessageDialogFragment : DialogFragment() {
    var listener: MessageDialogListener? = null

    var titleView: TextView? = null
    var messageView: TextView? = null
    var positiveButton: TextView? = null
    var negativeButton: TextView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only an implementing host is picked up; otherwise listener keeps whatever the caller
        // assigned, possibly null.
        if (context is MessageDialogListener) {
            listener = context
        }
    }

    @Suppress("ResourceType")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base dialog's return value is ignored; a new Dialog with this fragment's style is
        // returned instead.
        super.onCreateDialog(savedInstanceState)
        return Dialog(
            requireContext(),
            R.style.English,
        ).apply {
            setContentView(R.layout.message_dialog_layout)
            val title = arguments?.getString("title")
            val message = arguments?.getString("message")
            val positiveText = arguments?.getString("positive")
            val negativeText = arguments?.getString("negative")

            titleView = findViewById(R.id.dialog_title)
            messageView = findViewById(R.id.message)
            positiveButton = findViewById(R.id.positive)
            negativeButton = findViewById(R.id.negative)

            if (title != null) {
                titleView?.text = title
            }
            if (message != null) {
                messageView?.text = message
            }
            if (positiveText != null) {
                positiveButton?.text = positiveText
            }
            if (negativeText != null) {
                negativeButton?.text = negativeText
                // Only a supplied negative text makes the negative button visible; without one,
                // its visibility from the layout is left unchanged.
                negativeButton?.visibility = View.VISIBLE
            }
            positiveButton?.setOnClickListener(DialogButtonClickListener(this@MessageDialogFragment, 0))
            negativeButton?.setOnClickListener(DialogButtonClickListener(this@MessageDialogFragment, 1))
        }
    }

    companion object {
        /**
         * create always stores a non-null negative string, so dialogs made through it always show
         * the negative button.
         */
        @JvmStatic
        fun create(title: String, message: String, positive: String, negative: String): MessageDialogFragment =
            MessageDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("message", message)
                    putString("positive", positive)
                    putString("negative", negative)
                }
            }
    }
}
