/*
 * Answers whether the user is subscribed, always from the set AdConstants2 reads.
 */
package com.valronia.video_compressor.constants

import androidx.lifecycle.LiveData

/**
 * The user's standing with the store.
 */
class User {
    enum class Type {
        FREE,
        SUBSCRIBED,
    }

    companion object {
        /** The user's type, read from the saved subscription state each time it is asked for. */
        @JvmField
        val userType: LiveData<Type> = object : LiveData<Type>() {
            // Each read of value works out the type again. The object has no setter, so it never
            // posts a change to observers itself.
            override fun getValue(): Type = if (AdConstants2.isPremium()) Type.SUBSCRIBED else Type.FREE
        }

        @JvmStatic
        fun isPremiumUser(): Boolean = AdConstants2.isPremium()
    }
}
