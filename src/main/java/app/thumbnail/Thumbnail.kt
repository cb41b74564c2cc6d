package app.thumbnail

import android.graphics.Bitmap

/** A preview frame of a video. */
class Thumbnail(val bitmap: Bitmap)
