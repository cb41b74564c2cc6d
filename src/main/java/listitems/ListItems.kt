package listitems

import app.ui.components.UiKit

/** The app's component kit, under the name this part of the screens uses for it. */
typealias ListItems = UiKit
