/*
 * Translates ProgressTerminal constants into small case numbers for switch statements: CANCELLED
 * maps to 1, FAILED to 2, and every other ordinal stays 0.
 */
package app.chat.ui;

import com.valronia.video_compressor.iva.presentation.chat.ProgressTerminal;

public abstract class ProgressTerminalMappings {
    public static final int[] $SwitchMap$com$video_converter$video_compressor$iva$presentation$chat$ProgressTerminal;

    static {
        int[] mapping = new int[ProgressTerminal.values().length];
        // Each store is guarded, so a missing constant leaves its slot at 0 instead of failing
        // class initialization.
        try {
            mapping[ProgressTerminal.CANCELLED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ProgressTerminal.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$video_converter$video_compressor$iva$presentation$chat$ProgressTerminal = mapping;
    }
}
