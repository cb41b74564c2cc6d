/*
 * Builds a plain alert with a numeric field prefilled from the saved fixed size. OK passes the
 * trimmed text to the listener, but only when it is not empty. Cancel, an empty field or a missing
 * listener leads to no call.
 */
package checkdialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import dialogs.DialogManager

/**
 * The fixed-size profile's dialog: the size in MB the output should have. "check_original" is
 * false when the original file is not offered as well.
 */
class CheckDialog : DialogFragment() {
    @JvmField
    var listener: DialogManager? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        // TYPE_CLASS_NUMBER without the decimal flag gives a digits-only keypad, so only whole
        // megabytes can be typed.
        input.inputType = InputType.TYPE_CLASS_NUMBER
        input.hint = "MB"
        input.setText(formatting.FormatUtils.getFixedSizeMb(requireContext()))
        return AlertDialog.Builder(requireContext())
            .setTitle(com.valronia.video_compressor.R.string.profile_target_size)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val size = input.text.toString().trim()
                if (size.isNotEmpty()) listener?.onFixedSize(size)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
