/*
 * Writes one long per output path into a private preferences file; a second save for the same path
 * overwrites the first.
 */
package app.storage;

import android.content.Context;

/** Keeps, for each output a finished job wrote, the size of the original it came from. */
public final class ProcessingStorage {
    private ProcessingStorage() {
    }

    public static void saveResult(Context context, String outputPath, long originalSize) {
        // Without a path there is no key, so nothing is stored.
        if (outputPath == null) {
            return;
        }
        context.getSharedPreferences("processing_results", Context.MODE_PRIVATE).edit().putLong(outputPath, originalSize).apply();
    }
}
