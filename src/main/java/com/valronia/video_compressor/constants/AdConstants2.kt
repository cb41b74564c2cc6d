/*
 * Works out premium from the subscription set saved under "subscriptionType" in d_2.y, and
 * checkStatus, isAdFree and isPremium all answer from that set. observe instead relays
 * UserTypeHolder.current, a separate LiveData.
 */
package com.valronia.video_compressor.constants

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bumptech.glide.d_2

/**
 * The user's subscription state. The subscriptions the billing check found are saved in APP_DATA
 * under "subscriptionType"; "free" alone (or nothing) is a free user.
 */
class AdConstants2 {

    /** Reports the saved subscription state to [callback] (true for premium). */
    fun checkStatus(context: Context, callback: (Boolean) -> Unit) {
        callback(isPremium())
    }

    companion object {
        @JvmField
        val instance = AdConstants2()

        /** Premium users see no ads. */
        @JvmStatic
        fun isAdFree(): Boolean = isPremium()

        @JvmStatic
        fun isPremium(): Boolean {
            val types = d_2.y?.getStringSet("subscriptionType", null) ?: return false
            // Example: an empty set or {"free"} gives false, and a set with any other entry gives
            // true, with or without "free". A null d_2.y, or no set under the key, also gives
            // false.
            return types.any { it != "free" }
        }

        /** Tells [observer] the user's type while [owner] is started (the banner's ad-free flag). */
        @JvmStatic
        fun observe(owner: LifecycleOwner, observer: Observer<Any?>) = UserTypeHolder.current.observe(owner, observer)
    }
}
