/*
 * Singleton flow collector that treats each emitted value as an IvaReportSubmission and forwards
 * its session id, message and issues to ChatMessageFactory.showReportDialog, suspending whenever
 * that call suspends.
 */
package aichat.ui;

import app.chat.ui.IvaReportSubmission;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class FlowSinkCollector implements FlowCollector {
    public static final FlowSinkCollector INSTANCE = new FlowSinkCollector();

    @Override
    public final Object emit(final Object o, final Continuation continuation) {
        // A value of any other type fails this cast with ClassCastException, which ends the
        // collection.
        final IvaReportSubmission ivaReportSubmission = (IvaReportSubmission)o;
        final Object showReportDialog = ChatMessageFactory.INSTANCE.showReportDialog(ivaReportSubmission.sessionId, ivaReportSubmission.message, ivaReportSubmission.issues, continuation);
        if (showReportDialog == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return showReportDialog;
        }
        return Unit.INSTANCE;
    }
}
