/*
 * Lists the two ways a dialog can animate onto the screen.
 */
package com.valronia.video_compressor.dialogs.common;

public enum DialogEnterAnimation {
    SLIDE_IN_FROM_RIGHT,
    SLIDE_IN_AND_BOUNCE_FROM_TOP
}
