/*
 * Feeds each Boolean from a collected flow into SettingsViewModel: mode 0 ignores the value and
 * re-reads battery status, and any other mode stores it as overlay permission.
 */
package app.profile

import kotlinx.coroutines.flow.FlowCollector

class ProfileFlowCollector(val viewModel: SettingsViewModel, val mode: Int) : FlowCollector<Boolean> {
    override suspend fun emit(enabled: Boolean) {
        when (mode) {
            0 -> {
                viewModel.refreshBatteryStatus()
            }
            else -> {
                viewModel.overlayPermissionFlow.value = enabled
            }
        }
    }
}
