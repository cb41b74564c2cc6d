/*
 * Routes clicks in the folder list to the fragment's listener, with kind choosing the action.
 * Every branch does nothing while ClickGuard reports blocked, and no call is made when the
 * listener is null.
 */
package app.enummap

import android.view.View
import guard.ClickGuard

class FolderListClickListener(val owner: FolderListFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: android.view.View) {
        val f = owner
        when (kind) {
            0 -> {
                if (!ClickGuard.isBlocked()) {
                    f.listener?.onActionClick()!!
                }
            }
            1 -> {
                if (!ClickGuard.isBlocked()) {
                    f.listener?.onBrowseClick()
                }
            }
            else -> {
                if (!ClickGuard.isBlocked()) {
                    // The fallback kind picks the select action only when the view model's current
                    // selection equals a string resource. Any other value, including null, goes to
                    // browse.
                    if (f.viewModel.currentSelection.value == f.getString(2131951989)) {
                        f.listener?.onSelectClick()
                    } else {
                        f.listener?.onBrowseClick()
                    }
                }
            }
        }
    }
}
