/*
 * Collects one flow into a BubbleAppearanceCollector with the matching tag: ivaAppearanceFlow for
 * 0, inAppBubbleEnabled otherwise.
 */
package app.homescreen

import app.bubble.ChatHeadManager

class BubbleObserverCoroutine(
    private val viewModel: HomeScreenViewModel,
    private val tag: Int,
) {
    suspend fun run() {
        when (tag) {
            0 -> {
                viewModel.ivaAppearanceFlow.collect(BubbleAppearanceCollector(viewModel, 0))
            } else -> ChatHeadManager.inAppBubbleEnabled.collect(BubbleAppearanceCollector(viewModel, 1))
        }
    }
}
