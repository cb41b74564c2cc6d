/*
 * Lists the two ways a dialog can animate off the screen.
 */
package com.valronia.video_compressor.dialogs.common;

public enum DialogExitAnimation {
    SLIDE_OUT_FROM_LEFT,
    SLIDE_OUT_FROM_BOTTOM
}
