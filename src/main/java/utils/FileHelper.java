package utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

/** Temporary files of the engine, and the files of the running cut job. */
public final class FileHelper {
    /** The concat list of the running cut job. */
    public static String pendingDirectory = "";
    /** The first part of the running cut job. */
    public static String pendingFileName = "";
    /** The input the second part of the running cut job is read from. */
    public static String pendingMimeType = "";

    private FileHelper() {
    }

    public static File tempFile(Context context, String name, String extension) {
        File dir = new File(context.getCacheDir(), "ffmpeg");
        dir.mkdirs();
        return new File(dir, name + "." + extension);
    }

    public static String tempFilePath(Context context, String name, String extension) {
        return tempFile(context, name, extension).getAbsolutePath();
    }

    /** Writes the text to the file, replacing it when replace is true, else appending. */
    public static void writeText(String path, String text, boolean replace) {
        try (FileWriter writer = new FileWriter(path, !replace)) {
            writer.write(text);
        } catch (Exception ignored) {
        }
    }
}
