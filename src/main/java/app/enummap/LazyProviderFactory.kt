/*
 * Lazily creates the fragment's item binder for kind 0, or for any other kind a
 * LinearLayoutManager, which requires the fragment to be attached to a context.
 */
package app.enummap

import androidx.recyclerview.widget.LinearLayoutManager

class LazyProviderFactory(val owner: FolderListFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> FolderItemBinder(owner)
        else -> LinearLayoutManager(owner.requireContext())
    }
}
