/*
 * Shares one process-wide MutableLiveData holding model initialization status; it starts at IDLE,
 * so observers receive a value before any update.
 */
package app.config2;

import androidx.lifecycle.MutableLiveData;

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.V2ModelInitializationStatus;

public abstract class ModelStatus {

    public static final MutableLiveData<V2ModelInitializationStatus> modelInitStatus = new MutableLiveData<V2ModelInitializationStatus>(V2ModelInitializationStatus.IDLE);
}
