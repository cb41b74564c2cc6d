/*
 * Maps each SortMode ordinal to case numbers 1 to 6, in this order: name A to Z, name Z to A,
 * largest, smallest, newest date, oldest date.
 */
package app.media2;

import com.draranor.mediaPicker.data.enums.SortMode;

public abstract class SortModeMaps {
    public static final int[] $SwitchMap$com$draranor$mediaPicker$data$enums$SortMode;

    static {
        // Slots start at 0, so a sort mode added to the enum but not listed here matches none of
        // the six cases. Each try isolates one constant, so a NoSuchFieldError for one still lets
        // the rest be filled.
        int[] sortModeCases = new int[SortMode.values().length];
        try {
            sortModeCases[SortMode.NAME_A_TO_Z.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sortModeCases[SortMode.NAME_Z_TO_A.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sortModeCases[SortMode.LARGEST_FIRST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            sortModeCases[SortMode.SMALLEST_FIRST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            sortModeCases[SortMode.NEWEST_DATE_FIRST.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            sortModeCases[SortMode.OLDEST_DATE_FIRST.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$mediaPicker$data$enums$SortMode = sortModeCases;
    }
}
