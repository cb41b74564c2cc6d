package abconfig

import com.valronia.video_compressor.remoteConfig.RemoteConfig
import com.valronia.video_compressor.screens.homeScreenV2.HomeScreenAbConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The home screen's remote switches: the AI tools' minutes and the home variant. */
object ConnectivityCheck {
    /** The minutes balance ("userBalance") belongs to the AI tools, which the remote config can turn off. */
    fun isEnabled(): Boolean = !RemoteConfig.getInstance().isJalleRiaDisabled()

    /** The home variant the remote config assigned, read when the home first asks. */
    val homeVariantFlow: StateFlow<HomeScreenAbConfig.Variant> = MutableStateFlow(HomeScreenAbConfig.currentVariant())
}
