/*
 * Inflates the status bar once and forwards its taps to a set of listeners, each kept once and
 * called in the order it registered.
 */
package com.valronia.video_compressor.screens.batchStatus

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.valronia.video_compressor.R

/** The batch status bar of the legacy home: shown while a batch runs; a tap tells its listeners. */
class BatchStatusViewMvc(inflater: LayoutInflater) {
    interface Listener {
        fun onBatchStatusClicked()
    }

    val rootView: View = inflater.inflate(R.layout.layout_batch_status, null, false)
    private val listeners = LinkedHashSet<Listener>()

    init {
        // A copy is walked, so a listener may unregister during the call.
        rootView.setOnClickListener { listeners.toList().forEach { it.onBatchStatusClicked() } }
    }

    fun show(active: Boolean) {
        // The text is set on every call; the layout's root must be a TextView.
        rootView.visibility = if (active) View.VISIBLE else View.GONE
        (rootView as TextView).setText(R.string.home_batch_running)
    }

    fun registerListener(listener: Listener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: Listener) {
        listeners.remove(listener)
    }
}
