/*
 * Download state carrying a progress value, with equality, hashing and text form all based only on
 * that progress.
 */
package app.noise.listener;

public final class DownloadingState extends DownloadState {
    public final float progress;

    public DownloadingState(float f) {
        this.progress = f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadingState)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // Float.hashCode so equal states hash alike.
        return Float.compare(this.progress, ((DownloadingState) obj).progress) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.progress);
    }

    @Override
    public final String toString() {
        return "Downloading(progress=" + this.progress + ")";
    }
}
