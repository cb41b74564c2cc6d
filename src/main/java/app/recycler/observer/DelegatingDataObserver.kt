package app.recycler.observer

import androidx.recyclerview.widget.N_2
import app.ui.BaseBindingAdapter
import collection.concat
import factory.listOfOne
import refresh.RefreshTarget
import reload.ReloadHandler

/**
 * kind picks the target's type: 0 needs a RefreshTarget, 1 a BaseBindingAdapter, and any other
 * value a ReloadHandler. A mismatched target throws ClassCastException on the first callback that
 * casts it.
 */
class DelegatingDataObserver(
    val target: Any,
    val kind: Int
) : N_2() {

    override fun a() {
        when (kind) {
            0 -> (target as RefreshTarget).refresh()
            1 -> {
                val adapter = target as BaseBindingAdapter<*, *>
                var latest = adapter.items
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

    override fun b() {
        when (kind) {
            0 -> (target as RefreshTarget).refresh()
            // For kind 2, every other callback goes through a(), so each change ends in
            // reload(true).
            2 -> a()
        }
    }

    override fun c(positionStart: Int, itemCount: Int, payload: Any?) {
        when (kind) {
            0 -> (target as RefreshTarget).refresh()
            // Only this callback passes kinds other than 0 and 2 on to super. The others do
            // nothing for them.
            2 -> a()
            else -> super.c(positionStart, itemCount, payload)
        }
    }

    override fun d(positionStart: Int, itemCount: Int) {
        when (kind) {
            0 -> (target as RefreshTarget).refresh()
            2 -> a()
        }
    }

    override fun e(positionStart: Int, itemCount: Int) {
        when (kind) {
            0 -> (target as RefreshTarget).refresh()
            2 -> a()
        }
    }

    override fun f(positionStart: Int, itemCount: Int) {
        when (kind) {
            0 -> (target as RefreshTarget).refresh()
            2 -> a()
        }
    }
}
