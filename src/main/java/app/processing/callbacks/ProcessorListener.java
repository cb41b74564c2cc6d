/*
 * Listener for a processor's reports: its ProcessorType, a Double progress value, Status changes
 * and integer step numbers.
 */
package app.processing.callbacks;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status;

public interface ProcessorListener {
    void onProcessorType(ProcessorType processorType);

    void onProgress(Double progress);

    void onStatus(Status status);

    void onStep(int step);
}
