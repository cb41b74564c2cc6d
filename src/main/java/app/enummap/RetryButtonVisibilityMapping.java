/*
 * Fills, once at class load, a table indexed by RetryButtonVisibility ordinal; VISIBLE gets key 1
 * and every other constant stays 0.
 */
package app.enummap;

import com.brarazo.mediapicker.domain.enums.RetryButtonVisibility;

public abstract class RetryButtonVisibilityMapping {
    public static final int[] $SwitchMap$com$brarazo$mediapicker$domain$enums$RetryButtonVisibility;

    static {
        int[] is = new int[RetryButtonVisibility.values().length];
        try {
            is[RetryButtonVisibility.VISIBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$brarazo$mediapicker$domain$enums$RetryButtonVisibility = is;
    }
}
