package app.actions

import app.ads3.PreviewViewModel

/** The denoise preview's action target, held by its UI state. */
class PreviewActionHandler(val viewModel: PreviewViewModel)
