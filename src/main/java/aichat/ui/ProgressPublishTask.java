/*
 * Runnable that publishes one progress update through IvaJobManager. It resets the current state,
 * marks progress as started, and refreshes progress. If processing info exists, it then writes a
 * clamped percentage to progressFlow and the timestamp to inputProgressFlow.
 */
package aichat.ui;

import com.valronia.video_compressor.model.ProcessingInfo;

import numeric.MathUtils;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.support2.FormatUtils;

public final class ProgressPublishTask implements Runnable {
    public final IvaJobManager engine;
    public final long totalUnits;
    public final long timestamp;

    public ProgressPublishTask(final IvaJobManager engine, final long totalUnits, final long timestamp) {
        this.engine = engine;
        this.totalUnits = totalUnits;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        final IvaJobManager engine = this.engine;
        engine.resetCurrent();
        if (!engine.progressStarted) {
            engine.progressStarted = true;
        }
        IvaJobManager.access_refreshProgress(engine);
        final ProcessingInfo currentInfo = engine.currentInfo;
        // Without processing info, neither flow is written, so both keep their earlier values.
        if (currentInfo == null) {
            return;
        }
        // Raw percentage is scaled and shifted, then clamped to 0..100.
        final int divide = (int)FormatUtils.safeDivide(this.totalUnits, currentInfo.getTotalUnits());
        // For example, a quotient of 50 with scale 0.5 and offset 20 gives (int)25.0 + 20 = 45. A
        // result of 130 would be clamped to 100, and -5 would be clamped to 0.
        engine.progressFlow.setValue(MathUtils.coerceIn((int)(divide * engine.progressScale) + engine.progressOffset, 0, 100));
        final MutableStateFlow inputProgressFlow = engine.inputProgressFlow;
        final long timestamp = this.timestamp;
        Long n2;
        final Long n = n2 = timestamp;
        // A negative timestamp is published as null; 0 and above pass through unchanged.
        if (timestamp < 0L) {
            n2 = null;
        }
        inputProgressFlow.setValue(n2);
    }
}
