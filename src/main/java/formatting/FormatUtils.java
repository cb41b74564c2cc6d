package formatting;

import android.content.Context;

import app.compressor.SocialMediaSettingsState;

/** Number texts of the legacy compression settings. */
public final class FormatUtils {
    private FormatUtils() {
    }

    /** The size in MB the fixed-size profile aims at, e.g. "15" (the fit-to-size setting's default). */
    public static String getFixedSizeMb(Context context) {
        return new SocialMediaSettingsState().getFitToSizeValue().replace("MB", "");
    }
}
