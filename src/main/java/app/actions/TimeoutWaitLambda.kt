package app.actions

import kotlinx.coroutines.withTimeoutOrNull

// Each wait gives up after three seconds and yields null.
internal suspend fun JobManager.awaitReadyWithTimeout() = withTimeoutOrNull(3000L) {
    awaitReady()
}

/**
 * Null here means the three-second limit passed before refresh finished.
 */
internal suspend fun JobManager.refreshWithTimeout() = withTimeoutOrNull(3000L) {
    refresh(true)
}
