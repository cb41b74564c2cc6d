package app.graphics

/** The result cards' name for a preview frame. */
typealias BitmapResult = app.thumbnail.Thumbnail
