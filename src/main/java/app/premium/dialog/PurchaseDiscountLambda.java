/*
 * Builds the discount subscription UI from a percentage and two click actions on a
 * CompletionHandler. Kind 0 is the card body: it formats the percent label, keeps one ClickLambda
 * wrapper per action in the composer's remembered values, and hands both to SubscriptionCard. Kind
 * 1 calls SubscriptionDialog with the raw percent and actions. Both return Unit.INSTANCE.
 */
package app.premium.dialog;

import components.ClickLambda;

import app.media.picker.CompletionHandler;

import format.PercentFormatter;

import runtime.ComposeSlots;
import runtime.Composer;
import runtime.ComposeUpdater;
import runtime.ComposerImpl;
import runtime.EmptySlot;

import app.core3.Unit;

import functions.ClickAction;
import functions.Function2;

public final class PurchaseDiscountLambda implements Function2 {
    public final int kind;
    public final CompletionHandler handler;
    public final int discountPercent;
    public final ClickAction firstAction;
    public final ClickAction secondAction;

    /**
     * Kind 0, the card body; this four-argument form is the only way to get it.
     */
    public PurchaseDiscountLambda(CompletionHandler completionHandler, int discountPercent, ClickAction clickAction, ClickAction clickAction2) {
        this.kind = 0;
        this.handler = completionHandler;
        this.discountPercent = discountPercent;
        this.firstAction = clickAction;
        this.secondAction = clickAction2;
    }

    /**
     * Kind 1, the dialog; the trailing int only selects this overload and is not stored.
     */
    public PurchaseDiscountLambda(CompletionHandler completionHandler, int discountPercent, ClickAction clickAction, ClickAction clickAction2, int ignored) {
        this.kind = 1;
        this.handler = completionHandler;
        this.discountPercent = discountPercent;
        this.firstAction = clickAction;
        this.secondAction = clickAction2;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        int kind = this.kind;
        ClickAction firstAction = this.firstAction;
        ClickAction secondAction = this.secondAction;
        int percent = this.discountPercent;
        CompletionHandler handler = this.handler;
        switch (kind) {
            case 0:
                int changedValue = (Integer) changed;
                ComposerImpl composer = (ComposerImpl) composerObject;
                // Passes the low bit of changed and whether its two low bits differ from binary
                // 10: changed 2 gives (0, false), and changed 3 gives (1, true). When this returns
                // false, the group is skipped and nothing is drawn or remembered.
                if (composer.shouldExecute(changedValue & 1, (changedValue & 3) != 2)) {
                    String format = PercentFormatter.format(percent, "% OFF");
                    boolean changedFirst = composer.changed(firstAction);
                    Object rememberedValue = composer.rememberedValue();
                    EmptySlot empty = ComposeSlots.Empty;
                    // A new wrapper is made only when firstAction differs from the last
                    // composition or nothing is stored yet; otherwise the stored wrapper is
                    // reused, so the card sees the same ClickAction object.
                    if (changedFirst || rememberedValue == empty) {
                        rememberedValue = new ClickLambda(6, firstAction);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    ClickAction clickAction = (ClickAction) rememberedValue;
                    boolean changedSecond = composer.changed(secondAction);
                    Object rememberedValue2 = composer.rememberedValue();
                    if (changedSecond || rememberedValue2 == empty) {
                        rememberedValue2 = new ClickLambda(7, secondAction);
                        composer.updateRememberedValue(rememberedValue2);
                    }
                    // The card gets flags 0 rather than a value derived from changed.
                    handler.SubscriptionCard(format, clickAction, (ClickAction) rememberedValue2, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                ((Integer) changed).intValue();
                // The flags come from the constant 1, with nothing taken from changed.
                handler.SubscriptionDialog(percent, firstAction, secondAction, (Composer) composerObject, ComposeUpdater.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
