package rewarded.ads

import kotlinx.coroutines.delay

/**
 * Polls for up to three seconds for an enabled presenter with a pending show,
 * then launches the show.
 */
class AdTimeoutWaitLambda(private val presenter: RewardedAdPresenter) {
    suspend fun run() {
        val start = System.currentTimeMillis()
        // This loop checks at most three times, at 0, 1 and 2 seconds, while the three-second
        // window is open.
        while (System.currentTimeMillis() - start < 3000L) {
            if (presenter.isEnabled.value && presenter.pendingShow) {
                RewardedAdPresenter.launchShowAfterDelay(presenter)
                return
            }
            delay(1000L)
        }
        // When the window ends without a match, the show is launched anyway.
        RewardedAdPresenter.launchShowAfterDelay(presenter)
    }
}
