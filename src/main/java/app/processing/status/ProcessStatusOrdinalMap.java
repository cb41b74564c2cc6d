/*
 * Fills the array once, when the class is initialised. Each slot is indexed by a status's ordinal
 * and holds that status's label from 1 to 5. For example, if SUCCESS has ordinal 2, slot 2 holds
 * 3. Any status not named below keeps 0, which matches no label.
 */
package app.processing.status;

import com.valronia.video_compressor.processorFactory.ProcessStatus;

// Maps ProcessStatus ordinals to the case labels used by switch statements.
public abstract class ProcessStatusOrdinalMap {

    public static final int[] $SwitchMap$com$video_converter$video_compressor$processorFactory$ProcessStatus;

    static {
        // The length follows the runtime enum, so a status added to ProcessStatus still gets a
        // slot.
        int[] ordinals = new int[ProcessStatus.values().length];
        // Each assignment is guarded separately, so a status constant missing at runtime leaves
        // only its own slot at 0 and does not stop class initialisation.
        try {
            ordinals[ProcessStatus.IN_QUEUE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinals[ProcessStatus.ON_PROGRESS.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinals[ProcessStatus.SUCCESS.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinals[ProcessStatus.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinals[ProcessStatus.CANCELLED.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$video_converter$video_compressor$processorFactory$ProcessStatus = ordinals;
    }
}
