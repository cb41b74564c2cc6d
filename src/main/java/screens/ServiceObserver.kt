package screens

/** A screen registered with a compression service to hear when it finishes. */
class ServiceObserver(@JvmField val screen: MainScreen)
