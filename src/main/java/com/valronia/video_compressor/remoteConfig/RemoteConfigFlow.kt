/*
 * create seeds the state with read() computed at once, then re-runs read for every counter value
 * while scope lives. A result equal to the current value does not notify collectors again.
 */
package com.valronia.video_compressor.remoteConfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** A state that reads a remote value now and again after each fetch or activation. */
object RemoteConfigFlow {
    fun <T> create(scope: CoroutineScope, read: () -> T): StateFlow<T> =
        RemoteConfigFlows.mutableState.map { read() }.stateIn(scope, SharingStarted.Eagerly, read())
}
