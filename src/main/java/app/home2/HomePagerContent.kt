/*
 * Builds the pager's page lambdas for the host and connection-lost screens. Each lambda ignores
 * the page index and hands all page drawing to that screen's Pages with the shared
 * PagerController.
 */
package app.home2

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import app.homescreen.PagerController
import app.screens.fallback.HomeScreenConnectionLost
import app.screens.host.HomeScreenHost

// Page content for the pager; the page index is not used.
internal fun connectionLostPagerContent(
    screen: HomeScreenConnectionLost,
    viewModel: PagerController
): @Composable PagerScope.(Int) -> Unit = { _ ->
    screen.Pages(viewModel)
}

/**
 * Same shape as connectionLostPagerContent, so either screen fits one pager.
 */
internal fun hostPagerContent(
    screen: HomeScreenHost,
    viewModel: PagerController
): @Composable PagerScope.(Int) -> Unit = { _ ->
    screen.Pages(viewModel)
}
