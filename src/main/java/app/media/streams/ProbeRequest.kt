package app.media.streams

/** A file to probe: its display name, Uri (or path) and size in bytes. */
data class ProbeRequest(val name: String, val uri: String, val size: Long)
