package com.valronia.video_compressor.constants

/**
 * The user's standing with the store.
 */
class User {
    enum class Type {
        FREE,
        SUBSCRIBED,
    }
}
