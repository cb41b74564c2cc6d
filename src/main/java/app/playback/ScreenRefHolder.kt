/*
 * Exposes the screen object a list adapter belongs to, typed only as Any.
 */
package app.playback

/** A video list adapter that keeps the reference to its screen (ClickHandler's video item click). */
interface ScreenRefHolder {
    val screenRef: Any?
}
