/*
 * One shared counter starting at 0. RemoteConfig.isReady needs it above 0, and every
 * RemoteConfigFlow re-reads on each change.
 */
package com.valronia.video_compressor.remoteConfig

import kotlinx.coroutines.flow.MutableStateFlow

/** Counts completed fetches and activations, so readers can recompute remote values after each. */
object RemoteConfigFlows {
    @JvmField
    val mutableState: MutableStateFlow<Long> = MutableStateFlow(0L)
}
