/*
 * Wraps a pager state: reads the current page and animates to another page in the given scope.
 */
package app.homescreen

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The home pager: which page is shown, and moving to a page. */
class PagerController(val state: PagerState, private val scope: CoroutineScope) {
    fun currentPage(): Int = state.currentPage

    fun current(): Int = state.currentPage

    fun scrollTo(page: Int) {
        // Returns before the animation ends; cancelling the scope stops it.
        scope.launch { state.animateScrollToPage(page) }
    }
}
