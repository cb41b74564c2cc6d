package app.tasks.dispatch

/** Log lines that keep a trim whose ffmpeg run failed from counting as complete anyway. */
object FilterConfig {
    /** Messages that are not taken as a sign of a broken output. */
    @JvmField
    val ignoredSet = setOf("deprecated pixel format used", "past duration too large")

    /** Errors after which an output, even one with "muxing overhead", is not trusted. */
    @JvmField
    val overheadFilters = listOf(
        "conversion failed",
        "error while decoding",
        "invalid data found when processing input",
        "no space left on device",
        "received cancel request"
    )
}
