package formatting;

import android.content.Context;

import app.compressor.SocialMediaSettingsState;
import app.prefs.PreferenceStore;

/** Number texts of the legacy compression settings. */
public final class FormatUtils {
    private FormatUtils() {
    }

    /** The size in MB the fixed-size profile aims at: the last one typed (as the settings restore it), else the default, e.g. "15". */
    public static String getFixedSizeMb(Context context) {
        String saved = PreferenceStore.get(String.class, "last_used_sz");
        return saved != null && !saved.isEmpty() ? saved : new SocialMediaSettingsState().getFitToSizeValue().replace("MB", "");
    }
}
