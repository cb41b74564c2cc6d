/*
 * Runs one of two actions depending on caseIndex. Cases 0 and 1 ask the owner's controller to show
 * its wait message. Any other index fetches the service through the controller's getLogWriter and
 * cancels that service's processor. Every path returns Unit.INSTANCE.
 */
package app.compose.lambdas;

import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService;

import app.processing2.ProcessingController;

import app.processing.callbacks.ParamsListener;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class CancelProcessingAction implements Function0<Object> {

    public final ComposeContent owner;
    public final int caseIndex;

    public CancelProcessingAction(ComposeContent owner, int i) {
        this.caseIndex = i;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                ((ProcessingController) this.owner.controller).showWaitMessage();
                return Unit.INSTANCE;
            case 1:
                ((ProcessingController) this.owner.controller).showWaitMessage();
                return Unit.INSTANCE;
            default:
                // Both steps are null-checked, so nothing happens when there is no service or no
                // processor yet.
                Object holder = ((ProcessingController) this.owner.controller).getLogWriter();
                if (holder != null) {
                    ParamsListener listener = ((ProcessingService) holder).getProcessor();
                    if (listener != null) {
                        listener.cancel();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
