/*
 * Maps each Platform ordinal to a small int: Android to 1, IOS to 2, and any other constant to 0,
 * the array default. A NoSuchFieldError for a constant missing at run time is caught, leaving its
 * slot at 0.
 */
package rewarded.ads;

import com.draranor.composeAdModule.common.lanviTec.data.enums.Platform;

public abstract class PlatformOrdinalMap {
    public static final int[] $SwitchMap$com$draranor$composeAdModule$common$lanviTec$data$enums$Platform;

    static {
        int[] ordinals = new int[Platform.values().length];
        try {
            ordinals[Platform.Android.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Platform.IOS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$composeAdModule$common$lanviTec$data$enums$Platform = ordinals;
    }
}
