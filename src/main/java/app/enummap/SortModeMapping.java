/*
 * Builds at class load a table indexed by SortMode ordinal: BY_DATE_MODIFIED maps to 1, BY_TITLE
 * to 2 and BY_SIZE to 3, while any other constant keeps the default 0.
 */
package app.enummap;

import com.brarazo.mediapicker.domain.enums.SortMode;

public abstract class SortModeMapping {
    public static final int[] $SwitchMap$com$brarazo$mediapicker$domain$enums$SortMode;

    static {
        int[] is = new int[SortMode.values().length];
        try {
            is[SortMode.BY_DATE_MODIFIED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SortMode.BY_TITLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[SortMode.BY_SIZE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$brarazo$mediapicker$domain$enums$SortMode = is;
    }
}
