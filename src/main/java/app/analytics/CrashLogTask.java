/*
 * Runnable that carries one string and a mode, so that a Crashlytics breadcrumb or a file cleanup
 * can be handed to another thread as a task. Every branch catches and drops any Exception, so a
 * logging or deletion failure is not thrown out of run.
 */
package app.analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

import app.support2.FileUtils;

/**
 * Mode 0 logs the text to Crashlytics, mode 1 deletes the file at the given path,
 * any other mode deletes the given path recursively.
 */
public final class CrashLogTask implements Runnable {
    /**
     * In run, mode picks the branch, and text is a log message for mode 0 and a filesystem path
     * for every other mode.
     */
    public final int mode;
    public final String text;

    public CrashLogTask(final String text, final int mode) {
        super();
        this.mode = mode;
        this.text = text;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                try {
                    FirebaseCrashlytics.getInstance().log(text);
                } catch (Exception ignore) {

                }
                return;
            case 1:
                try {
                    // A null path makes mode 1 do nothing, and the result of delete is ignored, so
                    // a failed deletion is silent.
                    if (text != null) {
                        final File file = new File(text);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch (Exception ignore) {

                }
                return;
            default:
                try {
                    // Any mode other than 0 or 1, such as 2, hands the path to FileUtils to remove
                    // it together with its contents; null again does nothing.
                    if (text != null) {
                        FileUtils.deleteRecursively(new File(text));
                    }
                } catch (Exception ignore) {

                }
                return;
        }
    }
}
