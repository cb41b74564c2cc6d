/*
 * Scans only the top level of the cache folder and deletes plain files last modified more than 24
 * hours ago; folders and their contents are left alone.
 */
package lib.app.core.ui.utils;

import com.valronia.video_compressor.common.CustomApplication;

import java.io.File;

/** Deletes files in the app's cache folder that are older than a day. */
public class CacheCleanupTask implements Runnable {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long MAX_AGE_MS = 24L * 60 * 60 * 1000;

    @Override
    public void run() {
        File[] files = CustomApplication.getInstance().getCacheDir().listFiles();
        // listFiles gives null when the folder is missing or can't be read.
        if (files == null) return;
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (file.isFile() && now - file.lastModified() > MAX_AGE_MS) file.delete();
        }
    }
}
