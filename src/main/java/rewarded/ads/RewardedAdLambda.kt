package rewarded.ads

import kotlinx.coroutines.launch

/**
 * Lets the controller show the ad once a show has been requested.
 */
internal class RewardedAdLambda(private val presenter: RewardedAdPresenter) {
    fun run() {
        // Nothing happens unless a show was requested or no controller exists.
        if (presenter.isShowRequested.value) {
            presenter.adController?.let { controller ->
                controller.mainScope.launch {
                    controller.showAd()
                }
            }
        }
    }
}
