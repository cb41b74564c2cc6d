/*
 * Pairs a raw list of jobs with a total count as an immutable value, and builds equality, hashing
 * and text form from both fields.
 */
package app.actions;

import java.util.ArrayList;

public final class AppRecentJobs {
    /**
     * Raw list with an unchecked element type, stored as passed in; later changes to that list
     * show through this object and change its hashCode.
     */
    public final ArrayList jobs;
    public final int total;

    public AppRecentJobs(int total, ArrayList jobs) {
        this.jobs = jobs;
        // Total is stored as given and is never checked against jobs.size().
        this.total = total;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AppRecentJobs) {
                AppRecentJobs other = (AppRecentJobs) o;
                // List equality runs element by element in order, so the same jobs in another
                // order compare unequal; jobs must be non-null here and in hashCode.
                if (this.jobs.equals(other.jobs) && this.total == other.total) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.jobs.hashCode();
        result = result * 31 + Integer.hashCode(this.total);
        return result;
    }

    @Override
    public final String toString() {
        return "AppRecentJobs(jobs=" + this.jobs + ", total=" + this.total + ")";
    }
}
