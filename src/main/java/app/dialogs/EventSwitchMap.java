/*
 * Maps the five settings-container click events to the switch cases 1–5: resolution, codec,
 * quality, frame rate and delete audio.
 */
package app.dialogs;

import com.valronia.video_compressor.screens.common.Event;

public abstract class EventSwitchMap {
    /**
     * Sized to all Event constants, so any event not assigned below reads as 0, which matches no
     * case. Each assignment is guarded separately, so a missing constant only skips its own entry.
     */
    public static final int[] $SwitchMap$com$video_converter$video_compressor$screens$common$Event = new int[Event.values().length];

    static {
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_RESOLUTION_CONTAINER_CLICKED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_CODEC_CONTAINER_CLICKED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_QUALITY_CONTAINER_CLICKED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_FRAME_RATE_CONTAINER_CLICKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_DELETE_AUDIO_CONTAINER_CLICKED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
