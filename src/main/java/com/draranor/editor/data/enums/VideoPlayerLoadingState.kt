/*
 * Player loading states: READY, LOADING or FAILED, in that order.
 */
package com.draranor.editor.data.enums

enum class VideoPlayerLoadingState {
    READY,
    LOADING,
    FAILED
}
