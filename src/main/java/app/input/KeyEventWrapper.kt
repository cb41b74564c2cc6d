package app.input

import android.view.KeyEvent

/** Wraps a platform [KeyEvent]; equality and hash code follow the wrapped event. */
data class KeyEventWrapper(
    val nativeKeyEvent: KeyEvent
) {
    /**
     * The text names the class KeyEvent rather than KeyEventWrapper, so it reads like the platform
     * event's own form.
     */
    override fun toString(): String = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}
