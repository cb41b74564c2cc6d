/*
 * Forwards RecyclerView adapter change callbacks to a target chosen by kind. Kind 0 calls
 * refresh() on a RefreshTarget from every callback. Kind 2 turns every range and policy callback
 * into onChanged, where any kind other than 0 and 1 calls reload(true) on a ReloadHandler. Kind 1
 * reacts only in onChanged, by reading the adapter's items and header. target must have the type
 * its kind expects, or the cast throws ClassCastException.
 */
package app.recycler.observer

import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
import app.ui.BaseBindingAdapter
import kotlin.collections.plus as concat
import kotlin.collections.listOf as listOfOne
import refresh.RefreshTarget
import mediapicker.list.MediaListViewModel as ReloadHandler

class DelegatingDataObserver(
    val target: Any,
    val kind: Int
) : AdapterDataObserver() {

    override fun onChanged() {
        when (kind) {
            0 -> (target as RefreshTarget).refresh()
            1 -> {
                val adapter = target as BaseBindingAdapter<*, *>
                var latest: List<Any?> = adapter.items
                if (adapter.hasHeader) {
                    val header = adapter.header
                    if (header != null) {
                        // The merged list is built but not used any further.
                        latest = latest.concat(listOfOne(header))
                    }
                }
            }
            else -> (target as ReloadHandler).reload(true)
        }
    }

    override fun onStateRestorationPolicyChanged() {
        when (kind) {
            0 -> (target as RefreshTarget).refresh()
            // For kind 2, every other callback goes through onChanged(), so each change ends in
            // reload(true).
            2 -> onChanged()
        }
    }

    /**
     * For kind 1 and other unlisted kinds, the base class's default passes the call to the
     * two-argument onItemRangeChanged below, which does nothing for those kinds.
     */
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        when (kind) {
            0 -> (target as RefreshTarget).refresh()
            2 -> onChanged()
            else -> super.onItemRangeChanged(positionStart, itemCount, payload)
        }
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        when (kind) {
            0 -> (target as RefreshTarget).refresh()
            2 -> onChanged()
        }
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        when (kind) {
            0 -> (target as RefreshTarget).refresh()
            2 -> onChanged()
        }
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        when (kind) {
            0 -> (target as RefreshTarget).refresh()
            2 -> onChanged()
        }
    }
}
