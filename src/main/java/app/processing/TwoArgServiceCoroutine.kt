/*
 * Forwards both integers to the analytics de-noise count call.
 */
package app.processing

import network.analytics.AnalyticsApi

private suspend fun TwoArgServiceCoroutine(param: Int, extra: Int) {
    AnalyticsApi.sendDenoiseCount(param, extra)
}
