/*
 * Stand-in for FFmpegKit's FFprobeKit (not served here): runs Debian's ffprobe (system property
 * "ffprobe.path", default /usr/bin/ffprobe) with JSON output on the file and hands back its properties.
 */
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FFprobeKit {
    public static MediaInformationSession getMediaInformation(String path) {
        MediaInformation information = null;
        try {
            Process process = new ProcessBuilder(System.getProperty("ffprobe.path", "/usr/bin/ffprobe"),
                    "-v", "error", "-hide_banner", "-print_format", "json", "-show_format", "-show_streams",
                    "-show_chapters", FFmpegKitConfig.toPath(path)).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            process.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            if (process.waitFor() == 0) {
                JSONObject json = new JSONObject(out.toString(StandardCharsets.UTF_8));
                if (json.has("format")) information = new MediaInformation(json);
            }
        } catch (Exception ignored) {
        }
        // The session carries only the parsed result, unlike FFmpegKit's, which also keeps the
        // return code and logs.
        return new MediaInformationSession(information);
    }
}
