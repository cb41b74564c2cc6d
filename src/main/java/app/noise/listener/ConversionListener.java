/*
 * Callback contract for a conversion's lifecycle: progress and estimated-time updates, status
 * changes, reset, error, finish and the input and output paths of the result.
 */
package app.noise.listener;

import com.draranor.noise_reducer_v3.newAppV1V3.domain.managers.processingManager.models.ConversionStatus;

public interface ConversionListener {
    void setProgress(float f);

    void onFinished();

    void onStatusChanged(float f, ConversionStatus status);

    void onReset();

    void setEstimatedTime(float estimatedTime);

    void onError(String s);

    void onResult(String inputPath, String outputPath);
}
