/*
 * Four screen-transition directions, each pairing enter or exit with front or back.
 */
package com.arkivanov.decompose.extensions.compose.jetbrains.stack.animation

enum class Direction {
    ENTER_FRONT,
    EXIT_FRONT,
    ENTER_BACK,
    EXIT_BACK,
}
