package picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.enummap.FolderListFragment
import app.picker.model.FolderModel
import com.brarazo.mediapicker.R
import com.brarazo.mediapicker.domain.enums.MediaType
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import mediapicker.list.MediaListFragment
import mediapicker.list.MediaListViewModel

/** The media picker's pages: folders (0) and media (1), under two tabs. */
class TabbedPickerFragment : Fragment() {
    class Binding(val root: View, val tabs: TabLayout, val container: ViewPager2)

    var binding: Binding? = null
    private val mediaViewModel: MediaListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString("MEDIA_TYPE")?.let { mediaViewModel.mediaType = MediaType.valueOf(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.nc_fragment_picker, container, false)
        binding = Binding(root, root.findViewById<TabLayout>(R.id.picker_tabs)!!, root.findViewById<ViewPager2>(R.id.picker_pager)!!)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding!!
        val args = arguments
        b.container.offscreenPageLimit = 1
        b.container.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment =
                (if (position == 0) FolderListFragment() else MediaListFragment()).apply { arguments = args }
        }
        TabLayoutMediator(b.tabs, b.container) { tab, position ->
            tab.text = getString(if (position == 0) 2131952317 else 2131951980)
        }.attach()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** The media page when it is showing, so that back can act inside it first. */
    fun currentPage(): MediaListFragment? =
        if (binding?.container?.currentItem == 1) childFragmentManager.findFragmentByTag("f1") as? MediaListFragment else null

    fun openFolder(folder: FolderModel) {
        mediaViewModel.folder = folder.getPath()
        mediaViewModel.reload(refresh = true)
        binding?.container?.setCurrentItem(1)
    }

    fun search(query: String) {
        if (mediaViewModel.query.orEmpty() == query) return
        mediaViewModel.query = query
        mediaViewModel.reload(refresh = true)
        if (query.isNotEmpty()) binding?.container?.setCurrentItem(1)
    }

    fun reload() {
        mediaViewModel.reload(refresh = true)
        (childFragmentManager.findFragmentByTag("f0") as? FolderListFragment)?.viewModel?.load()
    }
}
