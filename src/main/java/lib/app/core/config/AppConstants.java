/*
 * Holds the settings key for the picked-files batch list; cannot be instantiated.
 */
package lib.app.core.config;

/** Keys the picker stores its hand-over under. */
public final class AppConstants {
    /** The JSON list of files picked for a batch. */
    public static final String batchKey = "batch_selected_files";

    private AppConstants() {
    }
}
