package controller

/** The activity and settings view model that the overlay-permission prompt's buttons act on. */
class CompressionController(@JvmField val activity: Any?, @JvmField val viewModel: Any?)
