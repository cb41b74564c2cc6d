/*
 * Calls one of two button sections on a CompletionHandler, passing the held ClickAction, the
 * composer and updateChangedFlags(changedFlags | 1), then returns Unit.INSTANCE.
 */
package app.premium.dialog;

import app.core3.Unit;

import app.media.picker.CompletionHandler;

import runtime.Composer;
import runtime.ComposeUpdater;

import functions.ClickAction;
import functions.Function2;

public final class PurchaseDialogCallLambda implements Function2 {
    public final int kind;
    public final CompletionHandler handler;
    /**
     * Handed as is to whichever button is drawn, with no wrapping.
     */
    public final ClickAction action;
    public final int changedFlags;

    public PurchaseDialogCallLambda(CompletionHandler completionHandler, ClickAction clickAction, int changedFlags, int kind) {
        this.kind = kind;
        this.handler = completionHandler;
        this.action = clickAction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                ((Integer) changed).intValue();
                this.handler.SubscribeButton(this.action, (Composer) composer, ComposeUpdater.updateChangedFlags(this.changedFlags | 1));
                break;
            // Kind 0 selects the subscribe button; every other kind, negatives included, falls to
            // the cancel action with the same arguments.
            default:
                ((Integer) changed).intValue();
                this.handler.CancelAction(this.action, (Composer) composer, ComposeUpdater.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
