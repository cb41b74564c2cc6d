/*
 * Performs whole-file text reads and writes and passes each outcome to the registered
 * FileListeners. All instances share one single-thread executor for background work and one
 * handler bound to the main looper. Queued jobs therefore run one at a time in submission order,
 * and listener results can be posted back to the UI thread. Writes go to a sibling .tmp file that
 * is then renamed over the target, so the target is only replaced by a fully written file.
 */
package app.processing3;

import app.sync.stream.BaseListenerManager;

import app.text.StringFormatter;

import android.os.Handler;
import android.os.Looper;

import com.valronia.video_compressor.common.ListenerEvent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class FileIoManager extends BaseListenerManager {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void flushExecutor() {
        try {
            // Because the executor has a single thread, this task runs only after everything
            // queued before it, so returning within 2000 ms means that earlier work has finished;
            // a timeout is swallowed.
            executor.submit(new BackgroundCleanupTask(0)).get(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ie) {
            // Restores the interrupt flag so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        } catch (Exception ignored) {
            // Best effort only.
        }
    }

    public static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public FileIoManager(int arg) {
        super(arg);
    }

    public final void notifyListeners(ListenerEvent event) {
        for (Object item : Collections.unmodifiableSet(this.listeners)) {
            FileListener listener = (FileListener) item;
            // Events without a case here reach no listener.
            switch (event) {
                case WRITE_SUCCESS:
                    listener.onWriteSuccess();
                    break;
                case WRITE_FAILED:
                    listener.onWriteFailed();
                    break;
                case READ_FAILED:
                    listener.onReadFailed();
                    break;
            }
        }
    }

    public final void readFile(String filePath) {
        File file = new File(filePath);
        // A missing file is reported as a read failure without any call to onContentRead.
        if (!file.exists()) {
            notifyListeners(ListenerEvent.READ_FAILED);
            return;
        }
        try {
            FileReader fileReader = new FileReader(file.getAbsoluteFile());
            BufferedReader reader = new BufferedReader(fileReader);
            StringBuffer buffer = new StringBuffer();
            while (true) {
                String lineText = reader.readLine();
                if (lineText == null) {
                    break;
                }
                // Each line gets a newline back, so a file holding "a" then "b" with no final
                // newline yields "a\nb\n".
                buffer.append(lineText + "\n");
            }
            String content = buffer.toString();
            reader.close();
            fileReader.close();
            Iterator it = Collections.unmodifiableSet(this.listeners).iterator();
            while (it.hasNext()) {
                FileListener listener = (FileListener) it.next();
                listener.onContentRead(content);
            }
        } catch (IOException e) {
            e.printStackTrace();
            notifyListeners(ListenerEvent.READ_FAILED);
        }
    }

    public final void writeFile(String data, String filePath) {
        File file = new File(filePath);
        File tempFile = new File(StringFormatter.concat(filePath, ".tmp"));
        try {
            FileWriter fw = new FileWriter(tempFile.getAbsoluteFile());
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(data);
            bw.close();
            fw.close();
            if (tempFile.renameTo(file)) {
                notifyListeners(ListenerEvent.WRITE_SUCCESS);
                return;
            }
            // A failed rename leaves the target untouched and discards the temporary copy.
            tempFile.delete();
            notifyListeners(ListenerEvent.WRITE_FAILED);
        } catch (Exception e) {
            e.printStackTrace();
            tempFile.delete();
            notifyListeners(ListenerEvent.WRITE_FAILED);
        }
    }
}
