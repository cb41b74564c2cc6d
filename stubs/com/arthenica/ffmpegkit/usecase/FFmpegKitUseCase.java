/*
 * Stand-in for the FFmpegKit "usecase" wrapper (FFmpegKit is not served here). It runs Debian's ffmpeg
 * (system property "ffmpeg.path", default /usr/bin/ffmpeg) as a child process on its own thread, turns
 * "saf:" parameters from FFmpegKitConfig back into files, reads ffmpeg's log, reports the position of
 * each "time=" stats line against the input's "Duration:" as progress, and ends with onSuccess (exit 0)
 * or onFailure with the log. cancelTask() stops the running process.
 */
package com.arthenica.ffmpegkit.usecase;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegKitUseCase {
    private static final FFmpegKitUseCase INSTANCE = new FFmpegKitUseCase();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=\\s*(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private final List<Process> running = new ArrayList<>();
    private int starting;
    private volatile boolean canceled;

    public static FFmpegKitUseCase getInstance() {
        return INSTANCE;
    }

    public static String ffmpegPath() {
        return System.getProperty("ffmpeg.path", "/usr/bin/ffmpeg");
    }

    /** Starts the run and returns at once; the handler hears about it on the run's thread. */
    public void execute(String[] arguments, ExecuteBinaryResponseHandler handler) {
        final List<String> command = new ArrayList<>();
        command.add(ffmpegPath());
        for (String argument : arguments) {
            if (argument != null) command.add(FFmpegKitConfig.toPath(argument));
        }
        // ffmpeg asks before overwriting a file named by its path, never a "saf:" one; the stand-in opens those
        // as files (the output already exists then), so they are overwritten without asking, as on the device.
        for (String argument : arguments) {
            if (argument != null && argument.startsWith("saf:") && !argument.equals(FFmpegKitConfig.toPath(argument))) {
                command.add(1, "-y");
                break;
            }
        }
        synchronized (running) {
            canceled = false;
            starting++;
        }
        Thread thread = new Thread(() -> run(command, handler), "ffmpeg-run");
        thread.start();
    }

    private void run(List<String> command, ExecuteBinaryResponseHandler handler) {
        Process process = null;
        StringBuilder log = new StringBuilder();
        int exit = -1;
        try {
            handler.onStart();
            // An app process runs in the root folder: relative paths (the first pass's "dev/null") resolve from there.
            process = new ProcessBuilder(command).directory(new java.io.File("/")).redirectErrorStream(true).start();
            synchronized (running) {
                starting--;
                running.add(process);
                if (canceled) process.destroy();
            }
            process.getOutputStream().close();
            readLog(process.getInputStream(), log, handler);
            exit = process.waitFor();
        } catch (Exception e) {
            log.append(e.getMessage()).append('\n');
            synchronized (running) {
                if (process == null) starting--;
            }
        } finally {
            synchronized (running) {
                running.remove(process);
            }
        }
        if (exit == 0 && !canceled) {
            handler.onSuccess(log.toString());
        } else {
            if (canceled) log.append("received cancel request\n");
            String text = log.toString();
            android.util.Log.w("FFmpegKit", "ffmpeg exited with " + exit + ": " + String.join(" ", command) + "\n"
                    + text.substring(Math.max(0, text.length() - 2000)));
            handler.onFailure(text);
        }
        handler.onFinish();
    }

    /** ffmpeg ends stats lines with '\r', other lines with '\n'; both end a line here. */
    private static void readLog(InputStream in, StringBuilder log, ExecuteBinaryResponseHandler handler) throws Exception {
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder();
        long totalMs = 0;
        int c;
        while ((c = reader.read()) != -1) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            if (line.length() == 0) continue;
            String text = line.toString();
            line.setLength(0);
            Matcher duration = DURATION.matcher(text);
            if (totalMs == 0 && duration.find()) totalMs = millis(duration.group(1), duration.group(2), duration.group(3));
            Matcher time = TIME.matcher(text);
            if (text.startsWith("frame=") || text.startsWith("size=")) {
                if (time.find() && time.group(1).isEmpty()) {
                    handler.onProgress(millis(time.group(2), time.group(3), time.group(4)) + " " + totalMs);
                }
                continue;
            }
            log.append(text).append('\n');
        }
        if (line.length() > 0) log.append(line).append('\n');
    }

    private static long millis(String h, String m, String s) {
        return (long) ((Long.parseLong(h) * 3600 + Long.parseLong(m) * 60 + Double.parseDouble(s)) * 1000);
    }

    public void cancelTask() {
        synchronized (running) {
            canceled = true;
            for (Process process : running) process.destroy();
        }
    }

    public boolean isFFmpegRunning() {
        synchronized (running) {
            return starting > 0 || !running.isEmpty();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }
}
