package helpers

import screenstate.ScreenState

/** Kept by a ComposeContent built for a screen key; holds that screen's state. */
class ScreenHelper(@JvmField val screen: ScreenState)
