package model

/**
 * What a noise-reducer request is about: the server job it concerns, when there is one.
 */
data class DenoiseRequest(val id: Int? = null)
