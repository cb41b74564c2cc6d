/*
 * A single-method callback that runs once the mic permission is held.
 */
package app.chat.voice

/** What the mic button does once the audio-recording permission is held: speech input starts. */
fun interface PermissionTarget {
    fun onGranted()
}
