/*
 * Binds an ad's pause, resume and teardown to an Android Lifecycle: the loader observes it from
 * construction, forwards resume and pause to overridable hooks, and releases the ad on destroy.
 */
package com.torlalio.adloader

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

internal abstract class AbstractLoader constructor(
    val lifecycle: Lifecycle
) : DefaultLifecycleObserver {
    init {
        lifecycle.addObserver(this)
    }

    protected abstract fun destroyAd()

    override fun onCreate(owner: LifecycleOwner) {}
    override fun onStart(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) = resumeAd()
    override fun onPause(owner: LifecycleOwner) = pauseAd()
    override fun onStop(owner: LifecycleOwner) {}
    override fun onDestroy(owner: LifecycleOwner) {
        destroyAd()
        // Removing the observer after teardown means no more lifecycle events reach this loader.
        lifecycle.removeObserver(this)
    }

    open fun resumeAd() {}
    open fun pauseAd() {}

}
