/*
 * Listener for audio processing: started, cancelled, or an OutputAudioProcessingInfoModel is
 * ready.
 */
package app.processing.callbacks;

import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel;

public interface ProcessingListener {
    void onCancelled();

    void onInfoReady(OutputAudioProcessingInfoModel outputAudioProcessingInfoModel);

    void onStarted();
}
