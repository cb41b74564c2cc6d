/*
 * Fills two static int tables at class load, mapping each listed Size and ButtonFrame constant's
 * ordinal to a 1-based case number. Each table is sized by values().length, so any constant not
 * listed keeps 0.
 */
package app.ratingmap;

import com.draranor.compose_rating_module.common.core.values.size.Size;
import com.draranor.compose_rating_module.common.data.enums.ButtonFrame;

/**
 * Ordinal lookup tables for switching over Size and ButtonFrame.
 */
public abstract class SwitchMaps {
    public static final int[] $SwitchMap$com$draranor$compose_rating_module$common$core$values$size$Size;
    public static final int[] $SwitchMap$com$draranor$compose_rating_module$common$data$enums$ButtonFrame;

    static {
        int[] is = new int[Size.values().length];
        // Each assignment sits in its own try. A constant missing from the enum at runtime raises
        // NoSuchFieldError, which leaves its slot at 0 without stopping the rest; for example, XL
        // still gets 2 if XXL is absent.
        try {
            is[Size.XXL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Size.XL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[Size.LG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[Size.MD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[Size.SM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[Size.XS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$compose_rating_module$common$core$values$size$Size = is;
        // ButtonFrame uses the same scheme: FILL_MAX_WIDTH gets 1, through WRAP_CONTENT_SIZE,
        // which gets 4.
        int[] is1 = new int[ButtonFrame.values().length];
        try {
            is1[ButtonFrame.FILL_MAX_WIDTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ButtonFrame.FILL_MAX_HEIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ButtonFrame.FILL_MAX_SIZE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is1[ButtonFrame.WRAP_CONTENT_SIZE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$compose_rating_module$common$data$enums$ButtonFrame = is1;
    }
}
