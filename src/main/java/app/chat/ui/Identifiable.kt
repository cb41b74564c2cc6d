/*
 * Gives feed entries such as MediaListMessage one shared member: a Long id.
 */
package app.chat.ui

/**
 * Implementers expose a long identity through getId.
 */
interface Identifiable {
    val id: Long
}
