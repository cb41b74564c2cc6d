/*
 * UI event that carries the name of an activated premium feature.
 */
package app.compressor

data class PremiumActivated(val featureName: String) : UiEvent()
