/*
 * Passes a text and two click actions to one of two subscription sections on a CompletionHandler,
 * chosen by kind, and returns Unit.INSTANCE. changed is unboxed, but its value is not used.
 */
package app.premium.dialog;

import app.core3.Unit;

import app.media.picker.CompletionHandler;

import runtime.Composer;
import runtime.ComposeUpdater;

import functions.ClickAction;
import functions.Function2;

public final class PurchaseTextLambda implements Function2 {
    public final int kind;
    public final CompletionHandler handler;
    public final String text;
    public final ClickAction firstAction;
    public final ClickAction secondAction;

    /**
     * The fifth int is not stored; kind alone chooses the section.
     */
    public PurchaseTextLambda(CompletionHandler completionHandler, String str, ClickAction clickAction, ClickAction clickAction2, int ignored, int kind) {
        this.kind = kind;
        this.handler = completionHandler;
        this.text = str;
        this.firstAction = clickAction;
        this.secondAction = clickAction2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        ClickAction secondAction = this.secondAction;
        ClickAction firstAction = this.firstAction;
        String str = this.text;
        CompletionHandler handler = this.handler;
        switch (kind) {
            case 0:
                ((Integer) changed).intValue();
                // The flags are updateChangedFlags(1), a constant, so nothing from changed or the
                // constructor reaches the section.
                handler.SubscriptionCard(str, firstAction, secondAction, (Composer) composer, ComposeUpdater.updateChangedFlags(1));
                break;
            // Any kind other than 0, negatives included, draws the content section.
            default:
                ((Integer) changed).intValue();
                handler.SubscriptionContent(str, firstAction, secondAction, (Composer) composer, ComposeUpdater.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
