package callbacks

/** A callback of the screen it was built for, selected by kind. */
class ScreenCallback(@JvmField val screen: Any?, @JvmField val kind: Int)
