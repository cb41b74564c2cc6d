/*
 * Shows the picker's folder page. onCreateView inflates the binding and takes the hosting activity
 * as listener; onViewCreated then wires the list, copies the media type argument into the view
 * model, subscribes to its result and selection data and starts a load. Results reach the view
 * only through observers tied to the view lifecycle, and swipe-to-refresh reruns the same load.
 * The binding is valid only between onCreateView and onDestroyView, and opening a folder is handed
 * up to the parent tabbed picker.
 */
package app.enummap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.picker.model.FolderModel
import com.brarazo.mediapicker.databinding.NcFragmentFolderListBinding
import com.brarazo.mediapicker.domain.enums.MediaType
import picker.TabbedPickerFragment

/** The picker's first page: the folders that hold media of the picker's type, with the file-browse card on top. */
class FolderListFragment : Fragment() {
    /** What the host does for the permission image (action), and for the file-browse card (browse or select). */
    interface Listener {
        fun onActionClick()
        fun onBrowseClick()
        fun onSelectClick()
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the !! reads below rely on being
     * called inside that window.
     */
    var binding: NcFragmentFolderListBinding? = null
    /**
     * Scoped to this fragment, so it outlives view recreation and configuration changes and keeps
     * its loaded state.
     */
    val viewModel: FolderViewModel by viewModels()
    @Suppress("UNCHECKED_CAST")
    val adapter: FolderItemBinder by lazy(LazyProviderFactory(this, 0) as () -> FolderItemBinder)
    var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Null when the activity does not implement Listener, so callers must tolerate a missing
        // listener.
        listener = activity as? Listener
        binding = FolderListBindingInflater(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding!!
        // A new layout manager is made on every view creation, since one cannot be shared between
        // RecyclerViews.
        b.list.layoutManager = LazyProviderFactory(this, 1).invoke() as RecyclerView.LayoutManager
        b.list.adapter = adapter
        // Must run before load so the query uses the right type; with no argument the VIDEO
        // default stays, and a name matching no MediaType makes valueOf throw.
        arguments?.getString("MEDIA_TYPE")?.let { viewModel.mediaTypeLive.value = MediaType.valueOf(it) }
        // Bound to viewLifecycleOwner, all three observers are dropped when the view is destroyed
        // and added again in the next onViewCreated; both resultLive observers receive every
        // result.
        viewModel.resultLive.observe(viewLifecycleOwner, FolderListObserver(this, 0))
        viewModel.resultLive.observe(viewLifecycleOwner, FolderListObserver(this, 2))
        viewModel.currentSelection.observe(viewLifecycleOwner, FolderListObserver(this, 1))
        b.progress.setOnClickListener(FolderListClickListener(this, 0))
        // A pull to refresh runs the same load as the first one.
        b.swipeRefresh.setOnRefreshListener { viewModel.load() }
        // Runs on every view creation, so coming back to the page reloads the folders.
        viewModel.load()
    }

    override fun onDestroyView() {
        // Cleared before super so the destroyed view hierarchy is not held by the fragment.
        binding = null
        super.onDestroyView()
    }

    /**
     * Does nothing unless the parent fragment is a TabbedPickerFragment.
     */
    fun openFolder(folder: FolderModel) {
        (parentFragment as? TabbedPickerFragment)?.openFolder(folder)
    }
}
