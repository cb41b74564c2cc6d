package com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model

/**
 * The session key the server gives for a Google login.
 */
data class GoogleLoginServerResponse(
    val key: String?
)
