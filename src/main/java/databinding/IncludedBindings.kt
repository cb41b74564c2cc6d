/*
 * bindSearch delegates to SearchFragmentBinding.bind. The tab divider needs no binding, so bindTab
 * returns the view itself.
 */
package databinding

import android.view.View
import app.binding.SearchFragmentBinding

/** Binds the layouts that nc_activity_file_picker includes: the search bar and the tab divider. */
object IncludedBindings {
    @JvmStatic
    fun bindSearch(view: View): SearchFragmentBinding = SearchFragmentBinding.bind(view)

    @JvmStatic
    fun bindTab(view: View): View = view
}
