package app.videocompressor.ui

import android.widget.TextView

/** The legacy compressor screen's views that the launch router updates: the "current/total" progress text. */
class CompressorScreenView(@JvmField val progressTextView: TextView)
