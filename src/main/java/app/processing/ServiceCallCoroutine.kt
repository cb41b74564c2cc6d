/*
 * Routes an action code: 0 and unknown codes send the de-noise flag, 1 sends the separation flag,
 * and 2 sets the home screen's current page to the value.
 */
package app.processing

import app.homescreen.HomeScreenViewModel
import network.analytics.AnalyticsApi

private suspend fun ServiceCallCoroutine(action: Int, value: Int) {
    when (action) {
        0 -> {
            AnalyticsApi.sendDenoiseFlag(value)
        }

        1 -> {
            AnalyticsApi.sendSeparationFlag(value)
        }

        2 -> {
            val navigationStateObject = HomeScreenViewModel.defaultState
            navigationStateObject.setCurrentPage(value)
        }

        else -> {
            AnalyticsApi.sendDenoiseFlag(value)
        }
    }
}
