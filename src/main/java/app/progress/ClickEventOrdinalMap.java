/*
 * Builds a static lookup table from each Event's ordinal to a case number from 1 to 13, so a
 * switch over Event can use that number in place of the ordinal itself. Slots for constants that
 * are not listed keep the default 0. The table is filled once, when the class is first
 * initialised, and it holds the same numbers as ClickEventSwitchMap.
 */
package app.progress;

import com.valronia.video_compressor.screens.common.Event;

/**
 * Maps {@link Event} constants to the case labels of a switch over them.
 */
public abstract class ClickEventOrdinalMap {
    /**
     * Sized by Event.values().length, so every ordinal known at runtime has a slot.
     */
    public static final int[] $SwitchMap$com$video_converter$video_compressor$screens$common$Event = new int[Event.values().length];

    static {
        // Each assignment has its own try block: if a constant is missing from Event at runtime,
        // the NoSuchFieldError leaves only that slot at 0 and the remaining assignments still run.
        try {
            // Worked case: whatever ordinal ON_STOP_BTN_CLICKED has, its slot gets 1, so a switch
            // on this table sends that event to case 1.
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_STOP_BTN_CLICKED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_PLAY_BTN_CLICKED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_SHARE_BTN_CLICKED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_DONE_BTN_CLICKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_DISMISS_BTN_CLICKED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_ENABLE_BG_PROCESS_CLICKED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.DELETE_ORIGINAL_FILE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.DELETE_BUTTON_CLICKED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_BATCH_ITEM_LOCATION_BTN_CLICKED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.COMPARE_OUTPUT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.REPORT_ISSUE_CLICKED.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_CLICK_REMOVE_AD_BUTTON.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_CLICK_OPEN_NOISE_REDUCER_V3.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
    }
}
