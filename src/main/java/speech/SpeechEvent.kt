package speech

/**
 * What the speech controller hands its listener: [kind] 2 is recognized text ([isFinal] once the
 * utterance ends, [isPartial] while it is still heard), 5 is an error with its message in [text].
 */
class SpeechEvent(val kind: Int, val text: String?, val isFinal: Boolean, val isPartial: Boolean)
