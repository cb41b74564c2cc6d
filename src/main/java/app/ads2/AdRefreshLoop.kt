/*
 * Runs a repeating refresh of the banner or native cross-promo ad, chosen by kind. Each round
 * waits a remote-config interval, except the first, then refreshes that ad type through
 * SuspendableRunner. It then rebuilds the view with AdViewInserter on the main thread. The loop
 * ends when the given scope is inactive or the owner has no container, and on either exit it
 * clears the owner's refresh job field for that kind.
 */
package app.ads2

import android.content.Context
import com.draranor.adhelper.util.AdType
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Refreshes the cross-promo ad in the container, waiting the configured
 * refresh interval between refreshes.
 */
class AdRefreshLoop(
    private val kind: Int,
    private val owner: LanviTecViewModel,
    private val context: Context,
) {
    suspend fun run(scope: CoroutineScope) {
        // The first round runs at once, so an ad is shown without waiting a full interval.
        var skipFirstDelay = true
        while (true) {
            if (!skipFirstDelay) {
                val config = RemoteConfig.getInstance()
                val refreshDelay = if (kind == KIND_BANNER) {
                    // The 60 000 ms default applies only when the remote config object itself is
                    // null.
                    config.firebaseRemoteConfig?.getLong("wait_time_to_refresh_banner_ad") ?: 60_000L
                } else {
                    config.firebaseRemoteConfig?.getLong("wait_time_to_refresh_native_ad") ?: 60_000L
                }
                delay(refreshDelay)
            }
            skipFirstDelay = false

            if (!scope.isActive) {
                if (kind == KIND_BANNER) {
                    owner.bannerRefreshJob = null
                } else {
                    owner.nativeRefreshJob = null
                }
                return
            }

            // Read fresh each round, so setting the owner's container to null stops the loop at
            // the next round.
            val targetContainer = owner.adContainer
            if (targetContainer != null) {
                try {
                    if (kind == KIND_BANNER) {
                        SuspendableRunner.refreshAd(context, AdType.BANNER_AD)
                    } else {
                        SuspendableRunner.refreshAd(context, AdType.NATIVE_AD)
                    }
                    // View changes run on the main thread, so only the insert step switches
                    // dispatcher.
                    withContext(Dispatchers.Main) {
                        AdViewInserter(kind, owner, context, targetContainer).insert()
                    }
                } catch (e: Exception) {
                    // Failures are ignored; the next round tries again.
                }
            } else {
                if (kind == KIND_BANNER) {
                    owner.bannerRefreshJob = null
                } else {
                    owner.nativeRefreshJob = null
                }
                return
            }
        }
    }
}
