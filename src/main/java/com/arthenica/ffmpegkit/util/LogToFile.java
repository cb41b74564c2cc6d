/*
 * Holds the location of a log.txt file in the public Documents directory and deletes that file on
 * request, suppressing any error raised while checking for or removing it.
 */
package com.arthenica.ffmpegkit.util;

import android.os.Environment;

import java.io.File;

public class LogToFile {
    /**
     * Computed once when the class loads, so the path stays fixed even if external storage changes
     * later.
     */
    public static final String LOG_FILE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/log.txt";

    public static void resetLogFile() {
    }

    public static void appendLog(String tag, String text) {
    }

    public static void deleteLogFile() {
        try {
            File file = new File(LOG_FILE_PATH);
            // A missing file is simply skipped, so this can be called repeatedly.
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            //ignore and continue on errors
        }
    }
}
