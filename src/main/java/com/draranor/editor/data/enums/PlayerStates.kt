/*
 * Player states with integer codes 1 to 6, plus UNKNOWN as -1, and an empty companion object.
 */
package com.draranor.editor.data.enums

enum class PlayerStates(val value: Int) {
    READY(1),
    PLAYING(2),
    PAUSED(3),
    ENDED(4),
    SWITCH_DECODER(5),
    DEFAULT(6),
    UNKNOWN(-1);

    companion object
}
