/*
 * Turns each emitted value into an update of the view model's canShowBubble state, reading tag 0
 * values as appearance variants and others as booleans.
 */
package app.homescreen

import app.bubble.ChatHeadManager
import app.navigation.ScreenNavigator
import com.valronia.video_compressor.screens.aiChat.IvaAppearanceConfig
import kotlinx.coroutines.flow.FlowCollector

/**
 * Tag 0 handles appearance variant changes, any other tag handles bubble visibility events.
 */
class BubbleAppearanceCollector(
    private val viewModel: HomeScreenViewModel ,
    private val tag: Int,
) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (tag) {
            0 -> {
                // A value of another type throws ClassCastException here, as does the Boolean cast
                // below.
                val variant = value as IvaAppearanceConfig.Variant
                // With no activity available the emission is dropped and canShowBubble keeps its
                // value.
                val activity = viewModel.activity ?: ScreenNavigator.getActiveActivity() ?: return
                val view = ChatHeadManager.headView
                ChatHeadManager.saveBubbleVariant(
                    activity,
                    isTreatment = (variant == IvaAppearanceConfig.Variant.BUBBLE)
                )
                // The state follows the stored user setting, not the variant.
                viewModel.canShowBubble.value = ChatHeadManager.isChatHeadUserEnabled(activity)
            }
            else -> {
                val canShow = value as Boolean
                viewModel.canShowBubble.value = canShow
            }
        }
    }
}
