/*
 * Listener that receives ProcessParams or is told to cancel.
 */
package app.processing.callbacks;

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams;

public interface ParamsListener {
    void cancel();

    void onParams(ProcessParams processParams);
}
