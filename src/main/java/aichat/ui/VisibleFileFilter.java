/*
 * Accepts only regular files that are not hidden, so directories and hidden files are rejected.
 */
package aichat.ui;

import java.io.File;
import java.io.FileFilter;

public final class VisibleFileFilter implements FileFilter {
    @Override
    public final boolean accept(File it) {
        return it.isFile() && !it.isHidden();
    }
}
