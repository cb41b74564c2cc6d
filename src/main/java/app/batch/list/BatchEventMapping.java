/*
 * Maps nine batch item events to the integers 1 to 9 in a table indexed by Event ordinal, leaving
 * every other slot at 0. This lets click handling switch on a small int instead of on the enum.
 */
package app.batch.list;

import com.valronia.video_compressor.screens.common.Event;

public abstract class BatchEventMapping {
    /**
     * The array has one slot per Event constant present when the class loads, so any ordinal is a
     * valid index.
     */
    public static final int[] $SwitchMap$com$video_converter$video_compressor$screens$common$Event = new int[Event.values().length];

    static {
        // Each assignment has its own try block. An event constant missing at run time throws
        // NoSuchFieldError, leaves its slot at 0 and does not stop the remaining slots from being
        // filled.
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_BATCH_ITEM_REMOVE_BTN_CLICKED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_BATCH_ITEM_PLAY_BTN_CLICKED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_BATCH_ITEM_SHARE_BTN_CLICKED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_BATCH_ITEM_DELETE_BTN_CLICKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_BATCH_ITEM_LOCATION_BTN_CLICKED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.DELETE_ORIGINAL_FILE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.COMPARE_OUTPUT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.REPORT_ISSUE_CLICKED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$video_converter$video_compressor$screens$common$Event[Event.ON_CLICK_OPEN_NOISE_REDUCER_V3.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
