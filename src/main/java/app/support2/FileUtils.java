/*
 * File-system helpers that swallow their failures, plus a check of the composition's configuration
 * for night mode.
 */
package app.support2;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;

import java.io.File;

public abstract class FileUtils {
    /**
     * Deletes the children before the directory itself because a directory must be empty to be
     * deleted; any exception ends the walk silently and may leave partial content behind.
     */
    public static void deleteRecursively(File file) {
        try {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    if (file2.isDirectory()) {
                        deleteRecursively(file2);
                    } else {
                        file2.delete();
                    }
                }
            }
            file.delete();
        } catch (Exception unused) {
        }
    }

    public static long fileLength(String str) {
        if (str == null || !new File(str).exists()) {
            return 0L;
        }
        return new File(str).length();
    }

    public static final boolean isDarkTheme(Composer composer) {
        CompositionLocal compositionLocal = AndroidCompositionLocals_androidKt.getLocalConfiguration();
        // Masks out the night-mode bits: a uiMode of 33 gives 32 and returns true, and a uiMode of
        // 17 gives 16 and returns false.
        if ((((Configuration) composer.consume(compositionLocal)).uiMode & 48) != 32) {
            return false;
        }
        return true;
    }
}
