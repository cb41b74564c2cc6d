/*
 * Renders folder list state into the fragment's binding and adapter, with kind choosing which
 * LiveData value it handles. Kind 0 takes a UIState and switches between the list, empty text,
 * error view and progress view, and fills the adapter's header and items. Kind 1 takes a mode
 * string and toggles the loading indicator and the adapter header. Any other kind only shows the
 * progress view for a permission error. Every branch dereferences binding with !!, so it must run
 * only while the view binding exists.
 */
package app.enummap

import android.view.View
import androidx.lifecycle.Observer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import views.BannerAdController as ItemBinding
import app.ui.state.UIState
import app.ui.state.LoadingState
import app.ui.state.ListState
import app.ui.state.ErrorState
import app.picker.model.FolderModel
import mediapicker2.MediaPickerHelpers as PickerDefaults

class FolderListObserver(val owner: FolderListFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val frag = owner
        when (kind) {
            0 -> {
                // A value that is not a UIState makes this cast throw. The progress view is hidden
                // first, so each state below starts with it gone; only the permission branch shows
                // it again.
                val result = value as UIState
                frag.binding!!.progress.setVisibility(View.GONE)
                if (result is LoadingState) {
                    frag.binding!!.recycler.setVisibility(View.VISIBLE)
                    frag.binding!!.emptyText.setVisibility(View.GONE)
                    frag.binding!!.errorView.setVisibility(View.GONE)
                } else if (result is ListState && (result.data as List<*>).isNotEmpty()) {
                    // Only a ListState with a non-empty data list reaches here. An empty ListState
                    // falls through to the last branch, which shows the generic empty message and
                    // sends no crash report.
                    val data = result.data
                    frag.binding!!.swipeRefresh.isRefreshing = false
                    frag.binding!!.recycler.setVisibility(View.GONE)
                    frag.binding!!.emptyText.setVisibility(View.GONE)
                    frag.binding!!.errorView.setVisibility(View.VISIBLE)
                    val prevFolderName = PickerDefaults.exceptionHandler
                    val ctx = frag.getContext()
                    // The header title comes from a string resource when the fragment has a
                    // context, and from the literal fallback otherwise.
                    var nameStr: String? = null
                    if (ctx != null) {
                        val it = ctx.getString(2131951965)
                        if (it != null) nameStr = it
                    }
                    if (nameStr == null) {
                        nameStr = "File Browser"
                    }
                    val folderModel =
                        FolderModel(nameStr, 0L, "", "", 0, true)
                    // The header model is set and notified before the item list is replaced, so
                    // the adapter is notified twice for one state.
                    val adapter = frag.adapter
                    adapter.header = folderModel
                    adapter.notifyDataSetChanged()
                    val adapter1 = frag.adapter
                    val updatedData = data as List<Any?>?
                    val adapterData = adapter1.items
                    // Clearing and then adding keeps the adapter's own list instance while
                    // dropping all previous items.
                    adapterData.clear()
                    if (updatedData != null) {
                        adapterData.addAll(updatedData)
                    }
                    adapter1.notifyDataSetChanged()
                } else if (result is ErrorState && result.exception.message == "Permission not granted") {
                    // This branch matches on the exact exception message text; a permission error
                    // with any other message takes the generic branch below.
                    frag.binding!!.swipeRefresh.isRefreshing = false
                    frag.binding!!.recycler.setVisibility(View.GONE)
                    frag.binding!!.emptyText.setText(frag.getString(2131952489))
                    frag.binding!!.emptyText.setVisibility(View.VISIBLE)
                    frag.binding!!.errorView.setVisibility(View.GONE)
                    ItemBinding.show(frag.binding!!.progress)
                } else {
                    frag.binding!!.swipeRefresh.isRefreshing = false
                    frag.binding!!.recycler.setVisibility(View.GONE)
                    frag.binding!!.emptyText.setText(frag.getString(2131952422))
                    frag.binding!!.emptyText.setVisibility(View.VISIBLE)
                    frag.binding!!.errorView.setVisibility(View.GONE)
                    // Only ErrorState values are reported. Any exception from the crash reporter
                    // is caught and ignored, so the views above stay updated.
                    val error = result as? ErrorState
                    if (error != null) {
                        try {
                            val firebaseInstance = FirebaseCrashlytics.getInstance()
                            firebaseInstance.recordException(error.exception)
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            1 -> {
                // Kind 1 receives the current mode string and compares it with two string
                // resources; a non-String value makes this cast throw.
                val message = value as String
                if (message == frag.getString(2131951989)) {
                    ItemBinding.hide(frag.binding!!.loading)
                    val adapter = frag.adapter
                    // The header flag is written, and the adapter notified, only when the flag
                    // actually changes, so repeated identical modes cause no redraw.
                    if (!adapter.hasHeader) {
                        adapter.hasHeader = true
                        adapter.notifyDataSetChanged()
                    }
                } else if (message == frag.getString(2131952190)) {
                    ItemBinding.show(frag.binding!!.loading)
                    val adapter = frag.adapter
                    if (!adapter.hasHeader) {
                        adapter.hasHeader = true
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    // Any mode other than the two matched strings hides the loading indicator and
                    // removes the header.
                    ItemBinding.hide(frag.binding!!.loading)
                    val adapter = frag.adapter
                    if (adapter.hasHeader) {
                        adapter.hasHeader = false
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            else -> {
                // The fallback kind only toggles the progress view: visible for a permission
                // error, gone for every other state.
                val result = value as UIState
                if (result is ErrorState && result.exception.message == "Permission not granted") {
                    frag.binding!!.progress.setVisibility(View.VISIBLE)
                } else {
                    frag.binding!!.progress.setVisibility(View.GONE)
                }
            }
        }
    }
}
