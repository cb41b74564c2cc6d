/*
 * Fills three int tables at class load, for QuerySortMode, SortOrder and MediaType, each indexed
 * by the constant's ordinal. Listed constants are numbered from 1 in the order shown, and any
 * unlisted constant stays 0. For example, the default sort mode BY_DATE_MODIFIED maps to 3 and
 * DESC maps to 2. Each assignment catches NoSuchFieldError on its own, so an absent constant only
 * leaves its own slot unset.
 */
package mediapicker;

import com.draranor.mediaPicker.data.enums.MediaType;
import com.draranor.mediaPicker.data.enums.QuerySortMode;
import com.draranor.mediaPicker.data.enums.SortOrder;

/**
 * Switch maps from each media picker enum constant to its branch number.
 */
public abstract class MediaEnumMaps {
    public static final int[] querySortModeSwitchMap;
    public static final int[] sortOrderSwitchMap;
    public static final int[] mediaTypeSwitchMap;

    static {
        // One slot per QuerySortMode constant; title, size and date sorts get 1, 2 and 3.
        int[] iArr = new int[QuerySortMode.values().length];
        try {
            iArr[QuerySortMode.BY_TITLE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[QuerySortMode.BY_SIZE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[QuerySortMode.BY_DATE_MODIFIED.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        querySortModeSwitchMap = iArr;
        // Ascending is 1 and descending is 2.
        int[] iArr2 = new int[SortOrder.values().length];
        try {
            iArr2[SortOrder.ASC.ordinal()] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr2[SortOrder.DESC.ordinal()] = 2;
        } catch (NoSuchFieldError unused5) {
        }
        sortOrderSwitchMap = iArr2;
        // Video, audio and photo get 1, 2 and 3 in that order.
        int[] iArr3 = new int[MediaType.values().length];
        try {
            iArr3[MediaType.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr3[MediaType.AUDIO.ordinal()] = 2;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            iArr3[MediaType.PHOTO.ordinal()] = 3;
        } catch (NoSuchFieldError unused8) {
        }
        mediaTypeSwitchMap = iArr3;
    }
}
