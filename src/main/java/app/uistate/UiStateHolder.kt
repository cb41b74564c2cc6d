package app.uistate

import app.actions.PreviewActionHandler

/** The denoise preview's UI state: the handler its actions go to. */
class UiStateHolder(val handler: PreviewActionHandler)
