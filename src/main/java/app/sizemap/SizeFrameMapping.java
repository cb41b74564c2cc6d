/*
 * Builds two ordinal-to-key tables when the class loads, one for Size and one for ButtonFrame. In
 * the Size table XXL is 1, XL 2, LG 3, MD 4, SM 5 and XS 6. In the ButtonFrame table
 * FILL_MAX_WIDTH is 1, FILL_MAX_HEIGHT 2, FILL_MAX_SIZE 3 and WRAP_CONTENT_SIZE 4. A constant
 * given no key reads as 0.
 */
package app.sizemap;

import com.valronia.video_compressor.noise_reducer_v3.core.values.size.Size;
import com.valronia.video_compressor.noise_reducer_v3.data.models.ButtonFrame;

public abstract class SizeFrameMapping {
    public static final int[] $SwitchMap$com$video_converter$video_compressor$noise_reducer_v3$core$values$size$Size;
    public static final int[] $SwitchMap$com$video_converter$video_compressor$noise_reducer_v3$data$models$ButtonFrame;

    static {
        // The array is sized from Size.values(), so for example XS, given key 6, is still looked
        // up by its own ordinal rather than by its key.
        int[] is = new int[Size.values().length];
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
        $SwitchMap$com$video_converter$video_compressor$noise_reducer_v3$core$values$size$Size = is;
        // The second table is filled after the first is stored, each entry in its own try, so a
        // missing ButtonFrame constant leaves the Size table untouched.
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
        $SwitchMap$com$video_converter$video_compressor$noise_reducer_v3$data$models$ButtonFrame = is1;
    }
}
