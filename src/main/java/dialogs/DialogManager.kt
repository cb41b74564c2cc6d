package dialogs

import androidx.fragment.app.FragmentManager

/** Shows the app's dialog fragments on one fragment manager. */
class DialogManager(@JvmField val fragmentManager: FragmentManager)
