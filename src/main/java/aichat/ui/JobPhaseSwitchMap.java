/*
 * Maps each JobPhase ordinal to a case number, RUNNING 1 through CANCELLED 4, once when the class
 * loads. Unset ordinals stay 0, including any constant missing at run time, whose NoSuchFieldError
 * is swallowed.
 */
package aichat.ui;

import com.valronia.video_compressor.iva.domain.chat.JobPhase;

public abstract class JobPhaseSwitchMap {
    public static final int[] $SwitchMap$com$video_converter$video_compressor$iva$domain$chat$JobPhase;

    static {
        int[] map = new int[JobPhase.values().length];
        try {
            map[JobPhase.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[JobPhase.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[JobPhase.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[JobPhase.CANCELLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$video_converter$video_compressor$iva$domain$chat$JobPhase = map;
    }
}
