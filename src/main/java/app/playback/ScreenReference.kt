/*
 * Lets a list item reach its screen, typed only as Any and possibly null.
 */
package app.playback

/** A reference from a video list item to the legacy compressor screen it is shown on. */
interface ScreenReference {
    val screen: Any?
}
