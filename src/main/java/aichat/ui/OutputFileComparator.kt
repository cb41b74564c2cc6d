/*
 * Sorts by modification time, newest first; equal times compare as 0.
 */
package aichat.ui

import java.io.File

/** Newest output first. */
class OutputFileComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int = b.lastModified().compareTo(a.lastModified())
}
