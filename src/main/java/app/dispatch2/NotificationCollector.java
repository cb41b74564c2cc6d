package app.dispatch2;

import app.auth.ActionWrapper;
import app.core3.VoidResult;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Timed notifications are passed to EventProcessor.processEvent together with the session and the
 * starting event id. All other events are skipped, with a trace line in the processor's log.
 */
public final class NotificationCollector implements FlowCollector {
    public final EventProcessor processor;
    public final ScanController session;
    public final long startingEventId;

    public NotificationCollector(EventProcessor eventProcessor, ScanController scanController, long startingEventId) {
        this.processor = eventProcessor;
        this.session = scanController;
        this.startingEventId = startingEventId;
    }

    public final Object emit(Object obj, Continuation continuation) {
        SessionEvent sessionEvent = (SessionEvent) obj;
        if (sessionEvent instanceof TimedNotification) {
            Object processEvent = this.processor.processEvent((TimedNotification) sessionEvent, this.session, this.startingEventId, continuation);
            // COROUTINE_SUSPENDED must be returned unchanged so the caller suspends and resumes
            // later.
            if (processEvent == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return processEvent;
            }
            return VoidResult.INSTANCE;
        }
        this.processor.getLogger().trace(new ActionWrapper((Object) sessionEvent, 10));
        return VoidResult.INSTANCE;
    }
}
