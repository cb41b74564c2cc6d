/*
 * Comparator over File objects that compares their lastModified timestamps.
 */
package aichat.ui;

import kotlin.comparisons.ComparisonsKt;

import java.io.File;
import java.util.Comparator;

/** Orders files newest first. */
public final class LastModifiedComparator implements Comparator {
    @Override
    public final int compare(final Object o, final Object o2) {
        // The arguments are swapped, so a file stamped 2000 sorts before one stamped 1000.
        return ComparisonsKt.compareValues(((File)o2).lastModified(), ((File)o).lastModified());
    }
}
