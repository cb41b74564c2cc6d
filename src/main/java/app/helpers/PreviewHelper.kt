package app.helpers

/** Kind 11: built when the denoise preview opens; the preview keeps no instance. */
class PreviewHelper(val kind: Int)
