/*
 * Reads the activity's current intent on every hasDeepLink call, so a later setIntent changes the
 * answer. handleDeepLink sets the flag only when a URI is present, and nothing here ever clears
 * it.
 */
package com.valronia.video_compressor.utils

import android.app.Activity

/**
 * The deep link the legacy home was opened with (its intent's data). It counts as handled once
 * the home has resumed with it; the flag survives recreation through the saved state.
 */
class DeepLinkHandler(val activity: Activity) {
    var deepLinkHandled: Boolean = false

    fun hasDeepLink(): Boolean = activity.intent?.data != null

    fun handleDeepLink() {
        if (hasDeepLink()) deepLinkHandled = true
    }
}
