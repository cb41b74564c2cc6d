/*
 * Reacts to observed changes for the media list fragment, with caseId choosing which source an
 * instance serves: media type, selection, permission image, overall UI state, a status string,
 * layout mode, sort mode or sort order. Cases 0 and 1 ignore the value, and the other branches
 * cast it to the type their source is expected to emit, so an instance registered with the wrong
 * source throws on the cast. Every branch works through state held by the fragment, such as its
 * view model, binding and adapter. The UI-state branch decides which of the progress bar, list,
 * message and permission image are visible.
 */
package mediapicker.list

import uistate.Failure
import uistate.Loading
import uistate.ListState
import uistate.LoadingState
import uistate.UiState
import views.BannerAdController
import org.greenrobot.eventbus.EventBus
import app.picker.model.FolderModel
import app.picker.model.MediaModel
import android.view.View
import androidx.lifecycle.Observer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brarazo.mediapicker.R
import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import app.events.SelectionUpdateEvent as SelectionSummary

internal class MediaListObserver(private val fragment: MediaListFragment, private val caseId: Int) :
    Observer<Any> {
    override fun onChanged(value: Any) {
        val f = fragment

        when (caseId) {
            0 -> { // mediaType -> reload
                // Any emission triggers a refreshing reload, whatever the value.
                f.viewModel.reload(refresh = true)
            }

            1 -> { // selection -> post SelectionSummary event
                val listSize = f.viewModel.items.size
                // Counts come from the view model's items, not from the observed value; for
                // example, 10 items with 3 selected posts a summary of (10, 3).
                val selected = f.viewModel.items.count { it.isSelected }
                EventBus.getDefault().post(SelectionSummary(listSize, selected))
            }

            2 -> { // permission image
                val state = value as UiState
                // A permission failure is recognised only by this exact exception message.
                if (state is Failure && state.exception.message == "Permission not granted") {
                    BannerAdController.show(f.binding.permissionImage)
                } else {
                    BannerAdController.hide(f.binding.permissionImage)
                }
            }

            3 -> { // ui state
                val state = value as UiState
                val b = f.binding
                // Hidden first; only a permission failure shows it again
                BannerAdController.hide(b.permissionImage)
                when {
                    state is Loading || state is LoadingState -> {
                        BannerAdController.hide(b.recyclerView)
                        BannerAdController.hide(b.messageText)
                        BannerAdController.show(b.progressBar)
                    }

                    // A ListState holding an empty list does not match here and falls to the last
                    // branch, which shows the generic error message without reporting to
                    // Crashlytics.
                    state is ListState<*> && (state.data as List<*>).isNotEmpty() -> {
                        b.swipeRefresh.isRefreshing = false
                        BannerAdController.hide(b.progressBar)
                        BannerAdController.hide(b.messageText)
                        BannerAdController.show(b.recyclerView)
                        // Falls back to a literal title when the fragment has no context.
                        val title = f.context?.getString(R.string.unknown) ?: "File Browser"
                        val model = FolderModel(
                            title,
                            0L,
                            "",
                            "",
                            0,
                            true
                        )
                        f.adapter.header = model
                        f.adapter.notifyDataSetChanged()
                        // This cast is unchecked, so the elements are taken to be MediaModel.
                        f.adapter.setData(state.data as List<MediaModel>)
                    }

                    // Uses the same exact-message test as case 2, but here the message text is
                    // also set before the image is shown.
                    state is Failure && state.exception.message == "Permission not granted" -> {
                        b.swipeRefresh.isRefreshing = false
                        BannerAdController.hide(b.progressBar)
                        BannerAdController.hide(b.recyclerView)
                        b.messageText.text = f.getString(R.string.media_grant_permission)

                        BannerAdController.show(b.messageText)
                        BannerAdController.show(b.permissionImage)
                    }

                    else -> {
                        b.swipeRefresh.isRefreshing = false
                        BannerAdController.hide(b.progressBar)
                        BannerAdController.hide(b.recyclerView)
                        b.messageText.text = f.getString(R.string.media_error_message)
                        BannerAdController.show(b.messageText)
                        if (state is Failure) {
                            val throwable = state.exception
                            // Any exception thrown while recording is swallowed, so the visibility
                            // changes above still stand.
                            try {
                                FirebaseCrashlytics.getInstance().recordException(throwable)
                            } catch (_: Exception) { /* no-op */
                            }
                        }
                    }
                }
            }

            4 -> {
                // The status is compared with localized strings, so a match depends on the current
                // resources.
                val status = value as String
                val b = f.binding
                when (status) {
                    f.getString(R.string.permission_not_granted) -> {
                        BannerAdController.hide(b.infoText)
                        // The adapter is refreshed only when selectable actually changes, and a
                        // null filterMediaType counts as false.
                        if (f.adapter.selectable != (f.filterMediaType == true)) {
                            f.adapter.selectable = (f.filterMediaType == true)
                            f.adapter.notifyDataSetChanged()
                        }
                    }

                    f.getString(R.string.permission_not_available) -> {
                        // A null emptyVisible hides infoText.
                        b.infoText.visibility = if (f.emptyVisible == true) View.VISIBLE else View.GONE
                        if (f.adapter.selectable != (f.filterMediaType == true)) {
                            f.adapter.selectable = (f.filterMediaType == true)
                            f.adapter.notifyDataSetChanged()
                        }
                    }

                    else -> {
                        BannerAdController.hide(b.infoText)
                        // Any other status turns selection off, again refreshing only when the
                        // flag changes.
                        if (f.adapter.selectable) {
                            f.adapter.selectable = false
                            f.adapter.notifyDataSetChanged()
                        }
                    }
                }
            }

            5 -> { // layoutMode -> update layout without re-querying
                // The mode is stored on both the fragment and the adapter, and then applied to the
                // list without querying again.
                val mode = value as LayoutMode
                f.layoutMode = mode
                f.adapter.layoutMode = mode
                f.adapter.notifyDataSetChanged()
                f.applyLayoutMode(mode)
            }

            6 -> { // sortMode -> re-query with new sort
                // The new sort is stored on the fragment before a refreshing reload is requested.
                val sort = value as SortMode
                f.sortMode = sort
                f.viewModel.reload(refresh = true)
            }

            else -> { // sortOrder -> re-query with new order
                // Any caseId of 7 or above lands here and expects a SortOrder value.
                val order = value as SortOrder
                f.sortOrder = order
                f.viewModel.reload(refresh = true)
            }
        }
    }
}
