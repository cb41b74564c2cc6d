package app.ui.components

/** The app's component kit, under the name this part of the screens uses for it. */
typealias ImageFrame = UiKit
