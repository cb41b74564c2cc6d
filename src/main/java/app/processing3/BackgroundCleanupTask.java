package app.processing3;

import com.valronia.video_compressor.common.CustomApplication;
import com.valronia.video_compressor.constants.AdConstants;

import java.io.File;
import java.util.concurrent.ExecutorService;

import bugreport.BugReporter;

/**
 * One runnable for several small jobs, picked by action. The application constructor always picks
 * action 10.
 * Cases 0, 7, 12 and 13 (the app's own jobs that compile); the others, over library internals and
 * absent names, are in BackgroundCleanupTask.2.java until what they call compiles.
 */
public final class BackgroundCleanupTask implements Runnable {
    public final int action;

    public BackgroundCleanupTask(CustomApplication customApplication) {
        this.action = 10;
    }

    public BackgroundCleanupTask(int i) {
        this.action = i;
    }

    @Override
    public final void run() {
        int action = this.action;
        int index = 0;
        switch (action) {
            case 0:
                // Does no work. Waiting on it only proves that every task queued before it has
                // finished.
                ExecutorService ex = FileIoManager.executor;
                return;
            case 7:
                BugReporter.getInstance().submitReports();
                return;
            case 12:
                try {
                    File file3 = new File(AdConstants.getProcessingInfoPath());
                    if (file3.exists()) {
                        file3.delete();
                        return;
                    }
                    return;
                } catch (Exception e4) {
                    return;
                }
            case 13:
                try {
                    File file4 = new File(AdConstants.getTempFilePath());
                    if (file4.exists()) {
                        file4.delete();
                        return;
                    }
                    return;
                } catch (Exception e5) {
                    return;
                }
            default:
                return;
        }
    }
}
