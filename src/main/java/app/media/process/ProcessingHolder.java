/*
 * Mutable box holding one ProcessingModel, null until assigned.
 */
package app.media.process;

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel;

public final class ProcessingHolder {
    public ProcessingModel model;
}
