package app.ui.home

/** Hands a screen's view model to the actions of its rows (Settings: MainScreenActions). */
class MediaScreenController(@JvmField val owner: Any?)
