package app.ui.home

import app.ui.components.UiKit

/**
 * Hands a screen's view model to the actions of its rows (Settings: MainScreenActions); on the AI
 * tools screen it is also the component kit the tool cards draw through.
 */
class MediaScreenController(@JvmField val owner: Any?) : UiKit()
