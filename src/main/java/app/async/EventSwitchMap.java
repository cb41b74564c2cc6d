/*
 * Holds a table that maps the ordinal of each of six Event constants to a case number from 1 to 6.
 * Every other ordinal stays 0. The static block fills the table once, when the class loads.
 */
package app.async;

import com.valronia.video_compressor.screens.common.Event;

public abstract class EventSwitchMap {
    public static final int[] $SwitchMap$com$video_converter$video_compressor$screens$common$Event = new int[Event.values().length];

    static {
        // Each entry sits in its own try block. If a constant is missing from Event at runtime,
        // only that entry raises NoSuchFieldError and is skipped, and class initialization still
        // succeeds.
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_START_BTN_CLICKED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_CLEAR_BTN_CLICKED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_CANCEL_BTN_CLICKED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_OK_BTN_CLICKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_BACK_BTN_CLICKED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_CLICK_REMOVE_AD_BUTTON.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
