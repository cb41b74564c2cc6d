/*
 * Holds one process-wide compression profile and reports it to Firebase Analytics as a readable
 * label. getInstance creates the tracker lazily with MEDIUM_FILE preset, so profile is non-null
 * until a caller assigns null. Callers set profile and then call logProfile with a Context.
 * logProfile maps the enum to a label and logs one "compression_profile_events" event.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valronia.video_compressor.constants.CompressionProfile;

public final class CompressionProfileTracker {
    public static CompressionProfileTracker instance;
    public static final Object lock = new Object();
    public CompressionProfile profile;

    public static CompressionProfileTracker getInstance() {
        // Creation happens under lock so two threads calling getInstance at once cannot each build
        // and publish their own tracker.
        synchronized (lock) {
            if (instance == null) {
                CompressionProfileTracker tracker = new CompressionProfileTracker();
                tracker.profile = CompressionProfile.MEDIUM_FILE;
                instance = tracker;
            }
            return instance;
        }
    }

    public void logProfile(Context context){

        // A profile set to null logs nothing at all rather than a default label.
        if (profile == null) {
            return;
        }

        Bundle bundle = new Bundle();
        // The preset label covers MEDIUM_FILE and any constant without its own case below, since
        // the default branch leaves it unchanged.
        String event = "Medium File";
        if (profile != null) {
            switch (profile) {
                case SMALL_FILE:
                    event = "Small File";
                    break;
                case SMALL_HIGH_QUALITY_FILE:
                    event = "Small File High Quality";
                    break;
                case MEDIUM_HIGH_QUALITY_FILE:
                    event = "Medium File High Quality";
                    break;
                case LARGE_FILE:
                    event = "Large File";
                    break;
                case HIGH_QUALITY_FILE:
                    event = "Large File High Quality";
                    break;
                case FIXED_SIZE_COMPRESSION:
                    event = "Fit To Size";
                    break;
                case CUSTOM:
                    event = "Custom";
                    break;
                case LOSSY_COMPRESSION:
                    event = "Lossy Compression Faster";
                    break;
                default:
                    break;
            }
        }

        // For example, LARGE_FILE is logged with "impression" = "Large File", and
        // HIGH_QUALITY_FILE with "Large File High Quality".
        bundle.putString("impression", event);
        FirebaseAnalytics.getInstance(context).logEvent("compression_profile_events", bundle);
    }
}
