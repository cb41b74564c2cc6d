/*
 * No-argument action for a Compose screen that works on the content's controller and returns Unit.
 * run casts that controller to ProcessingController. Every mode other than 1 and 2 starts
 * processing. Mode 1 may open the purchase screen, and mode 2 cancels running work.
 */
package app.dispatch3;

import app.chat.context.AppContext;

import app.compose.lambdas.ComposeContent;

import app.connectivity.ConnectivityCheck;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.processing.callbacks.ParamsListener;

import app.purchase2.PurchaseScreen;

import app.service.ProcessingController;

import tracking.ActivityTracker;

import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService;

import cafe.adriel.voyager.navigator.Navigator;

public final class DeferredAction implements Function0<Object> {
    public final int mode;
    public final ComposeContent target;

    public DeferredAction(ComposeContent composeContent, int mode) {
        this.mode = mode;
        this.target = composeContent;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int mode = this.mode;
        ComposeContent composeContent = this.target;
        switch (mode) {
            case 0:
                ((ProcessingController) composeContent.controller).onProcessClicked();
                return Unit.INSTANCE;
            // Opens the purchase screen when the device is online (or its context can't tell).
            case 1:
                String str = ((ProcessingController) composeContent.controller).screenKey;
                // With no context available the connectivity check is skipped and the screen opens
                // anyway.
                if (AppContext.INSTANCE.getContext() != null ? ConnectivityCheck.INSTANCE.isAvailable() : true) {
                    // A missing screenKey becomes an empty string, so PurchaseScreen never
                    // receives null.
                    if (str == null) {
                        str = "";
                    }
                    PurchaseScreen purchaseScreen = new PurchaseScreen(str);
                    Navigator adHost = ActivityTracker.host;
                    // The navigator is a static field on the tracker; when none is set the screen
                    // is built but not shown.
                    if (adHost != null) {
                        adHost.push(purchaseScreen);
                    }
                }
                return Unit.INSTANCE;
            case 2:
                ProcessingService processingService = ((ProcessingController) composeContent.controller).service;
                // Cancelling needs both a bound service and a processor; if either is missing this
                // mode does nothing.
                if (processingService != null) {
                    ParamsListener paramsListener = processingService.getProcessor();
                    if (paramsListener != null) {
                        paramsListener.cancel();
                    }
                }
                return Unit.INSTANCE;
            case 3:
                ((ProcessingController) composeContent.controller).onProcessClicked();
                return Unit.INSTANCE;
            default:
                ((ProcessingController) composeContent.controller).onProcessClicked();
                return Unit.INSTANCE;
        }
    }
}
