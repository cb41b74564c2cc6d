/*
 * Shows the media list in a RecyclerView backed by a MediaListViewModel shared with the parent
 * fragment or the activity, so the loaded list outlives this view. Loads start in onViewCreated
 * and on swipe-to-refresh. Results and the activity's selection arrive through observers tied to
 * the view's lifecycle. Taps go to the activity's toggleSelection, and the changed selection flows
 * back to mark items and redraw.
 */
package mediapicker.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.brarazo.mediapicker.R
import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity
import databinding.MediaListBinding
import pickerconfig.PickerDefaults

/** The picker's second page: the media of the opened folder (all media before one is opened), searchable. */
class MediaListFragment : Fragment() {
    /** What the host does for the retry and close buttons. */
    interface ClickHandler {
        fun onRetry()
        fun onClose()
    }

    lateinit var binding: MediaListBinding
    /**
     * The owner is resolved on first access, which needs the fragment to be attached; the sort
     * setters below touch it too, so set them only after attachment.
     */
    val viewModel: MediaListViewModel by viewModels(ownerProducer = { parentFragment ?: requireActivity() })
    /**
     * The host activity must be a MediaFilePickerActivity, or a tap throws ClassCastException.
     */
    val adapter = MediaItemAdapter { (requireActivity() as MediaFilePickerActivity).toggleSelection(it) }
    var clickHandler: ClickHandler? = null
    var filterMediaType: Boolean? = true
    var emptyVisible: Boolean? = false
    var layoutMode: LayoutMode = LayoutMode.LIST
    var sortMode: SortMode = PickerDefaults.sortMode
        set(value) { field = value; viewModel.sortMode = value }
    var sortOrder: SortOrder = PickerDefaults.sortOrder
        set(value) { field = value; viewModel.sortOrder = value }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MediaListBindingInflater(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter
        applyLayoutMode(layoutMode)
        binding.swipeRefresh.setOnRefreshListener { viewModel.reload(refresh = true) }
        viewModel.resultLive.observe(viewLifecycleOwner, MediaListObserver(this, 3))
        val picker = requireActivity() as MediaFilePickerActivity
        picker.selection.observe(viewLifecycleOwner, MediaListObserver(this, 1))
        picker.selection.observe(viewLifecycleOwner) { picked ->
            val uris = picked.map { it.getUri() }.toSet()
            // An item counts as picked when its URI matches any picked entry; the set makes each
            // check a lookup.
            viewModel.items.forEach { it.isSelected = it.getUri() in uris }
            adapter.notifyDataSetChanged()
        }
        // A view rebuilt after rotation finds the earlier result and doesn't load again.
        if (viewModel.resultLive.value == null) viewModel.reload(refresh = true)
    }

    fun applyLayoutMode(mode: LayoutMode) {
        // Grid mode shows three columns; every other mode is a single-column list.
        binding.recyclerView.layoutManager =
            if (mode == LayoutMode.GRID) GridLayoutManager(requireContext(), 3) else LinearLayoutManager(requireContext())
    }

    /** Back inside the list: a search or an opened folder is left first; false when there is neither. */
    fun handleBack(): Boolean {
        // Example: with query "cat" inside an opened folder, one back clears both and reloads all
        // media, rather than returning to that folder alone.
        if (viewModel.query.isNullOrEmpty() && viewModel.folder == null) return false
        val searched = !viewModel.query.isNullOrEmpty()
        viewModel.query = null
        // the picker's search field shows the query, so leaving the search empties it too
        if (searched) requireActivity().findViewById<EditText>(R.id.et_input)?.text?.clear()
        viewModel.folder = null
        viewModel.reload(refresh = true)
        return true
    }
}
