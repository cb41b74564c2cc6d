/*
 * Controls an audio processor through readiness and progress queries and directory listings
 * returned as raw ArrayLists. It also saves key-value settings, sets codec, format and volume, and
 * resets or releases the processor.
 */
package app.processing.callbacks;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioCodecMode;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode;

import java.util.ArrayList;

public interface ProcessorController {
    ArrayList getFileList(String directory, String filter);

    ArrayList getFilesIn(String directory);

    Integer getProgress();

    boolean isReady();

    void release();

    void reset();

    void saveSetting(String key, String value);

    void setCodec(AudioCodecMode audioCodecMode);

    void setFormat(AudioFormatMode audioFormatMode);

    void setVolume(double volume);
}
