package app.purchase2;

import androidx.lifecycle.D_2;

import app.analytics2.ScreenOpenTracker;

import app.state.AuthManager;

import app.ui.state.ProcessingLogger;

import app.lang.Unit;

import app.common.BalanceHolder;

import app.functions.ClickAction;

/**
 * Click callback: kind 0 clears the loading flag; any other kind clears the refresh flag
 * and, once initialised and not authenticated, raises the loading flag again.
 */
public final class ResetStateAction implements ClickAction {
    public final int kind;
    public final ProcessingLogger owner;

    public ResetStateAction(ProcessingLogger owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        ProcessingLogger logger = this.owner;

        // Both branches cast owner.model to ScreenOpenTracker, so any other model type throws
        // here.
        switch (kind) {
            case 0:
                ((ScreenOpenTracker) logger.model).loadingState.setValue(Boolean.FALSE);
                return unit;
            default:
                ScreenOpenTracker tracker = (ScreenOpenTracker) logger.model;
                tracker.refreshState.setValue(Boolean.FALSE);
                // Before initialisation only the refresh flag is cleared. After it, the loading
                // flag is raised again only while not authenticated.
                if (tracker.initialized) {
                    // Reading the field makes sure BalanceHolder is initialised.
                    D_2 balanceState = BalanceHolder.balance;
                    if (!AuthManager.authenticated) {
                        tracker.loadingState.setValue(Boolean.TRUE);
                    }
                }
                return unit;
        }
    }
}
