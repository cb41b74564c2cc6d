package support

/** Settings of the editor's main-thread work, kept as given: a count and a switch. */
class MainThreadSettings(val count: Int, val enabled: Boolean)
