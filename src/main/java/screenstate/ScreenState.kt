package screenstate

/** The state of the screen with the given key. */
class ScreenState(@JvmField val screenKey: String)
