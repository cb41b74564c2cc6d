package com.valronia.video_compressor.remoteConfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** App wrapper around Firebase Remote Config; null until the start sets it up. */
class RemoteConfig private constructor() {

    @JvmField
    var firebaseRemoteConfig: FirebaseRemoteConfig? = null

    companion object {
        private val INSTANCE = RemoteConfig()

        @JvmStatic
        fun getInstance(): RemoteConfig = INSTANCE
    }
}
