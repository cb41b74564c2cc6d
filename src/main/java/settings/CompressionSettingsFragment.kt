/*
 * Global mutable slots: the last screen to assign a sink replaces the one before it. EventSink is
 * a fun interface, so a lambda can fill either slot.
 */
package settings

/**
 * The app's event sinks: the screen the launch routing asks for when a session ends, and the
 * noise reducer's resumed results. Each is set by the screen that handles it; null drops the event.
 */
object CompressionSettingsFragment {
    @JvmField
    var screenEvents: EventSink? = null

    @JvmField
    var denoiseEvents: EventSink? = null
}

fun interface EventSink {
    fun dispatch(event: Any?)
}
