package dialogs

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.compression.ui.CompressionScreenController

/** Shows the app's dialog fragments on one fragment manager. */
class DialogManager(@JvmField val fragmentManager: FragmentManager) {
    /** The compression settings that a fixed-size dialog (CheckDialog) answers to. */
    @JvmField
    var controller: CompressionScreenController? = null

    constructor(controller: CompressionScreenController) : this(controller.host.supportFragmentManager) {
        this.controller = controller
    }

    fun showDialog(dialog: DialogFragment, tag: String) {
        dialog.show(fragmentManager, tag)
    }

    /** The fixed-size dialog's size in MB: the settings show it and the job aims at it. */
    fun onFixedSize(sizeMb: String) {
        val settings = controller ?: return
        settings.ui.setFixedSizeText(sizeMb)
        settings.callback?.let { (it as app.videocompressor.ui.CompressionCallbackImpl).model?.onSocialTargetSizeChanged(sizeMb) }
    }

    companion object {
        /** The tag a dialog was shown under. */
        @JvmStatic
        fun tagOf(dialog: Fragment): String? = dialog.tag
    }
}
