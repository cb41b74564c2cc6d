/*
 * Stand-in for FFmpegKit's FFmpegKitConfig (not served here). A content Uri handed to ffmpeg becomes a
 * "saf:<id>.<ext>" parameter, as FFmpegKit does; the Uri is opened through the ContentResolver and kept
 * open, and FFmpegKitUseCase/FFprobeKit turn the parameter back into the file behind the descriptor.
 */
package com.arthenica.ffmpegkit;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FFmpegKitConfig {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<Integer, ParcelFileDescriptor> DESCRIPTORS = new HashMap<>();
    private static final Map<Integer, String> PATHS = new HashMap<>();

    public static String getSafParameterForWrite(Context context, Uri uri, String openMode) {
        return getSafParameter(context, uri, openMode == null ? "w" : openMode);
    }

    public static String getSafParameterForRead(Context context, Uri uri) {
        return getSafParameter(context, uri, "r");
    }

    private static String getSafParameter(Context context, Uri uri, String mode) {
        String path = null;
        ParcelFileDescriptor descriptor = null;
        // A file Uri is taken by its path with no descriptor opened; FFmpegKit opens every Uri
        // through the ContentResolver.
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            try {
                descriptor = context.getContentResolver().openFileDescriptor(uri, mode);
            } catch (Exception e) {
                throw new IllegalArgumentException("saf id can not be created for uri " + uri, e);
            }
            if (descriptor == null) throw new IllegalArgumentException("no descriptor for uri " + uri);
            path = descriptorPath(descriptor.getFd());
        }
        if (path == null) throw new IllegalArgumentException("saf id can not be created for uri " + uri);
        // Numbered by a counter from 1, where FFmpegKit uses the descriptor number; the extension
        // comes from the Uri's last segment rather than the display name.
        int id = NEXT_ID.getAndIncrement();
        synchronized (DESCRIPTORS) {
            if (descriptor != null) DESCRIPTORS.put(id, descriptor);
            PATHS.put(id, path);
        }
        String name = uri.getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return "saf:" + id + (dot >= 0 ? name.substring(dot) : "");
    }

    /** The file an open descriptor of this process points to, or the /proc entry of the descriptor. */
    private static String descriptorPath(int fd) {
        File link = new File("/proc/self/fd/" + fd);
        try {
            String target = Files.readSymbolicLink(Paths.get(link.getPath())).toString();
            if (new File(target).exists()) return target;
        } catch (Exception ignored) {
        }
        return "/proc/" + ProcessHandle.current().pid() + "/fd/" + fd;
    }

    /** A "saf:" parameter as a file path for ffmpeg; any other argument as it is. */
    public static String toPath(String argument) {
        if (argument == null || !argument.startsWith("saf:")) return argument;
        String rest = argument.substring(4);
        int end = 0;
        while (end < rest.length() && Character.isDigit(rest.charAt(end))) end++;
        if (end == 0) return argument;
        synchronized (DESCRIPTORS) {
            String path = PATHS.get(Integer.parseInt(rest.substring(0, end)));
            return path == null ? argument : path;
        }
    }
}
